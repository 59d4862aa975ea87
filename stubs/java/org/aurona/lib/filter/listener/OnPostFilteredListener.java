// Stand-in for the outside library's org.aurona.lib.filter.listener.OnPostFilteredListener.
package org.aurona.lib.filter.listener;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
