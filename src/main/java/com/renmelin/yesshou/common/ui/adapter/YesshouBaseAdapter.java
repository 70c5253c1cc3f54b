package com.renmelin.yesshou.common.ui.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of T; subclasses write getView and read rows through getItem.
 */
public abstract class YesshouBaseAdapter<T> extends BaseAdapter {
	protected LayoutInflater inflater;
	/**
	 * Starts empty so getCount works before setData is called.
	 */
	private List<T> list = new ArrayList<T>();

	public YesshouBaseAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * The list is kept as given; null shows no rows.
	 */
	public void setData(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		// Not guarded against null; after setData(null) getCount is 0, so no row is requested.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so an id changes when rows above it are added or removed.
		return position;
	}
}
