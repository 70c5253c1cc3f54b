/*
 * Plain data holder for one image's position, byte size, dimensions, url, save path, loading
 * state, ids, type and tag list, with no behavior.
 */
package com.renmelin.yesshou.module.picture.ui.viewmodel;

import com.renmelin.yesshou.common.ui.viewmodel.YesshouViewModel;

import java.util.List;

public class ImageViewModel extends YesshouViewModel {
	public int position;
	public int imageByte;
	public int width;
	public int height;
	public String url;
	public String savePath;
	public int loadingStates;
	public int trendId;
	public int trendImageId;
	public int type;
	public List<TagViewModel> tagList;
}
