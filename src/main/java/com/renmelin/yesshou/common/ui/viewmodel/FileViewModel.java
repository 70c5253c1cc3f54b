/*
 * Plain data holder with two public fields and no behaviour of its own.
 */
package com.renmelin.yesshou.common.ui.viewmodel;

/**
 * 选中的本地图片：文件路径和大小（字节）。
 */
public class FileViewModel extends YesshouViewModel {
	public String filePath;
	public int bytes;
}
