/*
 * Preview cache that can share another cache's selection; beyond the base restore it reads
 * currentPosition from the Bundle, which is 0 when the key is absent, and starts with the bar flag
 * true.
 */
package com.renmelin.yesshou.module.picture.ui.viewcache;

import android.os.Bundle;

import java.io.File;
import java.util.List;

public class PicturesPreviewViewCache extends PictureBaseSelectViewCache {

	public int currentPosition;
	public List<File> totalFiles;
	public boolean isBarShowing = true;

	public PicturesPreviewViewCache(PictureBaseSelectViewCache cache){
		super(cache);
	}
	
	@Override
	public void initViewCache(Bundle bundle) {
		super.initViewCache(bundle);
		if (bundle != null) {
			currentPosition = bundle.getInt("currentPosition");
		}
	}
}
