/*
 * Runs the personal centre screen, which shows one day of the user's punch records under a header
 * with a metabolism ring, the current weight, a punch-day count and previous, next and today
 * controls. The mode field splits the screen into INIT, where almost every action opens the setup
 * screen, and NORMAL, where pull-down refresh, the day controls and food or sport punches work. A
 * day change or refresh calls getMyPunch, whose callback stores myPunchModel and calls
 * onGetPunchComplere to rebuild the list and header. A punch goes through the action sheet, then
 * the camera or gallery, then onActivityResult and on to the picture preview. tempFile is shared
 * by camera capture and image sharing.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSBitmapUtil;
import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.dialog.PromptDialog;
import com.renmelin.yesshou.common.ui.view.image.CircleImageView;
import com.renmelin.yesshou.common.ui.view.progressbar.RoundProgressBarWidthNumber;
import com.renmelin.yesshou.common.ui.widget.dialog.ActionSheetDialog;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.YesshowFileUtil;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;
import com.renmelin.yesshou.module.picture.controller.PictureController;
import com.renmelin.yesshou.module.picture.model.MyPunchModel;
import com.renmelin.yesshou.module.picture.model.PunchModel;
import com.renmelin.yesshou.module.picture.ui.activity.PicturesPreviewActivity;
import com.renmelin.yesshou.module.picture.ui.adapter.PunchAdapter;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

import java.io.File;
import java.util.ArrayList;

/**
 * 我的（个人中心主界面）
 */
public class UserCenterActivity extends YesshouActivity implements View.OnClickListener {
	/** 下拉刷新PullToRefreshListView */
	private PullToRefreshListView ptrlv_user_center;
	/** listView */
	private ListView mlistView;
	/** 打卡adapter */
	private PunchAdapter adapter;
	/** 空内容布局 */
	private View empty;
	/** 头部 */
	private View head;
	/** 头部圆形进度条 */
	private RoundProgressBarWidthNumber rpb_my;
	/** 用户头像 */
	private CircleImageView civ_user_head;
	/** 回到今天 */
	private TextView tv_to_today;
	/** 用户当前体重 */
	private TextView tv_user_current_weight;
	/** 打卡天数 */
	private TextView tv_punch_num;
	/** 预计打卡天数 */
	private TextView tv_punch_need_day;
	/** 后一天（几月/几日） */
	private TextView tv_next_day;
	/** 前一天（几月/几日） */
	private TextView tv_last_day;
	/** 上一天 */
	private ImageView iv_last_day;
	/** 下一天 */
	private ImageView iv_next_day;
	/** 跳转到下一天的LinearLayout */
	private LinearLayout ll_next_day;
	/** 跳转到上一天的LinearLayout */
	private LinearLayout ll_last_day;
	/** 跳转到打卡周期设置界面 */
	private LinearLayout ll_my_cycle;
	/** 回到今天 */
	private RelativeLayout rl_to_today;
	/** 当前体重（可编辑） */
	private RelativeLayout rl_my_weight;
	/** 去初始化界面Code */
	private static final int RequestCodeToInit = 258;
	/** 去编辑界面Code */
	private static final int RequestCodeToEditor = 345;
	/** 拍照 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	/** 从相册中选择 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/** 用于保存调用相机拍照后所生成的文件 */
	private File tempFile;
	/** 图片路径 */
	private String path;
	/** 初始化状态 */
	private static final int INIT = 666;
	/** 打卡正常状态 */
	private static final int NORMAL = 888;
	/** 接口数据 */
	private MyPunchModel myPunchModel;
	/** 用户信息 */
	private UserInformationEntity userInformation;
	/** 打卡类型（1食物，2运动） */
	private String record_type = "1";

	public static void startAction(Context c) {
		Intent intent = new Intent(c, UserCenterActivity.class);
		c.startActivity(intent);
	}

