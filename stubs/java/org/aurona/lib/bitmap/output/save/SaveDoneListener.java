// Stand-in for the outside library's org.aurona.lib.bitmap.output.save.SaveDoneListener: the result of SaveToSD.saveImage.
package org.aurona.lib.bitmap.output.save;

import android.net.Uri;

public interface SaveDoneListener {
	void onSaveDone(String filePath, Uri fileUri);

	void onSavingException(Exception e);
}
