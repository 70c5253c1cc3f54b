package com.renmelin.yesshou.dal.cache.Universalimageloader.cache.disc;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache for image files.<br />
 * The cache can be cleared when needed via {@link #clear()}.
 */
public interface DiskCache {
	public File getDirectory();

	public File get(String imageUri);

	/**
	 * Stores the stream under imageUri. The listener is handed to the copy and receives its
	 * progress.
	 */
	public boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener)
			throws IOException;

	public boolean save(String imageUri, Bitmap bitmap) throws IOException;

	public boolean remove(String imageUri);

	public void close();

	public void clear();
}
