/*
 * Stand-in for the support library's RecyclerView (recyclerview-v7), written for this project: a
 * small replacement that lays out one view per adapter item in a line (the LinearLayoutManager's
 * orientation), scrolling when the line is longer than the view. Item views are created once per
 * position and bound again on notifyDataSetChanged; there is no recycling of off-screen views.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

	public static abstract class LayoutManager {
		abstract int getOrientation();
	}

	public static abstract class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}
	}

	public static abstract class Adapter<VH extends ViewHolder> {
		private RecyclerView mRecyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			if (mRecyclerView != null) {
				// Rebinds at once; the library only requests a new layout and binds during it.
				mRecyclerView.fill();
			}
		}
	}

	private LayoutManager mLayout;
	private Adapter mAdapter;
	private LinearLayout mLine;
	private final List<ViewHolder> mHolders = new ArrayList<ViewHolder>();

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LayoutManager layout) {
		mLayout = layout;
		removeAllViews();
		mHolders.clear();
		int orientation = layout.getOrientation();
		FrameLayout scroller = orientation == LinearLayout.HORIZONTAL ? new HorizontalScrollView(getContext())
				: new ScrollView(getContext());
		mLine = new LinearLayout(getContext());
		mLine.setOrientation(orientation);
		scroller.addView(mLine);
		addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		fill();
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.mRecyclerView = null;
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.mRecyclerView = this;
		}
		if (mLine != null) {
			mLine.removeAllViews();
		}
		mHolders.clear();
		fill();
	}

	/** Makes one item view per adapter position (dropping extra ones) and binds each. */
	@SuppressWarnings("unchecked")
	void fill() {
		if (mLine == null) {
			return;
		}
		int count = mAdapter == null ? 0 : mAdapter.getItemCount();
		while (mHolders.size() > count) {
			mLine.removeView(mHolders.remove(mHolders.size() - 1).itemView);
		}
		while (mHolders.size() < count) {
			// The view type is always 0; the library asks getItemViewType for each position.
			ViewHolder holder = mAdapter.onCreateViewHolder(mLine, 0);
			mHolders.add(holder);
			mLine.addView(holder.itemView);
		}
		for (int i = 0; i < count; i++) {
			mAdapter.onBindViewHolder(mHolders.get(i), i);
		}
	}
}
