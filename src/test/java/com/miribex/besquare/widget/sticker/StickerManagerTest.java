/*
 * Tests StickerManager and StickerGroupManager against material folders built on disk. Each
 * subfolder gets icon.pdata and main.pdata PNGs whose red channel is the folder's number, and a
 * WBMaterialRes points at the folder. The checks cover numeric ordering, naming, the images read
 * from the files, and that each mode's page count is its sticker count split into tens.
 */
package com.miribex.besquare.widget.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.aurona.lib.onlinestore.resource.WBMaterialRes;
import org.aurona.lib.resource.WBImageRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StickerManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A material folder with the given subfolders; numbered ones hold icon.pdata and main.pdata in their own colour. */
    private static WBMaterialRes material(String name, String... folders) throws Exception {
        // createTempDirectory adds a random suffix, so name only prefixes the path; the unique
        // name is set separately.
        File dir = Files.createTempDirectory(name).toFile();
        for (String f : folders) {
            File sub = new File(dir, f);
            sub.mkdir();
            for (String file : new String[] {"icon.pdata", "main.pdata"}) {
                Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                // Red is the folder's number, or 0 for a non-numeric folder, and must stay within
                // 0 to 255 to be a valid channel; the tests use at most 11.
                b.eraseColor(Color.rgb(f.matches("\\d+") ? Integer.parseInt(f) : 0, 100, 200));
                FileOutputStream out = new FileOutputStream(new File(sub, file));
                // PNG is lossless, so the quality argument is ignored and pixels read back
                // exactly.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }
        }
        WBMaterialRes res = new WBMaterialRes();
        res.setContentFilePath(dir.getPath());
        res.setUniqueName(name);
        return res;
    }

    @Test
    public void materialStickersInNumericOrder() throws Exception {
        // "notes" is left out and the rest are ordered 1, 2, 10 numerically rather than "1", "10",
        // "2" as strings.
        StickerManager m = new StickerManager(context, 3, Arrays.asList(material("m", "10", "2", "notes", "1")));
        assertEquals(3, m.getCount());
        assertEquals("m_name_1", m.getRes(0).getName());
        assertEquals("m_name_2", m.getRes(1).getName());
        assertEquals("m_name_10", m.getRes(2).getName());
        // The main image comes from folder 10 (red 10) and the icon from folder 2 (red 2).
        assertEquals(Color.rgb(10, 100, 200), ((WBImageRes) m.getRes(2)).getLocalImageBitmap().getPixel(4, 4));
        assertEquals(Color.rgb(2, 100, 200), m.getRes(1).getIconBitmap().getPixel(2, 2));
    }

    @Test
    public void pageCountsMatchTheStickersOfEachMode() throws Exception {
        String[] eleven = new String[11];
        for (int i = 0; i < 11; i++) {
            eleven[i] = String.valueOf(i + 1);
        }
        // Material a has 3 numbered folders plus "x", b has 11 and c has none.
        java.util.List<WBMaterialRes> materials = Arrays.asList(material("a", "1", "2", "3", "x"), material("b", eleven), material("c"));
        // getPagerCount is static and is read only after a StickerGroupManager has been built over
        // the same materials.
        new StickerGroupManager(context, 0, materials);
        for (int mode : new int[] {0, 1, 3, 4, 5}) {
            int count = new StickerManager(context, mode, materials).getCount();
            // (count + 9) / 10 rounds up to whole pages of ten: 0 gives 0, 10 gives 1 and 11 gives
            // 2.
            assertEquals("mode " + mode, (count + 9) / 10, StickerGroupManager.getPagerCount(mode));
        }
    }
}
