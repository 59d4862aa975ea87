// Stand-in for the outside library's org.aurona.lib.bitmap.output.save.SaveToSD: writes a picture to the
// public Pictures/<folder> directory, makes it known to the media store and reports on the main thread.
package org.aurona.lib.bitmap.output.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveToSD {

	public static void saveImage(Context context, Bitmap bitmap, SaveDIR dir,
			String folder, Bitmap.CompressFormat format,
			final SaveDoneListener listener) {
		Handler handler = new Handler(Looper.getMainLooper());
		try {
			final File file = writeFile(bitmap, new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					folder), format);
			MediaScannerConnection.scanFile(context.getApplicationContext(),
					new String[] { file.getAbsolutePath() }, null, null);
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onSaveDone(file.getAbsolutePath(), Uri.fromFile(file));
				}
			});
		} catch (final Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onSavingException(e);
				}
			});
		}
	}

	private static File writeFile(Bitmap bitmap, File folder,
			Bitmap.CompressFormat format) throws IOException {
		if (!folder.isDirectory() && !folder.mkdirs())
			throw new IOException("Cannot create " + folder);
		String ext = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
		long stamp = System.currentTimeMillis();
		File file = new File(folder, "IMG_" + stamp + ext);
		while (file.exists())
			file = new File(folder, "IMG_" + (++stamp) + ext);
		FileOutputStream out = new FileOutputStream(file);
		boolean written = false;
		try {
			written = bitmap.compress(format, 100, out);
		} finally {
			out.close();
			if (!written)
				file.delete();
		}
		if (!written)
			throw new IOException("Cannot encode " + file);
		return file;
	}
}
