/*
 * Keeps one photo selection in three parallel collections that the add and remove methods update
 * together: an ordered FileViewModel list, a map from file path to the same models, and a list of
 * the File objects. Removal also drops that path's entry from tagsMap when tagsMap exists.
 * initViewCache restores these from the Bundle and replaces any null collection with an empty one,
 * so it should run before the contains, add and remove methods. The copy constructor and copy()
 * take the other cache's collections by reference, so both caches then edit one shared selection.
 */
package com.renmelin.yesshou.module.picture.ui.viewcache;

import android.os.Bundle;
import android.os.Parcel;

import com.renmelin.yesshou.common.ui.viewcache.YesshouViewCache;
import com.renmelin.yesshou.common.ui.viewmodel.FileViewModel;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PictureBaseSelectViewCache extends YesshouViewCache {
	private List<FileViewModel> selectedFileViewModels = new ArrayList<FileViewModel>();
	/**
	 * Starts null and is only guaranteed non-null after initViewCache or a copy from a cache that
	 * has one.
	 */
	private Map<String, FileViewModel> selectedFileMap;

	public List<File> initSelectedFiles = new ArrayList<File>();
	/**
	 * Default limit; initViewCache overwrites it with 9 when from is 0 and with 6 for any other
	 * from.
	 */
	public int maxCount = 6;
	public int from = 1;
	public String record_type = "1";
	public String punch_date = "";
	public String meal_type = "";
	public Map<String, List<TagViewModel>> tagsMap;

	public PictureBaseSelectViewCache() {
		super();
	}

	/**
	 * Only the selection collections, from, maxCount and tagsMap carry over; record_type,
	 * punch_date and meal_type keep their field defaults.
	 */
	public PictureBaseSelectViewCache(PictureBaseSelectViewCache cache) {
		super();
		selectedFileViewModels = cache.selectedFileViewModels;
		selectedFileMap = cache.selectedFileMap;
		initSelectedFiles = cache.initSelectedFiles;
		from = cache.from;
		maxCount = cache.maxCount;
		tagsMap = cache.tagsMap;
	}

	public void copy(PictureBaseSelectViewCache cache) {
		selectedFileViewModels = cache.selectedFileViewModels;
		selectedFileMap = cache.selectedFileMap;
		initSelectedFiles = cache.initSelectedFiles;
		from = cache.from;
		maxCount = cache.maxCount;
		tagsMap = cache.tagsMap;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initViewCache(Bundle bundle) {
		if (bundle != null) {
			// Element 0 of this parcelable list holds the FileViewModel list; when more elements
			// follow, element 1 holds the path map and element 2 the File list.
			ArrayList<?> objects = bundle
					.getParcelableArrayList("selectedFileList");
			selectedFileViewModels = (List<FileViewModel>) objects.get(0);
			if (objects.size() > 1) {
				selectedFileMap = (Map<String, FileViewModel>) objects.get(1);
				initSelectedFiles = (List<File>) objects.get(2);
			}
			// Bundle.getInt returns 0 for a missing key, so a Bundle without "from" gives maxCount
			// 9; from = 1 gives 6.
			from = bundle.getInt("from");
			if (from == 0) {
				maxCount = 9;
			} else {
				maxCount = 6;
			}
		}
		// These fallbacks let the add, remove and contains methods dereference all three
		// collections even after a null bundle.
		if (selectedFileViewModels == null) {
			selectedFileViewModels = new ArrayList<FileViewModel>();
		}
		if (selectedFileMap == null) {
			selectedFileMap = new HashMap<String, FileViewModel>();
		}
		if (initSelectedFiles == null) {
			initSelectedFiles = new ArrayList<File>();
		}
	}

	public List<FileViewModel> getSelectedFiles() {
		return selectedFileViewModels;
	}

	public int getSelectedFileCount() {
		return selectedFileViewModels.size();
	}

	/**
	 * Matches by path string, so two distinct File objects with the same path both count as
	 * selected.
	 */
	public boolean containsSelectedFile(File file) {
		return selectedFileMap.containsKey(file.getPath());
	}

	// 选中图片回调
	public void addSelectedFile(File file) {
		// bytes is file.length() cast to int, so a length above Integer.MAX_VALUE wraps.
		FileViewModel model = new FileViewModel();
		model.filePath = file.getPath();
		model.bytes = (int) file.length();
		addSelectedFile(model);
		if (!initSelectedFiles.contains(file)) {
			initSelectedFiles.add(file);
		}
	}

	public void addSelectedFile(FileViewModel model) {
		// A repeated path overwrites its map entry, while the list skips the model only when
		// contains() finds it already present.
		selectedFileMap.put(model.filePath, model);
		if (!selectedFileViewModels.contains(model)) {
			selectedFileViewModels.add(model);
		}
	}

	// 取消选中图片回调
	public void removeSelectedFile(File file) {
		// The model is looked up by path first so that the same instance stored in the map can be
		// removed from the list.
		FileViewModel model = selectedFileMap.get(file.getPath());
		// 1.初始选中图片列表
		if (model != null && selectedFileViewModels.contains(model)) {
			selectedFileViewModels.remove(model);
		}
		// 2.初始选中FileViewModel的Map
		if (selectedFileMap.containsKey(file.getPath())) {
			selectedFileMap.remove(file.getPath());
		}
		// 3.初始选中File
		if (initSelectedFiles.contains(file)) {
			initSelectedFiles.remove(file);
		}
		// 4.初始上传标签列表
		if (tagsMap != null) {
			if (tagsMap.containsKey(file.getPath())) {
				tagsMap.remove(file.getPath());
			}
		}
	}

	public void setSelectedFileViewModels(List<FileViewModel> selectedFileViewModels) {
		this.selectedFileViewModels = selectedFileViewModels;
	}

	public Map<String, FileViewModel> getSelectedFileMap() {
		return selectedFileMap;
	}

	public void setSelectedFileMap(Map<String, FileViewModel> selectedFileMap) {
		this.selectedFileMap = selectedFileMap;
	}

	public List<File> getInitSelectedFiles() {
		return initSelectedFiles;
	}

	public void setInitSelectedFiles(List<File> initSelectedFiles) {
		this.initSelectedFiles = initSelectedFiles;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	@Override
	public int describeContents() {
		return 0;
	}

}
