/*
 * Lets the user rate a service with one to five stars, write text and attach up to five pictures,
 * then posts all of it for the order. initData takes the order and appointment ids from the
 * intent, and star clicks set grade. Picture paths gather in paths from the camera, the gallery or
 * the preview screen, and each result redraws the thumbnails. commentSubmit checks grade and text,
 * then sendComment turns the paths into files and posts them. A reply with a non-zero red paper
 * count opens a full-screen popup whose dismissal ends the screen; otherwise a toast shows and the
 * screen closes after a second.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.HtmlActivity;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.widget.dialog.ActionSheetDialog;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.GradeUtil;
import com.renmelin.yesshou.common.util.YesshowFileUtil;
import com.renmelin.yesshou.module.more.controller.MoreController;
import com.renmelin.yesshou.module.more.model.MyServiceEntity;
import com.renmelin.yesshou.module.more.model.OrderDetailViewModel;
import com.renmelin.yesshou.module.more.model.RedParerViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 发表评价：评分、文字和图片；评价成功后如有红包则弹出红包
 * 启动方：订单列表（FROM=order_list，MyServiceEntity）、订单详情和确认消费（FROM=order_detail，OrderDetailViewModel、appoint_id）
 */
public class SendCommentActivity extends YesshouActivity implements View.OnClickListener {

	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
	private static final int REQUEST_IMAGE_COMMENT = 3;// 预览、删除图片
	/**
	 * Matches the five thumbnail views. addPicture refuses a new picture once paths holds this
	 * many, so each add starts from at most four paths.
	 */
	private static final int MAX_PICTURES = 5;

	private List<ImageView> iv_scores = new ArrayList<ImageView>();// 评分星星
	private List<ImageView> iv_pictures = new ArrayList<ImageView>();// 已选图片
	private EditText et_comment_content;// 评价内容

