/*
 * Holds the punch records and tag view models behind the home screen health list, in two mutable
 * lists that start empty.
 */
package com.renmelin.yesshou.module.home.ui.viewmodel;

import com.renmelin.toothin.model.ViewModel;
import com.renmelin.yesshou.module.picture.model.PunchModel;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页健康数据列表的viewmodel
 * */
public class HealthViewModel extends ViewModel {

	public List<PunchModel> punchs = new ArrayList<PunchModel>();
	
	public List<TagViewModel> tags = new ArrayList<TagViewModel>();
	
	@Override
	public void clear() {
		
	}

}
