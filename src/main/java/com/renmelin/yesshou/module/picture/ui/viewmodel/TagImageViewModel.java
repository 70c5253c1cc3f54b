/*
 * Pairs an image url with a list of TagViewModel, with no behavior.
 */
package com.renmelin.yesshou.module.picture.ui.viewmodel;

import com.renmelin.yesshou.common.ui.viewmodel.YesshouViewModel;

import java.util.List;

public class TagImageViewModel extends YesshouViewModel {
	public String url;
	public List<TagViewModel> tagList;

}