	private String order_id;
	private String appoint_id;
	private int grade = 0;// 0-10，每颗星2分
	private List<String> paths = new ArrayList<String>();// 已选图片的本地路径
	/**
	 * Set just before the camera starts, so the result can be found in the file the camera was
	 * asked to write.
	 */
	private File tempFile;
	private PopupWindow popupWindow;

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_send_comment);
		iv_scores.add((ImageView) findViewById(R.id.iv_service_score_1));
		iv_scores.add((ImageView) findViewById(R.id.iv_service_score_2));
		iv_scores.add((ImageView) findViewById(R.id.iv_service_score_3));
		iv_scores.add((ImageView) findViewById(R.id.iv_service_score_4));
		iv_scores.add((ImageView) findViewById(R.id.iv_service_score_5));
		iv_pictures.add((ImageView) findViewById(R.id.iv_picture_1));
		iv_pictures.add((ImageView) findViewById(R.id.iv_picture_2));
		iv_pictures.add((ImageView) findViewById(R.id.iv_picture_3));
		iv_pictures.add((ImageView) findViewById(R.id.iv_picture_4));
		iv_pictures.add((ImageView) findViewById(R.id.iv_picture_5));
		et_comment_content = (EditText) findViewById(R.id.et_comment_content);
	}

	@Override
	public void initListener() {
		super.initListener();
		for (ImageView iv : iv_scores) {
			iv.setOnClickListener(this);
		}
		for (ImageView iv : iv_pictures) {
			iv.setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		String from = getIntent().getStringExtra("FROM");
		appoint_id = getIntent().getStringExtra("appoint_id");
		// A FROM value other than these two leaves order_id null and appoint_id as the extra gave
		// it.
		if ("order_list".equals(from)) {
			MyServiceEntity myServiceEntity = (MyServiceEntity) getIntent().getSerializableExtra("MyServiceEntity");
			order_id = myServiceEntity.getOrder_id();
			// ConfirmServiceActivity passes no appoint_id on this path: the order row carries it.
			if (appoint_id == null) {
				appoint_id = myServiceEntity.getAppoint_id();
			}
		} else if ("order_detail".equals(from)) {
			OrderDetailViewModel orderDetail = (OrderDetailViewModel) getIntent().getSerializableExtra("OrderDetailViewModel");
			order_id = orderDetail.getOrder_id();
			if (appoint_id == null) {
				appoint_id = orderDetail.getAppoint_id();
			}
		}
		// Draws the empty stars and hides all five thumbnails, since grade is 0 and paths is empty
		// at this point.
		GradeUtil.showGrade(grade, iv_scores);
		showPictures();
	}

	@Override
	public void onClick(View v) {
		// Star and thumbnail clicks share this listener and are told apart by the view's index in
		// each list. For example, the third star has index 2 and sets grade to (2 + 1) * 2 = 6.
		int score = iv_scores.indexOf(v);
		if (score >= 0) {
			grade = (score + 1) * 2;
			GradeUtil.showGrade(grade, iv_scores);
			return;
		}
		int picture = iv_pictures.indexOf(v);
		if (picture >= 0) {
			toImageComment(picture);
		}
	}

	/**
	 * 预览已选图片，可删除；剩下的图片由 onActivityResult 收回
	 */
	private void toImageComment(int position) {
		Intent intent = new Intent(this, ImageCommentActivity.class);
		// The current paths go over as an array, so the preview can page through them and delete
		// them.
		intent.putExtra(ImageCommentActivity.EXTRA_IMAGE_URLS, paths.toArray(new String[paths.size()]));
		// ImageCommentActivity counts pages from 1.
		intent.putExtra(ImageCommentActivity.EXTRA_IMAGE_INDEX, position + 1);
		startActivityForResult(intent, REQUEST_IMAGE_COMMENT);
	}

	/**
	 * 添加图片（布局中的按钮）
	 */
	public void addPicture(View v) {
		// Checked before the sheet opens, so a full set of five never reaches the camera or the
		// gallery.
		if (paths.size() >= MAX_PICTURES) {
			showToastDialog("最多添加" + MAX_PICTURES + "张图片");
			return;
		}
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				dialog.cancel();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The capture app is asked to write the photo to this file, and the path is read
				// back in onActivityResult.
				tempFile = YesshowFileUtil.getPhotoFile();
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
			}
		}).addSheetItem("打开相册", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, PHOTO_REQUEST_GALLERY);
				dialog.cancel();
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// A cancelled capture leaves no file behind.
			if (tempFile != null && tempFile.exists()) {
				paths.add(tempFile.getPath());
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null && data.getData() != null) {
				// The gallery returns a content URI. Querying its DATA column gives the file path
				// that showPictures decodes and sendComment uploads.
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(data.getData(), projection, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
						if (!YSStrUtil.isEmpty(path)) {
							paths.add(path);
						}
					}
					cursor.close();
				}
			}
			break;
		case REQUEST_IMAGE_COMMENT:
			// Result 1: the last image was deleted; result 0: the images that remain. Back gives
			// no data and keeps the list.
			if (data != null) {
				String[] urls = data.getStringArrayExtra(ImageCommentActivity.EXTRA_IMAGE_URLS);
				// Any returned data replaces the list, so with result 1 the list ends empty.
				paths.clear();
				if (resultCode == 0 && urls != null) {
					paths.addAll(Arrays.asList(urls));
				}
			}
			break;
		}
		// Runs after every request code, so the thumbnails match paths after each result.
		showPictures();
	}

	/**
	 * 显示已选图片的缩略图
	 */
	private void showPictures() {
		for (int i = 0; i < iv_pictures.size(); i++) {
			ImageView iv = iv_pictures.get(i);
			if (i < paths.size()) {
				BitmapFactory.Options option = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, one sixteenth of the pixels: a
				// 4000 x 3000 photo becomes 1000 x 750, enough for a thumbnail.
				option.inSampleSize = 4;
				iv.setImageBitmap(BitmapFactory.decodeFile(paths.get(i), option));
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setImageBitmap(null);
				iv.setVisibility(View.GONE);
			}
		}
	}

	private String content;

	/**
	 * 提交评价（布局中的按钮）
	 */
	public void commentSubmit(View v) {
		// content is kept in a field because sendComment reads it when it builds the request.
		content = et_comment_content.getText().toString().trim();
		// grade stays 0 until a star is tapped, so this check forces a rating.
		if (grade == 0) {
			showToastDialog("请为本次服务评分");
		} else if (YSStrUtil.isEmpty(content)) {
			showToastDialog("请输入评价内容");
		} else if (!sendComment()) {
			showToastDialog("请检查网络");
		} else {
			showProgressDialog();
		}
	}

	private boolean sendComment() {
		List<File> files = new ArrayList<File>();
		for (String path : paths) {
			files.add(new File(path));
		}
		// grade goes to the controller as a string, for example "6" for three stars, together with
		// the order id, appointment id, text and files.
		return MoreController.getInstance().sendComment(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object obj) {
				super.onSuccess(flag, obj);
				removeProgressDialog();
				RedParerViewModel redPaper = (RedParerViewModel) obj;
				// A red paper is shown only when its count is non-empty and not "0"; otherwise the
				// screen closes after the toast.
				if (!YSStrUtil.isEmpty(redPaper.getNum()) && !"0".equals(redPaper.getNum())) {
					showRedPaper(redPaper);
				} else {
					showToastDialog("评价成功");
					mHandler.sendEmptyMessageDelayed(0, 1000);//延迟关闭
				}
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, SendCommentActivity.this);
			}
		}, order_id, appoint_id, content, grade + "", files);
	}

	/**
	 * 红包弹窗：点图片打开红包页面，关闭后结束评价
	 */
	private void showRedPaper(final RedParerViewModel redPaper) {
		View view = View.inflate(this, R.layout.pop_red_paper, null);
		ImageView iv_red_paper = (ImageView) view.findViewById(R.id.iv_red_paper);
		TextView tv_big_title = (TextView) view.findViewById(R.id.tv_red_paper_big_title);
		TextView tv_small_title = (TextView) view.findViewById(R.id.tv_red_paper_small_title);
		tv_big_title.setText(redPaper.getBig_title());
		tv_small_title.setText(redPaper.getSmall_title());
		YesshouApplication.getLoadImageUtil().loadImageBig(this, redPaper.getImage(), iv_red_paper);
		iv_red_paper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!YSStrUtil.isEmpty(redPaper.getUrl())) {
					// The page opens only when the reply carries a url; the popup is dismissed
					// either way.
					HtmlActivity.startAction(SendCommentActivity.this, "adversement", redPaper.getUrl(), redPaper.getBig_title());
				}
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.tv_red_paper_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// The field is set here, before the popup shows, so both click listeners above find it
		// when they dismiss it.
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Focusable, so the popup takes the touches and the back key while it is showing.
		popupWindow.setFocusable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Every dismissal, by the image, the close button or back, ends the comment
				// screen.
				finish();
			}
		});
		// The comment box serves only as the anchor view that gives the popup its window; the
		// popup itself is centred and full screen.
		popupWindow.showAtLocation(et_comment_content, Gravity.CENTER, 0, 0);
	}

	//延迟关闭当前Activity的handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message closes the screen once the one-second toast delay has passed.
			finish();
		}
	};
}
