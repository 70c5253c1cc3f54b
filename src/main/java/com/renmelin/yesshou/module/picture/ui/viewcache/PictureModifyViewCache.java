/*
 * Selection cache for a modify screen that can start from another cache's shared selection; after
 * the base restore it makes sure tagsMap is non-null so tag lists can be stored per file path.
 */
package com.renmelin.yesshou.module.picture.ui.viewcache;

import android.os.Bundle;

import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

import java.util.HashMap;
import java.util.List;

public class PictureModifyViewCache extends PictureBaseSelectViewCache {
	public int currentSelectPosition;
	
	public PictureModifyViewCache(PictureBaseSelectViewCache cache){
		super(cache);
	}

	@Override
	public void initViewCache(Bundle bundle) {
		super.initViewCache(bundle);
		if (tagsMap == null) {
			tagsMap = new HashMap<String, List<TagViewModel>>();
		}
	}
}
