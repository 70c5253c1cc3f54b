/*
 * Shows one image filling the page. newInstance puts the url into the fragment's arguments,
 * initView reads it back, and initData loads it.
 */
package com.renmelin.yesshou.module.more.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.fragment.YesshouFragment;

/**
 * 评论图片预览：ImageCommentActivity 的一页，整屏显示一张图片
 */
public class CommentImagelFragment extends YesshouFragment {

	private static final String EXTRA_URL = "url";

	private String url;
	private ImageView iv_image;

	public static CommentImagelFragment newInstance(String url) {
		CommentImagelFragment fragment = new CommentImagelFragment();
		Bundle args = new Bundle();
		args.putString(EXTRA_URL, url);
		// Uses arguments rather than a constructor parameter, because Android recreates fragments
		// through the no-argument constructor and restores their arguments.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragmentimage_detail, container, false);
		iv_image = (ImageView) v.findViewById(R.id.iv_image);
		url = getArguments() != null ? getArguments().getString(EXTRA_URL) : null;
		return v;
	}

	@Override
	public void initData() {
		super.initData();
		// The comment screen hands over local file paths; the loader takes them as file:// URIs.
		String uri = url != null && url.startsWith("/") ? "file://" + url : url;
		YesshouApplication.getLoadImageUtil().loadImageBig(getActivity(), uri, iv_image);
	}
}
