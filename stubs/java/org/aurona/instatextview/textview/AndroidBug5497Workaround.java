// Stand-in for the outside library's org.aurona.instatextview.textview.AndroidBug5497Workaround: in a
// full-screen activity the window does not resize for the soft keyboard, so this shortens the content
// to the visible part of the window while the keyboard is up.
package org.aurona.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public class AndroidBug5497Workaround {

	public static void assistActivity(Activity activity) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		final View child = content.getChildAt(0);
		child.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					private final Rect visible = new Rect();
					private final int[] location = new int[2];

					@Override
					public void onGlobalLayout() {
						child.getWindowVisibleDisplayFrame(visible);
						child.getLocationOnScreen(location);
						int rootHeight = child.getRootView().getHeight();
						// A keyboard covers more than a quarter of the window; smaller gaps are system bars.
						int height = rootHeight - visible.bottom > rootHeight / 4
								? visible.bottom - location[1]
								: ViewGroup.LayoutParams.MATCH_PARENT;
						ViewGroup.LayoutParams params = child.getLayoutParams();
						if (params.height != height) {
							params.height = height;
							child.requestLayout();
						}
					}
				});
	}
}
