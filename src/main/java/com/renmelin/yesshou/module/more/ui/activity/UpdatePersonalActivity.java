/*
 * Edits one part of the user's profile on a single screen, picked by the "FROM" extra: nickname,
 * weight-loss declaration, shipping address, bound phone or bound email. onCreate reads that extra
 * and the cached user information from the local database, hides every section, then shows only
 * the chosen one and fills it. The submit handler branches on the same value to a controller
 * request; its success callbacks close the progress dialog, copy accepted values into the database
 * and SharedPreferences, and finish the screen. Address areas are picked in AreaListActivity as a
 * province, city, district chain linked by parent ids. Phone binding needs an SMS code, whose
 * button is locked by a 60-second countdown thread posting to mHandler.
 */
package com.renmelin.yesshou.module.more.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.EditTextUtil;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.account.controller.RegOrFindController;
import com.renmelin.yesshou.module.account.model.UserEntity;
import com.renmelin.yesshou.module.more.controller.UserInformationController;
import com.renmelin.yesshou.module.more.model.AddressEntity;
import com.renmelin.yesshou.module.more.model.AreaEntity;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;

/**
 * 个人信息部分模块界面
 */

public class UpdatePersonalActivity extends YesshouActivity implements
		View.OnClickListener {

	/**
	 * Message codes for mHandler: REFRESH_TIME redraws the countdown text and locks the code
	 * button, RECOVERY unlocks it and restores its label.
	 */
	protected static final int REFRESH_TIME = 0x1;
	protected static final int RECOVERY = 0x2;

	// 通用
	private UserEntity user;
	private RelativeLayout rl_nickname;
	private RelativeLayout rl_select_province;
	private RelativeLayout rl_select_area;
	private RelativeLayout rl_select_city;
	private RelativeLayout rl_declaration;
	private LinearLayout ll_address;
	private LinearLayout ll_update_phone;
	private LinearLayout ll_update_email;

	private EditText et_update_nickname;
	private EditText et_declaration;
	private EditText et_address_name;
	private EditText et_address_phone;
	private EditText et_address_detail;
	private EditText et_address_zip_code;
	private EditText et_update_email;
	private EditText et_bind_mobile;
	private EditText et_bind_password_code;

	private TextView tv_update_title;
	private TextView tv_bind_get_code;
	private TextView ib_try_less_details_collect;// 提交

	private TextView tv_update_binded_phone;
	private TextView tv_is_binding_email;

	private TextView tv_address_province;
	private TextView tv_address_city;
	private TextView tv_address_area;

	private Button btn_update_submit;

	/**
	 * Built on the thread that creates the activity, so the countdown thread never touches views
	 * itself and only posts these codes for this handler to apply.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_TIME:
				tv_bind_get_code.setClickable(false);
				tv_bind_get_code.setTextColor(getResources().getColor(
						R.color.color_font14));
				// time is read when the message is handled, not when it was sent.
				tv_bind_get_code.setText(time + "秒后可重新获取");
				break;
			case RECOVERY:
				tv_bind_get_code.setClickable(true);
				tv_bind_get_code.setTextColor(getResources().getColor(
						R.color.color_font1));
				tv_bind_get_code.setText("获取验证码");
				break;
			}
		};
	};
	// 判断需要做什么业务
	private String from;
	// 提交
	private String key;
	/**
	 * Holds the text sent for "intro" or "uname"; after the server accepts it,
	 * updateUserInformationInDB writes this same value locally.
	 */
	private String value;
	/**
	 * Passed unchanged with isfrom to sendVerifySMS; neither is changed anywhere in this class.
	 */
	private int isverify = 0;
	/**
	 * Filled by initAddress from the local database, then updated in place by addressSubmit before
	 * it is sent.
	 */
	private AddressEntity address;

	/**
	 * The chosen province, city and district; addressSubmit refuses to send until all three are
	 * set, either by the picker results or by restoring a stored address.
	 */
	private AreaEntity area_province;
	private AreaEntity area_city;
	private AreaEntity area_area;
	// 提交绑定个人信息
	private String email;
	/**
	 * Seconds left in the SMS countdown; written by the countdown thread and read by mHandler.
	 */
	private int time = 60;
	/**
	 * Shared by the get-code click and phoneSubmit, and written locally by
	 * updateUserInformationInDB after a successful bind.
	 */
	private String mobile;
	private String mcode;

	/**
	 * Parent id for the province list; 0 is passed as is to AreaListActivity.
	 */
	private int province_pid = 0;
	/**
	 * -1 means no province is chosen yet; otherwise the chosen province's id, used as parent for
	 * the city list.
	 */
	private int city_pid = -1;
	/**
	 * -1 means no city is chosen yet; otherwise the chosen city's id, used as parent for the
	 * district list.
	 */
	private int area_pid = -1;
	/**
	 * Null-checked before use in most init methods, since the database may hold no row for the
	 * current user.
	 */
	private UserInformationEntity userInformation;
	/**
	 * These must equal the literals 100, 101 and 102 passed in the select methods, because
	 * onActivityResult matches results against these fields.
	 */
	private final int requestCodeProvince = 100;
	private final int requestCodeCity = 101;
	private final int requestCodeArea = 102;

	private String isfrom = "binding";

	/**
	 * The from values handled are "nickname", "declaration", "address", "phone" and "email"; any
	 * other value leaves every section hidden.
	 */
	public static void startAction(Context context, String from) {
		Intent intent = new Intent(context, UpdatePersonalActivity.class);
		intent.putExtra("FROM", from);
		context.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		setContentView(R.layout.activity_update_personal);
		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickname);
		rl_select_province = (RelativeLayout) findViewById(R.id.rl_select_province);
		rl_select_area = (RelativeLayout) findViewById(R.id.rl_select_area);
		rl_select_city = (RelativeLayout) findViewById(R.id.rl_select_city);
		rl_select_province = (RelativeLayout) findViewById(R.id.rl_select_province);
		rl_declaration = (RelativeLayout) findViewById(R.id.rl_declaration);
		ll_address = (LinearLayout) findViewById(R.id.ll_address);
		ll_update_phone = (LinearLayout) findViewById(R.id.ll_update_phone);
		ll_update_email = (LinearLayout) findViewById(R.id.ll_update_email);

		et_update_nickname = (EditText) findViewById(R.id.et_update_nickname);
		et_declaration = (EditText) findViewById(R.id.et_declaration);
		et_address_name = (EditText) findViewById(R.id.et_address_name);
		et_address_phone = (EditText) findViewById(R.id.et_address_phone);
		et_address_detail = (EditText) findViewById(R.id.et_address_detail);
		et_address_zip_code = (EditText) findViewById(R.id.et_address_zip_code);
		et_update_email = (EditText) findViewById(R.id.et_update_email);
		et_bind_mobile = (EditText) findViewById(R.id.et_bind_mobile);
		et_bind_password_code = (EditText) findViewById(R.id.et_bind_password_code);

		tv_update_title = (TextView) findViewById(R.id.tv_update_title);
		tv_bind_get_code = (TextView) findViewById(R.id.tv_bind_get_code);
		tv_update_binded_phone = (TextView) findViewById(R.id.tv_update_binded_phone);
		tv_is_binding_email = (TextView) findViewById(R.id.tv_is_binding_email);

		tv_address_province = (TextView) findViewById(R.id.tv_address_province);
		tv_address_city = (TextView) findViewById(R.id.tv_address_city);
		tv_address_area = (TextView) findViewById(R.id.tv_address_area);
		btn_update_submit = (Button) findViewById(R.id.btn_update_submit);
		ib_try_less_details_collect = (TextView) findViewById(R.id.ib_try_less_details_collect);

		initEditText();
	}

	private void initEditText() {
		EditTextUtil.initEditText(et_declaration);
		EditTextUtil.initEditText(et_address_phone);
		EditTextUtil.initEditText(et_address_detail);
		EditTextUtil.initEditText(et_address_zip_code);
	}

	@Override
	public void initListener() {
		super.initListener();
		rl_select_province.setOnClickListener(this);
		rl_select_city.setOnClickListener(this);
		rl_select_area.setOnClickListener(this);
		tv_bind_get_code.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// Kept so that nickname and phone changes can also be written back to SharedPreferences
		// after the server accepts them.
		user = MySharedPreferencesMgr.getUserEntity();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		from = this.getIntent().getStringExtra("FROM");
		userInformation = YesshouDBHelp.getInstance()
				.getCurrentUserInformation();
		// initContentView uses views found in initView, so those must be in place once
		// super.onCreate returns; hiding everything first lets initShowView turn on just one
		// section.
		initContentView();
		initShowView();
	}

	/**
	 * 判断是从哪个界面跳转过来，进行初始化界面操作
	 */
	private void initShowView() {
		// Each branch shows one section and picks the submit control: the text control for
		// nickname, declaration and address, the button for phone and email.
		if ("nickname".equals(from)) {
			rl_nickname.setVisibility(View.VISIBLE);
			ib_try_less_details_collect.setVisibility(View.VISIBLE);
			btn_update_submit.setVisibility(View.GONE);
			tv_update_title.setText(R.string.update_title_nickname);
			initUsername();
		} else if ("declaration".equals(from)) {
			rl_declaration.setVisibility(View.VISIBLE);
			ib_try_less_details_collect.setVisibility(View.VISIBLE);
			btn_update_submit.setVisibility(View.GONE);
			tv_update_title
					.setText(R.string.personal_information_declaration_of_weight_loss);
			initIntro();
		} else if ("address".equals(from)) {
			ll_address.setVisibility(View.VISIBLE);
			ib_try_less_details_collect.setVisibility(View.VISIBLE);
			btn_update_submit.setVisibility(View.GONE);
			tv_update_title.setText(R.string.personal_information_address);
			// A true return means the request went out, and its callbacks fill the form later; on
			// false the form is filled at once from the local database.
			if (getAddress()) {
				showProgressDialog();
			} else {
				initAddress();
			}
		} else if ("phone".equals(from)) {
			ll_update_phone.setVisibility(View.VISIBLE);
			ib_try_less_details_collect.setVisibility(View.GONE);
			btn_update_submit.setVisibility(View.VISIBLE);
			tv_update_title.setText(R.string.personal_information_phone);
			// 绑定手机界面
			initPhone();
		} else if ("email".equals(from)) {
			ll_update_email.setVisibility(View.VISIBLE);
			ib_try_less_details_collect.setVisibility(View.GONE);
			btn_update_submit.setVisibility(View.VISIBLE);
			tv_update_title.setText(R.string.personal_information_email);
			// 绑定邮箱
			initEmail();
		}

	}

	/**
	 * Resets the screen to no visible section and no submit control.
	 */
	private void initContentView() {
		rl_nickname.setVisibility(View.GONE);
		rl_declaration.setVisibility(View.GONE);
		ll_address.setVisibility(View.GONE);
		ll_update_email.setVisibility(View.GONE);
		ll_update_phone.setVisibility(View.GONE);
		btn_update_submit.setVisibility(View.GONE);
		ib_try_less_details_collect.setVisibility(View.GONE);
	}

	/**
	 * 初始化绑定的手机
	 */
	private void initPhone() {
		if (userInformation.getPhone() != null) {
			tv_update_binded_phone.setText(userInformation.getPhone());
		}
	}

	private void initEmail() {
		if (userInformation != null) {
			// Only 1 and 0 change the label; any other value keeps the layout's default text.
			if (userInformation.getActivate_email() == 1) {
				tv_is_binding_email.setText(userInformation.getEmail());
			} else if (userInformation.getActivate_email() == 0) {
				tv_is_binding_email.setText("您还未绑定邮箱");
			}
		}
	}

	private void initUsername() {
		if (userInformation != null) {
			if (userInformation.getUname() != null) {
				et_update_nickname.setText(userInformation.getUname());
			}
		}
	}

	private void initIntro() {
		if (userInformation != null) {
			if (userInformation.getIntro() != null) {
				et_declaration.setText(userInformation.getIntro());
			}
		}
	}

	/**
	 * 初始化地址信息
	 */
	private void initAddress() {
		// Reads the stored address; when none exists the form stays as laid out and no area is
		// chosen.
		address = YesshouDBHelp.getInstance().getCurrentAddress();
		if (address != null) {
			YSLog.i(TAG, "address" + address.toString());
			if (address.getUsername() != null) {
				et_address_name.setText(address.getUsername());
			}
			if (address.getPhone() != null) {
				et_address_phone.setText(address.getPhone());
			}
			// area_addr holds the three area names joined by underscores, for example "P_C_D"
			// gives addr[0]="P", addr[1]="C", addr[2]="D".
			String[] addr = address.getArea_addr().split("_");

			// A stored name wins; the split part is used only when the name is null and the split
			// gave at least three parts, otherwise the label keeps its text.
			if (address.getProvince_name() != null) {
				tv_address_province.setText(address.getProvince_name());
			} else if (addr.length >= 3) {
				tv_address_province.setText(addr[0]);
			}
			if (address.getCity_name() != null) {
				tv_address_city.setText(address.getCity_name());
			} else if (addr.length >= 3) {
				tv_address_city.setText(addr[1]);
			}

			if (address.getArea_name() != null) {
				tv_address_area.setText(address.getArea_name());
			} else if (addr.length >= 3) {
				tv_address_area.setText(addr[2]);
			}

			if (address.getAddr() != null) {
				et_address_detail.setText(address.getAddr());
			}
			if (address.getZipcode() != null) {
				et_address_zip_code.setText(address.getZipcode());
			}

			// Restoring the stored areas and parent ids lets the address be sent, and city and
			// district be chosen, without choosing the province again; an area the stored address
			// lacks stays unchosen. The stored ids must be numeric strings or Integer.valueOf throws.
			if (!YSStrUtil.isEmpty(address.getProvince())) {
				area_province = new AreaEntity();
				area_province.setArea_id(address.getProvince());
				area_province.setTitle(address.getProvince_name());
				city_pid = Integer.valueOf(address.getProvince());
			}
			if (!YSStrUtil.isEmpty(address.getCity())) {
				area_city = new AreaEntity();
				area_city.setArea_id(address.getCity());
				area_city.setTitle(address.getCity_name());
				area_pid = Integer.valueOf(address.getCity());
			}
			if (!YSStrUtil.isEmpty(address.getArea())) {
				area_area = new AreaEntity();
				area_area.setArea_id(address.getArea());
				area_area.setTitle(address.getArea_name());
			}

		}
	}

	/**
	 * 提交按钮
	 */
	public void updateSubmit(View view) {
		// Address, phone and email have their own submit paths and return; declaration and
		// nickname set key and value, then share the single field update below.
		if ("address".equals(from)) {
			addressSubmit();
			return;
		} else if ("declaration".equals(from)) {
			key = "intro";
			value = et_declaration.getText().toString();
		} else if ("nickname".equals(from)) {
			key = "uname";
			value = et_update_nickname.getText().toString();
		} else if ("phone".equals(from)) {
			phoneSubmit();// 手机绑定提交
			return;
		} else if ("email".equals(from)) {
			emailSubmit();// email提交
			return;
		}
		// A false return means the request was not sent, so the user is asked to check the network
		// instead of waiting on a dialog.
		if (updateUserInformation()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
	}

	/**
	 * 提交邮箱到服务器
	 */
	private void emailSubmit() {
		// Sent as typed; success shows the server's message and keeps the screen open.
		email = et_update_email.getText().toString();
		if (bindingEmail()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
	}

	/**
	 * 获取地址信息填写的数据，提交
	 */
	private void addressSubmit() {
		// address comes from initAddress and is null if no stored address exists.
		if (address == null) {
			address = new AddressEntity();
		}
		// Fields are checked in screen order and the first missing one shows its prompt and stops
		// the submit; fields set before it stay on address. Example: a name with an empty phone
		// sets the username, shows the phone prompt and sends nothing.
		if (!YSStrUtil.isEmpty(et_address_name.getText().toString())) {
			address.setUsername(et_address_name.getText().toString());
		} else {
			showToastDialog("请填写收件人姓名");
			return;
		}
		if (!YSStrUtil.isEmpty(et_address_phone.getText().toString())) {
			address.setPhone(et_address_phone.getText().toString());
		} else {
			showToastDialog("请填写收件人电话");
			return;
		}
		if (area_province != null) {
			address.setProvince(area_province.getArea_id());
			address.setProvince_name(area_province.getTitle());
		} else {
			showToastDialog("请先选择省市");
			return;
		}
		if (area_city != null) {
			address.setCity(area_city.getArea_id());
			address.setCity_name(area_city.getTitle());
		} else {
			showToastDialog("请先选择城市");
			return;
		}
		if (area_area != null) {
			address.setArea(area_area.getArea_id());
			address.setArea_name(area_area.getTitle());
		} else {
			showToastDialog("请先选择区县");
			return;
		}
		if (!YSStrUtil.isEmpty(et_address_detail.getText().toString())) {
			address.setAddr(et_address_detail.getText().toString());
		} else {
			showToastDialog("请填写详细地址");
			return;
		}
		if (!YSStrUtil.isEmpty(et_address_zip_code.getText().toString())) {
			address.setZipcode(et_address_zip_code.getText().toString());
		} else {
			showToastDialog("请填写邮编");
			return;
		}

		// Only a fully filled entity reaches the request; the dialog is closed by the request's
		// callbacks.
		if (updateAddress(address)) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}

	}

	/**
	 * 选择省份
	 */
	private void selectProvince() {
		// The province list is opened with parent id province_pid and request code 100; the choice
		// comes back in onActivityResult.
		AreaListActivity
				.startAction(this, "province", province_pid, 100);
	}

	/**
	 * 选择城市
	 */
	private void selectCity() {
		// A city list needs the province's id, so without one the user is sent back to pick the
		// province first.
		if (city_pid == -1) {
			showToastDialog("请先选择省市");
		} else {
			AreaListActivity.startAction(this, "city", city_pid, 101);
		}
	}

	/**
	 * 选择区县
	 */
	private void selectArea() {
		// The district list needs the city's id, which exists only after a province and a city are
		// chosen or restored.
		if (city_pid == -1) {
			showToastDialog("请先选择省市");
		} else if (area_pid == -1) {
			showToastDialog("请先选择城市");
		} else {
			AreaListActivity.startAction(this, "area", area_pid, 102);
		}
	}

	@Override
	public void back(View view) {
		finish();
	}

	/**
	 * Runs after the server has accepted the change and copies it into the local user row, matched
	 * by uid; nickname and phone also go to SharedPreferences, while the address and email
	 * branches write nothing.
	 */
	public void updateUserInformationInDB() {
		if ("address".equals(from)) {

		} else if ("declaration".equals(from)) {

			// The declaration is written only to the database, not to SharedPreferences.
			userInformation.setIntro(value);

			userInformation
					.updateAll(" uid = ? ", userInformation.getUid());
		} else if ("nickname".equals(from)) {
			// The nickname is written to both stores so that both hold the new name.
			userInformation.setUname(value);
			userInformation
					.updateAll(" uid = ? ", userInformation.getUid());
			// 更新SharedPreferences
			user.uname = value;

			MySharedPreferencesMgr.serUserEntity(user);
		} else if ("phone".equals(from)) {
			// mobile is the number sent by phoneSubmit and accepted by the server.
			userInformation.setPhone(mobile);
			userInformation.updateAll(" uid = ?", userInformation.getUid());
			// 更新SharedPreferences
			user.phone = mobile;
			MySharedPreferencesMgr.serUserEntity(user);
		} else if ("email".equals(from)) {

		}
	}

	public boolean updateUserInformation() {
		YSLog.i(TAG, "key:" + key + "----value:" + value);
		// Returns whether the controller sent the request; the outcome arrives in the callback
		// below.
		return UserInformationController.getInstance().updateUserInformation(
				this, new UICallbackImpl() {
					@Override
					public void onSuccess(int flag) {
						super.onSuccess(flag);
						// The local write happens before finish so the new value is stored by the
						// time the screen closes.
						updateUserInformationInDB();
						removeProgressDialog();
						finish();
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error,
								UpdatePersonalActivity.this);
					}
				}, key, value);
	}

	public boolean updateAddress(AddressEntity address) {
		// On success the dialog is closed and the screen finished; nothing is written to the local
		// database here.
		return UserInformationController.getInstance().updateAddress(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag) {
						super.onSuccess(flag);
						removeProgressDialog();
						finish();
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error,
								UpdatePersonalActivity.this);
						YSLog.i(TAG + "onFailue", error.toString());
					}
				}, address);
	}

	/**
	 * 绑定手机提交
	 */
	private void phoneSubmit() {
		// Both fields are read fresh from the inputs; an empty mobile or code shows a prompt and
		// nothing is sent.
		mcode = et_bind_password_code.getText().toString();
		mobile = et_bind_mobile.getText().toString();
		if (YSStrUtil.isEmpty(mobile)) {
			showToastDialog("请填写手机号");
		} else if (YSStrUtil.isEmpty(mcode)) {
			showToastDialog("请填写验证码");
		} else if (bindingPhone()) {
			showProgressDialog();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSLog.i(TAG, "requestCode:" + requestCode + "resultCode:" + resultCode);
		// The list screen returns RESULT_OK with the matching extra; Back gives RESULT_CANCELED.
		if (requestCode == requestCodeProvince && resultCode == RESULT_OK) {
			area_province = (AreaEntity) data
					.getSerializableExtra("province");
			YSLog.i(TAG, area_province.toString());
			// The chosen province's id becomes the parent for the city list; for example area_id
			// "19" sets city_pid to 19. The id must be numeric or Integer.valueOf throws.
			city_pid = Integer.valueOf(area_province.getArea_id());
			YSLog.i(TAG, "city_pid:" + city_pid);
			tv_address_province.setText(area_province.getTitle());
		} else if (requestCode == requestCodeCity && resultCode == RESULT_OK) {
			area_city = (AreaEntity) data.getSerializableExtra("city");
			// Likewise the chosen city's id becomes the parent for the district list.
			area_pid = Integer.valueOf(area_city.getArea_id());
			tv_address_city.setText(area_city.getTitle());
		} else if (requestCode == requestCodeArea && resultCode == RESULT_OK) {
			area_area = (AreaEntity) data.getSerializableExtra("area");
			YSLog.i(TAG, area_area.toString());
			tv_address_area.setText(area_area.getTitle());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_select_province:
			selectProvince();
			break;
		case R.id.rl_select_city:
			selectCity();
			break;
		case R.id.rl_select_area:
			selectArea();
			break;
		case R.id.tv_bind_get_code:
			// Read here from the same input that phoneSubmit uses, so the code is requested for
			// the number shown in the field.
			mobile = et_bind_mobile.getText().toString();
			if (YSStrUtil.isEmpty(mobile)) {

			} else {
				// The progress dialog is shown only when the request was accepted; an empty mobile
				// number sends nothing and gives no prompt.
				if (sendVerifySMS()) {
					showProgressDialog();
				}
			}
			break;
		default:
			break;
		}
	}

	private boolean getAddress() {
		// Both callbacks call initAddress, which reads the local database, so the form shows
		// whatever the database holds once the request ends, whether it succeeded or failed.
		return UserInformationController.getInstance().getAddress(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag) {
						super.onSuccess(flag);
						removeProgressDialog();
						initAddress();
						YSLog.i(TAG, "onSuccess");
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error,
								UpdatePersonalActivity.this);
						initAddress();
						YSLog.i(TAG + "onFailue", error.toString());
					}
				});
	}

	private boolean bindingEmail() {
		return UserInformationController.getInstance().bindingEmail(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						removeProgressDialog();
						// The server's message is shown only when the result is a BaseEntity; the
						// screen stays open either way.
						if (object != null && object instanceof BaseEntity) {
							BaseEntity baseEntity = (BaseEntity) object;
							showToastDialog(baseEntity.message);
						}
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error,
								UpdatePersonalActivity.this);
						YSLog.i(TAG + "onFailue", error.toString());
					}
				}, email);
	}

	private boolean bindingPhone() {
		return UserInformationController.getInstance().bindingPhone(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag) {
						super.onSuccess(flag);
						removeProgressDialog();
						// The dialog is closed before the local write, and the screen is finished
						// only after mobile has been stored.
						updateUserInformationInDB();
						finish();
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error,
								UpdatePersonalActivity.this);
					}
				}, mobile, mcode);
	}

	private boolean sendVerifySMS() {
		return RegOrFindController.getInstance().sendVerifySMS(this,
				new UICallbackImpl() {
					@Override
					public void onSuccess(int flag, Object object) {
						super.onSuccess(flag, object);
						// The countdown starts only once the SMS request succeeds.
						wait60Second();
						removeProgressDialog();
					}

					@Override
					public void onFailue(int flag, Object obj, Throwable error) {
						super.onFailue(flag, obj, error);
						ExceptionUtil.catchException(error,
								UpdatePersonalActivity.this);
					}
				}, mobile, isverify, isfrom);
	}

	/**
	 * Resets time to 60 and counts down on a background thread, sending one REFRESH_TIME message
	 * each second and RECOVERY at the end.
	 */
	private void wait60Second() {
		time = 60;
		Thread downTimer = new Thread() {
			public void run() {
				super.run();
				while (time > 0) {
					try {
						// time is decremented before the sleep, so the first refresh, about a
						// second after start, shows 59 and the last shows 0; an interrupt skips
						// that second's message but the loop still goes on.
						time--;
						Thread.sleep(1000);
						mHandler.sendEmptyMessage(REFRESH_TIME);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
				// The loop stops only when time reaches 0, so this sends the unlock message once
				// the countdown ends.
				if (time == 0) {
					mHandler.sendEmptyMessage(RECOVERY);
				}
			}
		};
		downTimer.start();
	}
}
