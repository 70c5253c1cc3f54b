/*
 * Shows a photo, loaded at a reduced width, for cropping. On clip it writes the cropped area as a
 * JPEG to a new photo file, opens PictureModifyActivity with that path and closes itself. The
 * record type, meal type and punch date given to startAction are kept in fields only so they can
 * be passed on.
 */
package com.renmelin.yesshou.module.picture.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.renmelin.toothin.util.YSBitmapUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.clipimage.ClipImageLayout;
import com.renmelin.yesshou.common.util.YesshowFileUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片
 */
public class PicturesPreviewActivity extends YesshouActivity {
	private ClipImageLayout cil_picture;
	private byte[] datas;
	private Bitmap picture;
	private String record_type;
	private String meal_type;
	private String punch_date;

	/**
	 * 
	 * @param c
	 *            上下文
	 * @param path
	 *            图片地址
	 */
	public static void startAction(Context c, String path, String record_type,
			String punch_date, String meal_type) {
		Intent intent = new Intent(c, PicturesPreviewActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("record_type", record_type);
		intent.putExtra("meal_type", meal_type);
		intent.putExtra("punch_date", punch_date);

		c.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_pictures_preview);
		cil_picture = (ClipImageLayout) findViewById(R.id.cil_picture);

	}

	@Override
	protected void initData() {
		super.initData();
		String filePath = getIntent().getStringExtra("path");
		record_type = getIntent().getStringExtra("record_type");
		meal_type = getIntent().getStringExtra("meal_type");
		punch_date = getIntent().getStringExtra("punch_date");
		// Loads the image through compressWithWidth with a width of 800, and this local variable,
		// not the picture field, is what goes to the crop view.
		Bitmap picture = YSBitmapUtil.compressWithWidth(filePath, 800);
		cil_picture.setDrawable(picture);

	}

	/**
	 * 裁切图片
	 * 
	 * @param view
	 */
	public void clip(View view) {
		Bitmap pictures;
		pictures = cil_picture.clip();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes the cropped area as a JPEG at quality 100 and keeps the bytes in datas before
		// writing them.
		pictures.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		datas = baos.toByteArray();
		File imageFile = YesshowFileUtil.getPhotoFile();
		FileOutputStream fstream = null;
		// Write errors are only printed; the path is still passed on to the tag screen.
		try {
			fstream = new FileOutputStream(imageFile);
			BufferedOutputStream bStream = new BufferedOutputStream(fstream);
			bStream.write(datas);
			if (bStream != null) {
				bStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		toPictureModify(imageFile.getPath());
	}

	/**
	 * 
	 * @param path
	 *            裁切后的路径
	 */
	private void toPictureModify(String path) {
		PictureModifyActivity.startAction(this, path, record_type, punch_date,
				meal_type);
		// Finishing here means Back from the tag screen skips the crop step.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		picture = null;
	}

}
