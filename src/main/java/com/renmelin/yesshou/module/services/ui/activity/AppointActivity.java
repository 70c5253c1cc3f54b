/*
 * Books an appointment with a service provider whose kind comes from the integer role passed in
 * the launching intent: 1, 2, 3 or 4. initData pre-fills the contact fields and picks the address
 * source: a location-derived visit address for roles 1 and 4, or the shop address passed in for
 * roles 2 and 3. selectServeTime asks a controller for the provider's schedule. Its callback
 * stores either a day-indexed slot map (artificerTime) or a flat slot list (otherTime) and opens
 * the time panel. Day buttons change flag and reload slots, and the adapter's onTimeSelect sets
 * time and key. toAppoint then validates the form and submits through appoint for role 4 or
 * appointService otherwise; the valid flag blocks repeat submits until a failure clears it.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.geocoder.RegeocodeResult;
import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.bll.service.local.GpsInfo;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.home.controller.HomeController;
import com.renmelin.yesshou.module.home.model.PrivateCustomScheduleEntity;
import com.renmelin.yesshou.module.home.model.PrivateCustomScheduleViewModel;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.DayTimeViewModel;
import com.renmelin.yesshou.module.services.model.OtherTimeViewModel;
import com.renmelin.yesshou.module.services.model.TimeEntity;
import com.renmelin.yesshou.module.services.ui.adapter.AppointTimeAdapter;
import com.renmelin.yesshou.module.tryless.controller.TrylessController;

import java.util.ArrayList;
import java.util.List;

public class AppointActivity extends YesshouActivity implements View.OnClickListener, AppointTimeAdapter.CallBack {
	private UserInformationEntity userInformationEntity;
	private EditText et_appoint_name;
	private EditText et_appoint_mobile;
	private EditText et_appoint_remark;
	private String name;
	private String phone;
	private RelativeLayout rl_appoint_to_shop;
	private RelativeLayout rl_appoint_visit;
	private TextView tv_tryless_1;
	private TextView tv_tryless_2;
	private TextView tv_tryless_3;
	private TextView tv_tryless_4;
	private TextView tv_tryless_5;
	private TextView tv_tryless_6;
	private TextView tv_tryless_7;
	private List<TextView> btns = new ArrayList<TextView>();
	private ListView lv_appoint_time;
	private TextView tv_appoint_serve_time;
	private EditText et_appoint_visit;
	private TextView tv_appoint_to_shop;

	private AppointTimeAdapter timeAdapter;

	private int role;
	/**
	 * Index of the selected day button, 0 to 6; it also picks the list in artificerTime's map. It
	 * is kept across schedule reloads unless the new map has no entry for it.
	 */
	private int flag = 0;
	private int iQuantum = 0;
	private String gid;
	private String order_id;
	private String item_id;
	private String type;

	private String address;
	private String date;
	/**
	 * Slot key from the last onTimeSelect; timeCancel clears it, and toAppoint refuses to submit
	 * while it is empty.
	 */
	private String key;
	private String remark;
	private GpsInfo gpsInfo;
	// 预约服务提交是否有效
	private boolean valid = false;

	/**
	 * Day index to slot list, filled by the role 1 request or built by toDayTime for role 4; roles
	 * 2 and 3 use otherTime instead.
	 */
	private DayTimeViewModel artificerTime;
	private OtherTimeViewModel otherTime;
	private LinearLayout ll_appoint_service_time;
	private String service_mode;
	private String roleName;

	private HorizontalScrollView hsv_artificer;
	/**
	 * For role 1 this holds a day's first slot name, later followed by a space and the chosen
	 * slot's time; for other roles it holds the first 16 characters of the chosen slot's time.
	 */
	private String time;

	/**
	 * Runs one second after a successful booking, which leaves the success toast visible briefly
	 * before the screen closes.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissCollect();
			finish();
		}
	};

	/**
	 * The extra keys must match those read in initData; "addr" is used only for roles 2 and 3.
	 */
	public static void startAction(Context context, int role, String order_id, String gid, String addr,
			String item_id, String type) {
		Intent intent = new Intent(context, AppointActivity.class);
		intent.putExtra("role", role);
		intent.putExtra("order_id", order_id);
		intent.putExtra("gid", gid);
		intent.putExtra("addr", addr);
		intent.putExtra("item_id", item_id);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_appoint);
		et_appoint_name = (EditText) findViewById(R.id.et_appoint_name);
		et_appoint_mobile = (EditText) findViewById(R.id.et_appoint_mobile);
		et_appoint_remark = (EditText) findViewById(R.id.et_appoint_remark);
		rl_appoint_to_shop = (RelativeLayout) findViewById(R.id.rl_appoint_to_shop);
		rl_appoint_visit = (RelativeLayout) findViewById(R.id.rl_appoint_visit);
		tv_tryless_1 = (TextView) findViewById(R.id.tv_tryless_1);
		tv_tryless_2 = (TextView) findViewById(R.id.tv_tryless_2);
		tv_tryless_3 = (TextView) findViewById(R.id.tv_tryless_3);
		tv_tryless_4 = (TextView) findViewById(R.id.tv_tryless_4);
		tv_tryless_5 = (TextView) findViewById(R.id.tv_tryless_5);
		tv_tryless_6 = (TextView) findViewById(R.id.tv_tryless_6);
		tv_tryless_7 = (TextView) findViewById(R.id.tv_tryless_7);

		// Insertion order matters: list position i is the button onClick maps to flag i, and
		// initArtificerSchedule labels buttons by this position.
		btns.add(tv_tryless_1);
		btns.add(tv_tryless_2);
		btns.add(tv_tryless_3);
		btns.add(tv_tryless_4);
		btns.add(tv_tryless_5);
		btns.add(tv_tryless_6);
		btns.add(tv_tryless_7);

		lv_appoint_time = (ListView) findViewById(R.id.lv_appoint_time);

		tv_appoint_serve_time = (TextView) findViewById(R.id.tv_appoint_serve_time);
		et_appoint_visit = (EditText) findViewById(R.id.et_appoint_visit);
		tv_appoint_to_shop = (TextView) findViewById(R.id.tv_appoint_to_shop);

		ll_appoint_service_time = (LinearLayout) findViewById(R.id.ll_appoint_service_time);
		hsv_artificer = (HorizontalScrollView) findViewById(R.id.hsv_artificer);
	}

	@Override
	public void initListener() {
		super.initListener();
		tv_tryless_1.setOnClickListener(this);
		tv_tryless_2.setOnClickListener(this);
		tv_tryless_3.setOnClickListener(this);
		tv_tryless_4.setOnClickListener(this);
		tv_tryless_5.setOnClickListener(this);
		tv_tryless_6.setOnClickListener(this);
		tv_tryless_7.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();

		// A missing role extra is treated as role 1.
		role = getIntent().getIntExtra("role", 1);
		gid = getIntent().getStringExtra("gid");
		order_id = getIntent().getStringExtra("order_id");
		item_id = getIntent().getStringExtra("item_id");
		type = getIntent().getStringExtra("type");
		// 用当前用户信息预填姓名和电话
		userInformationEntity = YesshouDBHelp.getInstance().getCurrentUserInformation();
		et_appoint_name.setText(userInformationEntity.getUname());
		et_appoint_mobile.setText(userInformationEntity.getPhone());

		gpsInfo = MySharedPreferencesMgr.getGpsInfo();

		timeAdapter = new AppointTimeAdapter(this, new ArrayList<TimeEntity>(), this);
		lv_appoint_time.setAdapter(timeAdapter);
		// Only roles 1 to 4 have a case; any other value leaves service_mode and roleName null and
		// shows neither address row.
		switch (role) {
		case 1: // 技师
			rl_appoint_visit.setVisibility(View.VISIBLE);
			rl_appoint_to_shop.setVisibility(View.GONE);
			if (gpsInfo == null) {
				startGps();
			} else {
				// The visit address is county, street and house number joined with no separators
				// and ending in "号"; it stays editable.
				et_appoint_visit.setText(gpsInfo.getCountyName() + gpsInfo.getStreet() + gpsInfo.getNumber() + "号");
			}
			service_mode = "2";

			roleName = "artificer";

			hsv_artificer.setVisibility(View.VISIBLE);
			break;
		case 2: // 教练
			rl_appoint_visit.setVisibility(View.GONE);
			rl_appoint_to_shop.setVisibility(View.VISIBLE);
			address = getIntent().getStringExtra("addr");
			tv_appoint_to_shop.setText(address);
			service_mode = "1";
			roleName = "percoach";

			hsv_artificer.setVisibility(View.GONE);
			break;
		case 3: // 营养
			rl_appoint_visit.setVisibility(View.GONE);
			rl_appoint_to_shop.setVisibility(View.VISIBLE);
			address = getIntent().getStringExtra("addr");
			tv_appoint_to_shop.setText(address);
			service_mode = "1";
			roleName = "dietitian";

			hsv_artificer.setVisibility(View.GONE);
			break;
		// Role 4 uses the visit address like role 1 but sets no roleName, because its requests
		// send only gid and the form data.
		case 4:
			rl_appoint_visit.setVisibility(View.VISIBLE);
			rl_appoint_to_shop.setVisibility(View.GONE);
			if (gpsInfo == null) {
				startGps();
			} else {
				et_appoint_visit.setText(gpsInfo.getCountyName() + gpsInfo.getStreet() + gpsInfo.getNumber() + "号");
			}
			service_mode = "2";
			break;
		}
	}

	/**
	 * 获取位置信息
	 */
	public void startGps(View v) {
		startGps();
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		super.onRegeocodeSearched(result, rCode);
		// Rereads the stored location after the base class has processed the reverse-geocode
		// result, then rebuilds the visit address text in the same format as initData.
		gpsInfo = MySharedPreferencesMgr.getGpsInfo();
		et_appoint_visit.setText(gpsInfo.getCountyName() + gpsInfo.getStreet() + gpsInfo.getNumber() + "号");
	}

	/**
	 * 提交预约
	 */
	public void toAppoint(View v) {
		// Once a request has been issued, further taps do nothing until a failure callback resets
		// valid.
		if (!valid) {
			// 姓名
			name = et_appoint_name.getText().toString();
			if (YSStrUtil.isEmpty(name)) {
				showToastDialog("请填写您的姓名");
				return;
			}

			// 电话
			phone = et_appoint_mobile.getText().toString();
			if (YSStrUtil.isEmpty(phone)) {
				showToastDialog("请填写您的手机号码");
				return;
			}

			// 服务地址
			if (role == 1 || role == 4) {
				// For roles 1 and 4 the date sent is the first slot name of the currently selected
				// day, not anything parsed from time.
				address = et_appoint_visit.getText().toString();
				if (artificerTime != null) {
					date = artificerTime.getMap().get(flag).get(0).getName();
				}
			} else {
				if (!YSStrUtil.isEmpty(time)) {
					// Keeps the text before the first space of time. For example, "A B" gives "A".
					date = time.split(" ")[0];
				}
				address = tv_appoint_to_shop.getText().toString();
			}
			if (YSStrUtil.isEmpty(address)) {
				showToastDialog("请填写服务地址");
				return;
			}

			// 预约时间
			if (YSStrUtil.isEmpty(date) || YSStrUtil.isEmpty(key)) {
				showToastDialog("请选择预约时间");
				return;
			}

			// 备注
			remark = et_appoint_remark.getText().toString();

			// Role 4 books through HomeController with gid; the other roles book through
			// ServingController with order_id, service_mode and roleName.
			if (role == 4) {
				if (appoint()) {
					valid = true;
					showProgressDialog();
				} else {
					showToastDialog("请检查网络");
				}
			} else {
				// 提交预约
				if (appointService()) {
					valid = true;
					showProgressDialog();
				} else {
					showToastDialog("请检查网络");
				}
			}
		}
	}

	/**
	 * Roles 1 to 4 each fetch their own schedule; other roles get no request here. The progress
	 * dialog is shown only when the request was issued, and a false return is reported as a
	 * network problem.
	 */
	public void selectServeTime(View view) {
		switch (role) {
		case 1: // 技师
			if (appointArtificerTime()) {
				showProgressDialog();
			} else {
				showToastDialog("请检查网络");
			}
			break;
		case 2: // 教练
			if (appointOtherTime()) {
				showProgressDialog();
			} else {
				showToastDialog("请检查网络");
			}
			break;
		case 3: // 营养师
			if (appointOtherTime()) {
				showProgressDialog();
			} else {
				showToastDialog("请检查网络");
			}
			break;
		case 4: // 私人定制
			if (percustomschedule()) {
				showProgressDialog();
			} else {
				showToastDialog("请检查网络");
			}
			break;
		}
		// Strips an earlier selection back to the day name. For example, "D 10:00" becomes "D", so
		// the next onTimeSelect appends to the day name only. This runs right after the request is
		// issued, before its callback can reset time.
		if (role == 1 && !YSStrUtil.isEmpty(time)) {
			time = time.split(" ")[0];
		}
		// Only the shown time is cleared; key keeps its last value until a new slot is picked or
		// timeCancel runs.
		tv_appoint_serve_time.setText("");
	}

	/**
	 * Clearing key makes a later submit fail the time check until a slot is chosen again.
	 */
	public void timeCancel(View view) {
		key = null;
		ll_appoint_service_time.setVisibility(View.GONE);
	}

	private void initOtherSchedule() {
		// A null result or an empty list is reported as no bookable time and leaves the panel
		// hidden.
		if (otherTime != null && otherTime.getList().size() != 0) {
			timeAdapter.refresh(otherTime.getList());
			ll_appoint_service_time.setVisibility(View.VISIBLE);
		} else {
			showToastDialog("当前没有可预约时间");
		}
	}

	private void initArtificerSchedule() {
		if (artificerTime != null && artificerTime.getMap().size() != 0) {
			// A day chosen under an earlier schedule may be missing from the new map, so selection
			// falls back to day 0 before the buttons are highlighted.
			if (artificerTime.getMap().get(flag) == null) {
				flag = 0;
			}
			initButton();
			int j = btns.size();
			for (int i = 0; i < j; i++) {
				// Buttons 0 and 1 always read today and tomorrow, and their visibility is left
				// unchanged. Buttons 2 to 6 are hidden when their day is absent or empty, and
				// otherwise show that day's first slot name.
				if (i == 0) {
					btns.get(i).setText("今天");
				} else if (i == 1) {
					btns.get(i).setText("明天");
				} else if (artificerTime.getMap().get(i) == null || artificerTime.getMap().get(i).isEmpty()) {
					btns.get(i).setVisibility(View.GONE);
				} else {
					btns.get(i).setVisibility(View.VISIBLE);
					btns.get(i).setText(artificerTime.getMap().get(i).get(0).getName());
				}
			}
			// Day 0 must hold at least one slot here, whichever day flag selects; time starts as
			// that day's first slot name.
			time = artificerTime.getMap().get(0).get(0).getName();
			YSLog.i(TAG, "size:" + artificerTime.getMap().get(flag).size());
			timeAdapter.refresh(artificerTime.getMap().get(flag));
			ll_appoint_service_time.setVisibility(View.VISIBLE);
		} else {
			showToastDialog("当前没有可预约时间");
		}
	}

	/**
	 * 初始化按钮状态
	 */
	@SuppressLint("NewApi")
	private void initButton() {
		for (TextView b : btns) {
			b.setTextColor(getResources().getColor(R.color.color_font14));
			b.setSelected(false);
		}
		// flag must be within 0 to 6, the positions in btns.
		btns.get(flag).setTextColor(getResources().getColor(R.color.white));
		btns.get(flag).setSelected(true);
	}

	/**
	 * Re-highlights the day buttons after flag has changed. Roles 1 and 4 reload that day's slots;
	 * other roles reload the same otherTime list.
	 */
	private void OnButtonClick() {
		initButton();

		if (1 == role || 4 == role) {
			// The selected day must have at least one slot; its first slot's name becomes the day
			// part of time.
			time = artificerTime.getMap().get(flag).get(0).getName();
			timeAdapter.refresh(artificerTime.getMap().get(flag));
		} else {
			// otherTime has no per-day split, so every button reloads the same list.
			timeAdapter.refresh(otherTime.getList());
		}
	}

	private void onTimeSelected() {
		tv_appoint_serve_time.setText(time);
		ll_appoint_service_time.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Each tv_tryless_n button sets flag to n minus 1 before redrawing the selection.
		switch (v.getId()) {
		case R.id.tv_tryless_1:
			flag = 0;
			OnButtonClick();
			break;
		case R.id.tv_tryless_2:
			flag = 1;
			OnButtonClick();
			break;
		case R.id.tv_tryless_3:
			flag = 2;
			OnButtonClick();
			break;
		case R.id.tv_tryless_4:
			flag = 3;
			OnButtonClick();
			break;
		case R.id.tv_tryless_5:
			flag = 4;
			OnButtonClick();
			break;
		case R.id.tv_tryless_6:
			flag = 5;
			OnButtonClick();
			break;
		case R.id.tv_tryless_7:
			flag = 6;
			OnButtonClick();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取时间表
	 */
	private boolean getSchedule() {
		return TrylessController.getInstance().getSchedule(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, AppointActivity.this);
			}
		}, gid);
	}

	/**
	 * Returns whether the request was issued; selectServeTime shows the progress dialog only on
	 * true. Inside these callbacks, flag is the callback's parameter, not the selected-day field.
	 */
	private boolean appointArtificerTime() {
		return ServingController.getInstance().appointArtificerTime(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				artificerTime = (DayTimeViewModel) object;
				initArtificerSchedule();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, AppointActivity.this);
			}
		}, gid, roleName, item_id, type);
	}

	private boolean appointOtherTime() {
		return ServingController.getInstance().appointOtherTime(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				otherTime = (OtherTimeViewModel) object;
				initOtherSchedule();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, AppointActivity.this);
			}
		}, gid, roleName, item_id, type);
	}

	private boolean percustomschedule() {
		return HomeController.getInstance().schedule(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				removeProgressDialog();
				// The private-custom schedule is converted into the same day map that role 1 uses,
				// so the day buttons and slot list work the same way.
				artificerTime = toDayTime((PrivateCustomScheduleViewModel) object);
				initArtificerSchedule();
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, AppointActivity.this);
			}
		}, gid);
	}

	/**
	 * 私人定制时间表按天排成时间列表：每天三个时段（am、pm1、pm2），2 可预约，1 已约满
	 */
	private DayTimeViewModel toDayTime(PrivateCustomScheduleViewModel schedule) {
		DayTimeViewModel dayTime = new DayTimeViewModel();
		// Builds at most seven days, one per day button. Day i of the schedule becomes map key i.
		for (int i = 0; i < schedule.getLists().size() && i < btns.size(); i++) {
			PrivateCustomScheduleEntity s = schedule.getLists().get(i);
			List<TimeEntity> list = new ArrayList<TimeEntity>();
			list.add(percustomTime(s, "am", " 10:00 - 12:00", s.getAm()));
			list.add(percustomTime(s, "pm1", " 13:30 - 15:00", s.getPm_one()));
			list.add(percustomTime(s, "pm2", " 15:00 - 18:00", s.getPm_two()));
			// Every day gets all three slots whatever their status; the adapter receives the
			// status to show with each slot.
			dayTime.getMap().put(i, list);
		}
		return dayTime;
	}

	private TimeEntity percustomTime(PrivateCustomScheduleEntity s, String key, String time, int status) {
		TimeEntity t = new TimeEntity();
		t.setName(s.getName());
		// The slot time is the day name followed by the fixed range. For example, name "N" with
		// the am range gives "N 10:00 - 12:00".
		t.setTime(s.getName() + time);
		t.setKey(key);
		t.setStatus(String.valueOf(status));
		return t;
	}

	/**
	 * Submits the role 4 booking. A failure clears valid so the form can be sent again, and a
	 * success closes the screen after one second via mHandler.
	 */
	private boolean appoint() {
		return HomeController.getInstance().appoint(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag) {
				super.onSuccess(flag);
				removeProgressDialog();
				showToastDialog("预约成功");
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				valid = false;
				ExceptionUtil.catchException(error, AppointActivity.this);
			}
		}, gid, name, phone, address, date, key, remark);
	}

	/**
	 * Submits bookings for roles other than 4. Its failure and success handling matches appoint,
	 * but it sends order_id, service_mode and roleName.
	 */
	private boolean appointService() {
		return ServingController.getInstance().appointService(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag) {
				super.onSuccess(flag);
				removeProgressDialog();
				showToastDialog("预约成功");
				mHandler.sendEmptyMessageDelayed(0, 1000);
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				valid = false;
				ExceptionUtil.catchException(error, AppointActivity.this);
			}
		}, order_id, name, phone, address, date, key, service_mode, remark, null, roleName);
	}

	@Override
	public void onTimeSelect(TimeEntity t) {
		// Role 1 appends the slot's time to the day name held in time. For example, "D" and
		// "10:00" give "D 10:00".
		if (role == 1) {
			time = time + " " + t.getTime();
		} else {
			// Other roles keep the first 16 characters of the slot's time text, which must be at
			// least that long or substring throws.
			time = t.getTime().substring(0, 16);
		}
		// The key stored here is the one toAppoint sends, and the panel closes via onTimeSelected.
		key = t.getKey();
		onTimeSelected();
	}
}
