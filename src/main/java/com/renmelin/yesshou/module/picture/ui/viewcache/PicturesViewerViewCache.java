/*
 * Holds the image models and current index for a viewer screen, restored from a Bundle; clear,
 * writeToParcel and describeContents do no work.
 */
package com.renmelin.yesshou.module.picture.ui.viewcache;

import android.os.Bundle;
import android.os.Parcel;

import com.renmelin.yesshou.common.ui.viewcache.YesshouViewCache;
import com.renmelin.yesshou.module.picture.ui.viewmodel.ImageViewModel;

import java.util.List;

public class PicturesViewerViewCache extends YesshouViewCache {
	public List<ImageViewModel> pics;
	public int currentPosition;

	@SuppressWarnings("unchecked")
	@Override
	public void initViewCache(Bundle bundle) {
		// The bundle is used without a null check, and the whole list is expected as element 0 of
		// the "pics" parcelable array.
		pics = (List<ImageViewModel>) bundle.getParcelableArrayList("pics").get(0);
		currentPosition = bundle.getInt("currentPosition");
	}

	@Override
	public void clear() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

}
