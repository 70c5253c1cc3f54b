/*
 * Selection cache that adds a list of DirViewModel folders, a current folder index starting at -1,
 * and a total count; restoring from a Bundle is left entirely to the base class.
 */
package com.renmelin.yesshou.module.picture.ui.viewcache;

import android.os.Bundle;

import com.renmelin.yesshou.module.picture.ui.viewmodel.DirViewModel;

import java.util.ArrayList;
import java.util.List;

public class PicturesSelectViewCache extends PictureBaseSelectViewCache {

	public List<DirViewModel> dirViewModels = new ArrayList<DirViewModel>();
	public int currentDirPosition = -1;
	public int totalCount;

	@Override
	public void initViewCache(Bundle bundle) {
		super.initViewCache(bundle);
	}

}
