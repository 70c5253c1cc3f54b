/*
 * Scans the device's media store for JPEG, PNG and GIF images on a background thread, groups them
 * by parent directory into the view cache's directory list, then reports success through the UI
 * callback. getImages checks external storage and calls startGetImageThread, which resets the
 * cache and starts the scan. The worker writes dirViewModels, totalCount and currentDirPosition of
 * the shared PicturesSelectViewCache, so they are complete only once sendSimpleSuccess fires.
 * stopGetImage interrupts the running scan.
 */
package com.renmelin.yesshou.module.picture.controller;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.viewmodel.FileViewModel;
import com.renmelin.yesshou.module.picture.ui.viewcache.PicturesSelectViewCache;
import com.renmelin.yesshou.module.picture.ui.viewmodel.DirViewModel;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.List;

/**
 * 控制图片选择的
 *
 */
public class PicturesSelectController {
    /**
     * Worker of the latest scan; each startGetImageThread call replaces it, and stopGetImage
     * interrupts whichever thread it holds.
     */
    private Thread thread;

    /**
     * Returns false and reports failure code -1 with an empty message when external storage is not
     * mounted; otherwise returns true at once, and the result arrives later through uiCallback.
     */
    public boolean getImages(final PicturesSelectViewCache viewCache, final
    UICallbackImpl uiCallback) {
        if (!Environment.getExternalStorageState().equals(Environment
                .MEDIA_MOUNTED)) {
            uiCallback.onFailue(-1, "", new Throwable("暂无外部存储"));
            return false;
        }
        startGetImageThread(viewCache, uiCallback);
        return true;
    }

    private void startGetImageThread(final PicturesSelectViewCache viewCache, final
    UICallbackImpl uiCallback) {
        final List<DirViewModel> dirViewModels = viewCache
                .dirViewModels;
        // The list and the selection index are reset before the thread starts, so directories from
        // an earlier scan are not mixed into the new one.
        dirViewModels.clear();
        viewCache.currentDirPosition = -1;
        thread = new Thread("FindLocalImageThread") {
            private HashSet<String> mDirPaths = new HashSet<String>();
            // This Handler is built while the thread object is constructed, on the thread calling
            // startGetImageThread. It uses that thread's Looper, so sendSimpleSuccess runs there
            // and not on the worker, and that thread must have a Looper, such as the main thread.
            private Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    uiCallback.sendSimpleSuccess();
                }
            };

            @Override
            public void run() {
                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media
                        .EXTERNAL_CONTENT_URI;
                // 扫描图片
                ContentResolver mContentResolver =
                        YesshouApplication.getInstance()
                                .getContentResolver();
                // Rows come newest-modified first, so the first row met in each directory is its
                // most recent image, which becomes firstImagePath.
                Cursor mCursor = mContentResolver.query(mImageUri,
                        null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png",
                                "image/gif", "image/jpg"},
                        MediaStore.Images.Media.DATE_MODIFIED +
                                " desc");
                mCursor.getColumnNames();
                if (mCursor.getCount() > 0) {
                    mCursor.moveToFirst();
                    do {
                        try {
                            // A zero-length sleep throws InterruptedException once stopGetImage
                            // has set the interrupt flag, which ends the loop early; the steps
                            // after the loop still run.
                            Thread.sleep(0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                        String path = mCursor.getString(mCursor
                                .getColumnIndex(MediaStore.Images
                                        .Media.DATA));
                        if (null == firstImage) {
                            firstImage = path;
                        }

                        File parentFile = new File(path)
                                .getParentFile();
                        if (parentFile == null)
                            continue;
                        String dirPath = parentFile
                                .getAbsolutePath();
                        // Each directory is processed once, at its first row; later rows from it
                        // are skipped.
                        if (mDirPaths.contains(dirPath)) {
                            continue;
                        } else {
                            mDirPaths.add(dirPath);
                        }
                        DirViewModel dirViewModel = new
                                DirViewModel();
                        dirViewModel.dirPath = dirPath;
                        // dirName keeps the leading slash: for /sdcard/DCIM/Camera the substring
                        // from the last slash is /Camera.
                        int lastIndexOf = dirPath.lastIndexOf
                                ("/");
                        dirViewModel.dirName = dirPath
                                .substring(lastIndexOf);
                        dirViewModel.firstImagePath = path;
                        // The count comes from listing the directory by case-sensitive file-name
                        // ending, not from the query, so a name such as a.JPG is not counted; an
                        // unreadable directory gives a null list and counts as zero.
                        String[] list = parentFile.list(new
                                FilenameFilter() {
                                    @Override
                                    public boolean accept(File dir,
                                                          String
                                                                  filename) {
                                        if (filename.endsWith
                                                (".jpg")
                                                || filename
                                                .endsWith(".png")
                                                || filename
                                                .endsWith(".jpeg")
                                                || filename
                                                .endsWith(".gif"))
                                            return true;
                                        return false;
                                    }
                                });
                        int picSize = list == null ? 0 :
                                list.length;
                        viewCache.totalCount += picSize;
                        dirViewModel.count = picSize;
                        dirViewModels.add(dirViewModel);
                        // Keeps the directory with the most images; the comparison is strict, so
                        // on a tie the earlier directory keeps it. Example: counts 5, 8, 8 select
                        // index 1.
                        if (viewCache.currentDirPosition <=
                                -1 || dirViewModels.get
                                (viewCache.currentDirPosition).count <
                                dirViewModel.count) {
                            viewCache.currentDirPosition = dirViewModels
                                    .size() - 1; // 选中图片最多的目录
                        }

                    } while (mCursor.moveToNext());
                }
                mCursor.close();
                // 扫描完成，辅助的HashSet也就可以释放内存了
                mDirPaths.clear();
                mDirPaths = null;

                // 已选图片
                for (FileViewModel viewModel : viewCache
                        .getSelectedFiles()) {
                    File file = new File(viewModel.filePath);
                    viewCache.initSelectedFiles.add(file);

                    viewCache.addSelectedFile(viewModel);
                }

                // Sent even when the scan was interrupted.
                mHandler.sendEmptyMessage(0);
            }
        };
        thread.start();
    }

    /**
     * The scan notices the interrupt only at the next loop pass's Thread.sleep(0).
     */
    public void stopGetImage() {
        if (thread != null && !thread.isInterrupted()) {
            thread.interrupt();
        }
    }
}
