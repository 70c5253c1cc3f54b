package com.renmelin.yesshou.common.ui.view.slide;

import android.content.Context;
import android.util.AttributeSet;

import com.renmelin.yesshou.common.app.Constants;
import com.renmelin.yesshou.common.ui.activity.HtmlActivity;
import com.renmelin.yesshou.module.more.model.AdversementEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide show of the home adverts and of package pictures: the same pager as SlideShowView, fed
 * either with picture URLs or with the advert entities (their pictures; a tap on an advert opens
 * its page).
 */
public class SlideShowView2 extends SlideShowView {

	/** The page of each advert shown, empty when plain URLs are shown. */
	private final List<String> links = new ArrayList<String>();

	public SlideShowView2(Context context) {
		super(context);
	}

	public SlideShowView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideShowView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Shows the picture of each advert, in list order. */
	public void setImageUrls(List<AdversementEntity> advers) {
		// A null list shows no pictures.
		String[] urls = new String[advers == null ? 0 : advers.size()];
		List<String> pages = new ArrayList<String>();
		for (int i = 0; i < urls.length; i++) {
			AdversementEntity adver = advers.get(i);
			// A null entity yields a null URL and a null link, keeping both lists aligned with
			// positions.
			urls[i] = adver == null ? null : adver.getImage();
			pages.add(adver == null ? null : adver.getUrl());
		}
		// This must run before addAll, because the overridden setImageUrls clears links.
		setImageUrls(urls);
		links.addAll(pages);
	}

	@Override
	public void setImageUrls(String[] urls) {
		links.clear();
		super.setImageUrls(urls);
	}

	@Override
	protected void onPageClick(int position) {
		// Plain URL shows leave links empty, and null or empty links ignore the tap.
		if (position < links.size() && links.get(position) != null && links.get(position).length() > 0) {
			HtmlActivity.startAction(getContext(), Constants.From_ADVERSEMENT, links.get(position));
		}
	}
}
