/*
 * Stand-in for the support library's LinearLayoutManager (recyclerview-v7), written for this
 * project: tells the RecyclerView stand-in in which direction to line up its items.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

	private int mOrientation = LinearLayout.VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	public void setOrientation(int orientation) {
		// No check here; the library throws on any other value.
		mOrientation = orientation;
	}

	@Override
	int getOrientation() {
		return mOrientation;
	}
}