	/**
	 * Every control except the avatar is looked up in the separately inflated header view, so
	 * these lookups only work because head is inflated first.
	 */
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_user_center);

		ptrlv_user_center = (PullToRefreshListView) findViewById(R.id.ptrlv_user_center);
		mlistView = ptrlv_user_center.getRefreshableView();
		head = View.inflate(this, R.layout.head_my, null);
		empty = head.findViewById(R.id.include_empty);
		rpb_my = (RoundProgressBarWidthNumber) head.findViewById(R.id.rpb_my);
		tv_to_today = (TextView) head.findViewById(R.id.tv_to_today);
		tv_user_current_weight = (TextView) head.findViewById(R.id.tv_user_current_weight);
		tv_punch_num = (TextView) head.findViewById(R.id.tv_punch_num);
		tv_punch_need_day = (TextView) head.findViewById(R.id.tv_punch_need_day);
		tv_next_day = (TextView) head.findViewById(R.id.tv_next_day);
		tv_last_day = (TextView) head.findViewById(R.id.tv_last_day);
		iv_last_day = (ImageView) head.findViewById(R.id.iv_last_day);
		iv_next_day = (ImageView) head.findViewById(R.id.iv_next_day);
		ll_next_day = (LinearLayout) head.findViewById(R.id.ll_next_day);
		ll_last_day = (LinearLayout) head.findViewById(R.id.ll_last_day);
		ll_my_cycle = (LinearLayout) head.findViewById(R.id.ll_my_cycle);
		rl_to_today = (RelativeLayout) head.findViewById(R.id.rl_to_today);
		rl_my_weight = (RelativeLayout) head.findViewById(R.id.rl_my_weight);
		// The avatar is searched in the activity layout, not in the header.
		civ_user_head = (CircleImageView) findViewById(R.id.civ_user_head);
	}

	/**
	 * The camera writes into tempFile while this activity may be destroyed, so its path is saved
	 * here and rebuilt in onRestoreInstanceState for the PHOTO_REQUEST_TAKEPHOTO result.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (tempFile != null) {
			outState.putString("tempFile", tempFile.getPath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String tempPath = savedInstanceState.getString("tempFile");
		if (tempPath != null) {
			tempFile = new File(tempPath);
		}
	}

	@Override
	public void initListener() {
		super.initListener();
		ll_my_cycle.setOnClickListener(this);
		// Only pull-down does anything: it reloads the day in current_date, and initData only
		// enables pulling from the start, in NORMAL mode.
		ptrlv_user_center.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getMyPunch(current_date);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	/** 动画 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each message moves the ring up by one step and schedules the next one 25 ms later
			// while the step after that is still within progress. For example, with progress 3: 0
			// becomes 1 and 2 ≤ 3 reschedules, 1 becomes 2 and 3 ≤ 3 reschedules, 2 becomes 3 and
			// 4 ≤ 3 stops, so the ring ends at 3.
			int i = rpb_my.getProgress();
			rpb_my.setProgress(++i);
			if (++i <= progress) {
				mHandler.sendEmptyMessageDelayed(0, 25);
			}
		}
	};
	/** 圆形进度条目标进度 */
	private int progress;
	/** 当前打卡状态 */
	private int mode = INIT;

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		super.initData();
		userInformation = YesshouDBHelp.getInstance().getCurrentUserInformation();
		// The screen is NORMAL only when a stored user has fat_request "1" or "2". A missing user
		// or any other value gives INIT with pull-to-refresh disabled.
		if (userInformation != null && ("1".equals(userInformation.getFat_request()) || "2".equals(userInformation.getFat_request()))) {
			mode = NORMAL;
			ptrlv_user_center.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mode = INIT;
			ptrlv_user_center.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		// The adapter gets an OnPunchClickListener, so share and delete actions on list items come
		// back to this activity.
		adapter = new PunchAdapter(this, getLayoutInflater(), new OnPunchClickListener());
		mlistView.setAdapter(adapter);
		mlistView.addHeaderView(head);
		// initLayout runs before the dates are set, because it only depends on mode and, in INIT,
		// disables both day controls.
		initLayout();
		// 获取今日时间
		current_date = YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD);
		// 上一天和下一天
		getLastAndNext();
		// The avatar is loaded only for a stored user. In INIT with no user it keeps its layout
		// default.
		if (userInformation != null) {
			YesshouApplication.getLoadImageUtil().loadImage_3(this, userInformation.getAvatar(), civ_user_head);
		}
	}

	@Override
	protected void refreshData() {
		super.refreshData();
		// Punch data is requested only in NORMAL mode, so in INIT the header keeps the empty
		// layout set by initLayout.
		if (mode == NORMAL) {
			sendRequest(getMyPunch(current_date));
		}
	}

	/**
	 * 根据打卡状态刷新控件状态
	 */
	private void initLayout() {
		// NORMAL leaves the day controls as they are. JudgeAllowToLastNextToDay enables them once
		// punch data arrives, while INIT greys out both and only makes the cycle entry clickable.
		switch (mode) {
		case INIT:
			rpb_my.setType(RoundProgressBarWidthNumber.INIT);
			rl_my_weight.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			notAllowToNextDay();
			notAllowToLastDay();
			ll_my_cycle.setClickable(true);
			break;
		case NORMAL:
			rpb_my.setType(RoundProgressBarWidthNumber.NORMAL);
			rl_my_weight.setVisibility(View.VISIBLE);
			ll_my_cycle.setClickable(false);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_cycle:
			toInitActivity();
			break;
		}
	}

	/**
	 * 去编辑用户信息（未初始化时去InitActivity）
	 * 
	 * @param v
	 */
	public void toEditorUserInfo(View v) {
		// Before setup this opens the setup screen, and afterwards it opens the personal
		// information editor. Both are started for a result, which onActivityResult handles.
		switch (mode) {
		case INIT:
			toInitActivity();
			break;
		case NORMAL:
			toEditorUserInfo();
			break;
		}
	}

	/**
	 * 食物打卡
	 * 
	 * @param v
	 */
	public void toFoodCard(View v) {
		// Setting record_type here decides what toPicturePreview sends once the user has picked or
		// taken a photo from the sheet that show() opens.
		switch (mode) {
		case INIT:
			toInitActivity();
			break;
		case NORMAL:
			record_type = "1";
			show();
			break;
		}
	}

	/**
	 * 运动打卡
	 * 
	 * @param v
	 */
	public void toSportCard(View v) {
		switch (mode) {
		case INIT:
			toInitActivity();
			break;
		case NORMAL:
			record_type = "2";
			show();
			break;
		}
	}

	/**
	 * 去体重编辑
	 * 
	 * @param v
	 */
	public void weightEditor(View v) {
		toEditorUserInfo();
	}

	/** 当前显示的日期 */
	private String current_date;

	/**
	 * 返回到今天
	 * 
	 * @param v
	 */
	public void toToday(View v) {
		// The request goes out with an empty date string, then current_date is reset to today and
		// the neighbours are recomputed. The header is redrawn only when the response arrives.
		sendRequest(getMyPunch(""));
		current_date = YSDateUtil.getCurrentDate(YSDateUtil.dateFormatYMD);
		getLastAndNext();
	}

	/**
	 * 上一天
	 * 
	 * @param v
	 */
	public void toLastDay(View v) {
		// The request uses last_date before current_date moves to it. getLastAndNext then shifts
		// both neighbours one day further back.
		sendRequest(getMyPunch(last_date));
		current_date = last_date;
		getLastAndNext();
	}

	/**
	 * 下一天
	 * 
	 * @param v
	 */
	public void toNextDay(View v) {
		sendRequest(getMyPunch(next_date));
		current_date = next_date;
		getLastAndNext();
	}

	/** 前一天 */
	private String last_date;
	/** 后一天 */
	private String next_date;

	/**
	 * 根据当前日期获得前一天和后一天
	 */
	private void getLastAndNext() {
		// Both neighbours come from current_date through YSDateUtil in the same format, and
		// onGetPunchComplere later cuts their labels with substring(5).
		last_date = YSDateUtil.getStringByOffset(current_date, YSDateUtil.dateFormatYMD, 5, -1);
		next_date = YSDateUtil.getStringByOffset(current_date, YSDateUtil.dateFormatYMD, 5, 1);
	}

	/**
	 * 不允许点击下一天
	 */
	private void notAllowToNextDay() {
		iv_next_day.setImageResource(R.drawable.icon_next_day_un);
		tv_next_day.setTextColor(getResources().getColor(R.color.color_font10));
		ll_next_day.setClickable(false);
	}

	/**
	 * 不允许点击上一天
	 */
	private void notAllowToLastDay() {
		iv_last_day.setImageResource(R.drawable.icon_last_day_un);
		tv_last_day.setTextColor(getResources().getColor(R.color.color_font10));
		ll_last_day.setClickable(false);
	}

	/**
	 * 允许点击下一天
	 */
	private void allowToNextDay() {
		iv_next_day.setImageResource(R.drawable.icon_next_day);
		tv_next_day.setTextColor(getResources().getColor(R.color.color_font11));
		ll_next_day.setClickable(true);
	}

	/**
	 * 允许点击上一天
	 */
	private void allowToLastDay() {
		iv_last_day.setImageResource(R.drawable.icon_last_day);
		tv_last_day.setTextColor(getResources().getColor(R.color.color_font11));
		ll_last_day.setClickable(true);
	}

	/**
	 * 跳转到InitUserInfoActivity
	 */
	private void toInitActivity() {
		Intent intent = new Intent(this, InitUserInfoActivity.class);
		startActivityForResult(intent, RequestCodeToInit);
	}

	/**
	 * 跳转到PersonalInformationActivity
	 */
	private void toEditorUserInfo() {
		Intent intent = new Intent(this, PersonalInformationActivity.class);
		startActivityForResult(intent, RequestCodeToEditor);
	}

	/**
	 * 去图片预览
	 * 
	 * @param path
	 */
	private void toPicturePreview(String path) {
		// The preview's release screen picks the meal; a sport punch sends meal type "0", as the health page does.
		PicturesPreviewActivity.startAction(this, path, record_type, current_date, "2".equals(record_type) ? "0" : null);
	}

	/**
	 * Bridges the adapter's item actions to sharing and deleting. Each successful delete reloads
	 * the current day.
	 */
	private class OnPunchClickListener implements PunchAdapter.OnPunchClickListener {

		@Override
		public void onShare(Bitmap bitmap) {
			// The bitmap is written to a fresh photo file before the share sheet opens, because
			// the shareTo methods below decode tempFile again.
			tempFile = YesshowFileUtil.getPhotoFile();
			YSBitmapUtil.writeToFile(bitmap, tempFile.getPath(), 100);
			showShare();
		}

		@Override
		public void onDeletePunch(PunchModel punchModel) {
			// A whole punch is deleted by calling deleteTag with the punch id and an empty tag id.
			deleteTag(punchModel.id, "");
		}

		@Override
		public void onDeleteTag(final TagViewModel tag) {
			// Removing a single tag goes through a confirmation dialog, and only the confirm
			// button starts the request.
			new PromptDialog(UserCenterActivity.this, 6, new PromptDialog.Confirm() {

				@Override
				public void onClickConfirm() {
					deleteTag(tag.cardTagModel.punch_id, tag.cardTagModel.tagId);
				}
			}).show();
		}
	}

	private boolean deleteTag(String punch_id, String tag_id) {
		// On success the progress dialog is removed and the current day is requested again, so the
		// list and header show the change. On failure the error goes to ExceptionUtil.
		return PictureController.getInstance().deleteTag(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				getMyPunch(current_date);
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, UserCenterActivity.this);
			}
		}, punch_id, tag_id);
	}

	@Override
	public void shareToSina(View v) {
		super.shareToSina(v);
		// Each share target decodes the image that onShare saved in tempFile, so a share button
		// must come after onShare has set tempFile.
		shareService.sendWeiboPageWx(this, "", "", BitmapFactory.decodeFile(tempFile.getPath()));
	}

	@Override
	public void shareToWechart(View v) {
		super.shareToWechart(v);
		shareService.sendImageWx(this, null, BitmapFactory.decodeFile(tempFile.getPath()));
	}

	@Override
	public void shareToWechartFriend(View v) {
		super.shareToWechartFriend(v);
		shareService.sendImageToWeChat(this, null, BitmapFactory.decodeFile(tempFile.getPath()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// tempFile comes from show() or from the restored state. Decoding at half size only checks
		// that the file holds an image: the preview opens only when it decodes, and the bitmap is
		// recycled at once since only the path is passed on.
		case PHOTO_REQUEST_TAKEPHOTO:
			path = tempFile.getPath();
			Bitmap photo = null;
			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inSampleSize = 2;
			photo = BitmapFactory.decodeFile(tempFile.getPath(), option);
			if (photo != null) {
				toPicturePreview(path);
				photo.recycle();
			}
			break;
		// The picked image's file path is read from the DATA column of the first row of the media
		// query. Without returned data or a cursor, no preview opens.
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				Uri photoUri = data.getData();
				String[] projection = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(photoUri, projection, null, null, null);
				if (cursor != null) {
					int columnIndex = cursor.getColumnIndexOrThrow(projection[0]);
					cursor.moveToFirst();
					path = cursor.getString(columnIndex);
					toPicturePreview(path);
				}
			}
			break;
		case RequestCodeToInit:
			// Only a completed setup switches the screen to NORMAL and reloads the user information.
			if (resultCode == RESULT_OK) {
				mode = NORMAL;
				ptrlv_user_center.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				initLayout();
				UserInformationController.getInstance().getUserInformation(this, new UICallbackImpl());
				sendRequest(getMyPunch(current_date));
			}
			break;
		case RequestCodeToEditor:
			// Returning from the editor reloads user information and the day, whose weight the header
			// shows, whatever the result code was.
			UserInformationController.getInstance().getUserInformation(this, new UICallbackImpl());
			getMyPunch(current_date);
			break;
		}
	}

	/**
	 * 底部抽屉
	 */
	private void show() {
		// The sheet cannot be cancelled by the back key or an outside touch, so the user must pick
		// one of the two items.
		ActionSheetDialog dialog = new ActionSheetDialog(this);
		dialog.builder().setCancelable(false).setCanceledOnTouchOutside(false).addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
			@Override
			public void onClick(int which) {
				dialog.cancel();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Each capture gets a new file whose Uri is passed as EXTRA_OUTPUT, so the camera
				// writes the full photo where onActivityResult decodes it.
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

	/**
	 * 接口返回后数据刷新
	 */
	private void onGetPunchComplere() {
		// Nothing changes until a response has been stored. An empty punch_list shows the empty
		// layout and clears the adapter instead of keeping the previous day's items.
		if (myPunchModel != null) {
			if (myPunchModel.punch_list.size() > 0) {
				empty.setVisibility(View.GONE);
				adapter.setData(myPunchModel.punch_list);
			} else {
				empty.setVisibility(View.VISIBLE);
				adapter.setData(new ArrayList<>());
			}

			rpb_my.setProgress(0);
			// bmr_percent, bmr and day_left must be integer strings, or Integer.parseInt throws.
			// The ring is reset to 0 and animated up to progress only when progress is positive.
			progress = Integer.parseInt(myPunchModel.bmr_percent);
			if (progress > 0) {
				mHandler.sendEmptyMessage(0);
			}
			// 当前体重
			tv_user_current_weight.setText(myPunchModel.current_weight + "kg");
			// 代谢
			rpb_my.setData(Integer.parseInt(myPunchModel.bmr), ("1".equals(myPunchModel.measure_unit)) ? "大卡" : "瘦点", current_date.substring(5));
			// 预计还需天数
			if ("1".equals(myPunchModel.fat_request)) {
				tv_punch_need_day.setVisibility(View.GONE);
			} else {
				tv_punch_need_day.setVisibility(View.VISIBLE);
				// A negative day_left is shown as 0. For example, "-3" gives 0 and "12" gives 12.
				// The line is hidden when fat_request is "1".
				tv_punch_need_day.setText(Html.fromHtml("达到" + myPunchModel.goal_weight + "KG预计还需要<font color=\"#e85166\">" + ((Integer.parseInt(myPunchModel.day_left) > 0) ? myPunchModel.day_left : 0) + "</font>天"));
			}
			tv_punch_num.setText(Html.fromHtml("已完成打卡<font color=\"#e85166\">" + myPunchModel.punch_day_count + "</font>天"));
			JudgeAllowToLastNextToDay();
			// The neighbour labels drop the first five characters of each date string, the same
			// cut that is used for the ring's date.
			tv_next_day.setText(next_date.substring(5));
			tv_last_day.setText(last_date.substring(5));
		}
	}

	/**
	 * 判断是否允许点击上一天和下一天
	 */
	private void JudgeAllowToLastNextToDay() {
		// Without a response or a first_date, both day controls stay disabled. Otherwise going
		// back is allowed only while current_date is after first_date.
		if (myPunchModel != null && !YSStrUtil.isEmpty(myPunchModel.first_date)) {
			if (YSDateUtil.getTimeOfDay(current_date) - YSDateUtil.getTimeOfDay(myPunchModel.first_date) > 0) {
				allowToLastDay();
			} else {
				notAllowToLastDay();
			}
			// Going forward is allowed only while current_date is before today's start from
			// getFirstTimeOfDay. On today itself the next control is disabled.
			if (YSDateUtil.getFirstTimeOfDay() - YSDateUtil.getTimeOfDay(current_date) > 0) {
				allowToNextDay();
			} else {
				notAllowToNextDay();
			}
			// When current_date equals today, the back-to-today control is greyed, unclickable and
			// labelled 今天. On any other day it reads 回到今天.
			if (YSDateUtil.getFirstTimeOfDay() == YSDateUtil.getTimeOfDay(current_date)) {
				tv_to_today.setTextColor(getResources().getColor(R.color.color_font10));
				rl_to_today.setClickable(false);
				tv_to_today.setText("今天");
			} else {
				tv_to_today.setTextColor(getResources().getColor(R.color.color_font11));
				rl_to_today.setClickable(true);
				tv_to_today.setText("回到今天");
			}
		} else {
			notAllowToLastDay();
			notAllowToNextDay();
		}
	}

	/**
	 * 获取我的打卡
	 * 
	 * @return 请求是否已发出
	 */
	private boolean getMyPunch(String date) {
		// The return value is the controller's result for sending the request. On both success and
		// failure the pull-to-refresh spinner is stopped, and only success replaces myPunchModel
		// and redraws.
		return PictureController.getInstance().getMyPunch(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				ptrlv_user_center.onRefreshComplete();
				myPunchModel = (MyPunchModel) object;
				onGetPunchComplere();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, UserCenterActivity.this);
				ptrlv_user_center.onRefreshComplete();
			}
		}, date);
	}
}
