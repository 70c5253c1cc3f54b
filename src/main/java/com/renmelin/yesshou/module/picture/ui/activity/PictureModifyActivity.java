/*
 * Lets the user place tags on one photo before moving on to publishing. startAction passes the
 * photo path, record type, punch date and meal type as extras; initView copies the last three into
 * a new PictureModifyViewCache, and initData registers the file with an empty tag list keyed by
 * its path. Adding a tag opens a food or sport picker for a result, and long-pressing a tag asks
 * whether to delete it. Every change reruns checkToNext, which enables the next button only while
 * at least one tag exists. toNext then hands the cache to ReleaseActivity.
 */
package com.renmelin.yesshou.module.picture.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.dialog.PromptDialog;
import com.renmelin.yesshou.module.picture.model.CardTagModel;
import com.renmelin.yesshou.module.picture.ui.view.tagview.TagView;
import com.renmelin.yesshou.module.picture.ui.view.tagview.TagsImageViewLayout;
import com.renmelin.yesshou.module.picture.ui.viewcache.PictureBaseSelectViewCache;
import com.renmelin.yesshou.module.picture.ui.viewcache.PictureModifyViewCache;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureModifyActivity extends YesshouActivity {
	// Model
	private PictureModifyViewCache viewCache;

	// View
	private TagsImageViewLayout tagsImageViewLayout;
	private TextView tv_record_type;
	private TextView tv_modify_next;

	private ImageView iv_picture;

	private String filePath;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Both tag pickers use this request code. onActivityResult accepts only results that carry it.
	 */
	private int requestCode = 888;

	/**
	 * The "path" extra is read in initData, and the other three are read in initView.
	 */
	public static void startAction(Context context, String path, String record_type, String punch_date, String meal_type) {
		Intent intent = new Intent(context, PictureModifyActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("punch_date", punch_date);
		intent.putExtra("record_type", record_type);
		intent.putExtra("meal_type", meal_type);
		context.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);

		// The cache is created here instead of being taken from the base class, and it is given
		// the saved state.
		viewCache = new PictureModifyViewCache(new PictureBaseSelectViewCache());
		viewCache.initViewCache(saveInstanceState);

		setContentView(R.layout.activity_picture_modify);

		tagsImageViewLayout = (TagsImageViewLayout) findViewById(R.id.tagsImageViewLayout);
		tv_record_type = (TextView) findViewById(R.id.tv_record_type);
		tv_modify_next = (TextView) findViewById(R.id.tv_modify_next);

		// The photo is set on the ImageView owned by the tag layout, so it is shown inside that
		// layout.
		iv_picture = tagsImageViewLayout.getImageView();

		tagsImageViewLayout.setCanTouchTag(true);

		// These values travel on in the cache to ReleaseActivity, which uses record_type,
		// meal_type and punch_date.
		viewCache.record_type = getIntent().getStringExtra("record_type");
		viewCache.punch_date = getIntent().getStringExtra("punch_date");
		viewCache.meal_type = getIntent().getStringExtra("meal_type");
	}

	@Override
	public void initListener() {
		super.initListener();

		tagsImageViewLayout.setTagsImageListener(new TagsImageViewLayout.TagsImageListener() {
			private PromptDialog promptDialog;

			@Override
			public void onTagViewClicked(final TagView view, final TagViewModel viewModel) {
				// A single click only flips the tag's direction on the view.
				view.toggleDirection();
			}

			@Override
			public void onTagsContainerClicked(View v, float x, float y, double xp, double yp) {

			}

			@Override
			public void onMatrixChanged(RectF rect, Matrix matrix) {
			}

			@Override
			public void onTagViewLongClicked(final TagView view, final TagViewModel viewModel) {
				// A long click opens PromptDialog type 6. Only on confirm is the tag removed, both
				// from the layout and from the path's list in tagsMap, which keeps the two in step
				// for checkToNext and ReleaseActivity.
				promptDialog = new PromptDialog(PictureModifyActivity.this, 6,
						new PromptDialog.Confirm() {

							@Override
							public void onClickConfirm() {
								tagsImageViewLayout.removeTag(view);

								List<TagViewModel> tagViewModels = viewCache.tagsMap.get(filePath);
								tagViewModels.remove(viewModel);
								checkToNext();
							}
						});
				promptDialog.show();
			}

		});
	}

	@Override
	protected void initData() {
		super.initData();

		// Each visit registers the file and puts a fresh, empty tag list for it, so the screen
		// starts with no tags and a greyed next button.
		filePath = getIntent().getStringExtra("path");

		final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		// An undecodable path leaves the image empty, but the file is still registered and tagged.
		if (bitmap != null) {
			iv_picture.setImageBitmap(bitmap);
		}
		viewCache.addSelectedFile(new File(filePath));

		viewCache.tagsMap.put(filePath, new ArrayList<TagViewModel>());

		// Only record_type "1" means food. Any other value, including null, gets the sport
		// heading.
		if ("1".equals(viewCache.record_type)) {
			tv_record_type.setText("添加食物标签");
		} else {
			tv_record_type.setText("添加运动标签");
		}

		checkToNext();
	}

	/**
	 * 标签跳转
	 * 
	 * @param view
	 */
	public void toNext(View view) {
		// Passes viewCache, with its selected file and tagsMap, to ReleaseActivity.
		goNextActivityWithData(viewCache, null, ReleaseActivity.class.getName());
	}

	/**
	 * 检测跳转下一步按钮有没有添加标签，没有则文字变灰色，不可以跳转 ， 否则，文字变色，点击后可跳转
	 */
	private void checkToNext() {
		// This relies on initData having put a list for filePath; without that entry, get returns
		// null.
		if (viewCache.tagsMap.get(filePath).size() == 0) {
			tv_modify_next.setTextColor(getResources().getColor(R.color.color_font16));
			// Turning clickable off keeps the button from firing toNext while there are no tags.
			tv_modify_next.setClickable(false);
		} else {
			tv_modify_next.setTextColor(getResources().getColor(R.color.color_font1));
			tv_modify_next.setClickable(true);
		}
	}

	/**
	 * 添加标签
	 * 
	 * @param view
	 */
	public void addTag(View view) {
		// The same record_type test as initData chooses which picker opens.
		if ("1".equals(viewCache.record_type)) {// 添加食物标签
			addFood();
		} else {// 添加运动标签
			addSport();
		}
	}

	/**
	 * 添加食物标签
	 */
	private void addFood() {
		Intent intent = new Intent(this, SearchTagAcitivity.class);
		intent.putExtra("record_type", viewCache.record_type);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 添加运动标签
	 */
	private void addSport() {
		Intent intent = new Intent(this, SelectSportTagAcitivity.class);
		intent.putExtra("record_type", viewCache.record_type);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK result with data and this screen's request code is used. Example: when
		// the picker sends no x or y, the tag is placed at 0.5, 0.5. A new tag always starts with
		// direction 0, and it is added to the layout and to the path's list together.
		if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
			CardTagModel cardTagModel = (CardTagModel) data.getSerializableExtra("cardTagModel");
			double x = data.getDoubleExtra("x", 0.5);
			double y = data.getDoubleExtra("y", 0.5);

			List<TagViewModel> tags = viewCache.tagsMap.get(filePath);
			TagViewModel viewModel = new TagViewModel();
			viewModel.direction = 0;
			viewModel.x = x;
			viewModel.y = y;
			viewModel.cardTagModel = cardTagModel;
			tagsImageViewLayout.addTag(viewModel);

			tags.add(viewModel);

			checkToNext();
		}
		// The base class receives every result, including those used above.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
