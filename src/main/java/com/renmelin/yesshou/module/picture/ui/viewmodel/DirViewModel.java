/*
 * Plain data holder for one directory: its path and name, a list of File objects, a first image
 * path and a count.
 */
package com.renmelin.yesshou.module.picture.ui.viewmodel;

import com.renmelin.yesshou.common.ui.viewmodel.YesshouViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DirViewModel extends YesshouViewModel {
	public String dirPath;
	public String dirName;
	public List<File> images = new ArrayList<File>();
	public String firstImagePath;
	public int count;
}
