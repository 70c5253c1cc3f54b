/*
 * Holds a mode number, two strings and a health model and view model for one screen. initViewCache
 * and writeToParcel have empty bodies, so none of these fields is read from the Bundle or written
 * to a Parcel here.
 */
package com.renmelin.yesshou.module.picture.ui.viewcache;

import android.os.Bundle;
import android.os.Parcel;

import com.renmelin.yesshou.common.ui.viewcache.YesshouViewCache;
import com.renmelin.yesshou.module.home.model.HealthModel;
import com.renmelin.yesshou.module.home.ui.viewmodel.HealthViewModel;

public class LengthImageShowViewCache extends YesshouViewCache{
	public int mode;
	public String top;
	public String center;
	public HealthModel healthModel;
	public HealthViewModel healthViewModel;
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void initViewCache(Bundle bundle) {

	}

}
