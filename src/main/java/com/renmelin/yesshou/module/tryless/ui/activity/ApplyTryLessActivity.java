/*
 * Books a trial ("try-less") service slot: the screen is opened with a details model, fetches the
 * service schedule for the user, and lets the user pick a day button and then one of six time
 * slots before submitting name, phone and requirements. Day selection is held in flag, which
 * indexes both the seven day buttons and the schedule list. Slot selection is held in iQuantum,
 * time and date. Clicks on day buttons, clicks on slots and the schedule callback all read and
 * write these shared fields. The schedule request is asynchronous, so slot buttons are ignored
 * until a schedule with an entry at flag has arrived. Submission maps the chosen slot to a period
 * code and sends everything through TrylessController, opening the completion screen on success.
 */
package com.renmelin.yesshou.module.tryless.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.module.account.model.UserEntity;
import com.renmelin.yesshou.module.tryless.controller.TrylessController;
import com.renmelin.yesshou.module.tryless.model.TrylessDetailsViewModel;
import com.renmelin.yesshou.module.tryless.model.TrylessScheduleEntity;
import com.renmelin.yesshou.module.tryless.model.TrylessScheduleListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请试减
 * 
 * @类名:ApplyTryLessActivity
 */
public class ApplyTryLessActivity extends YesshouActivity implements
		View.OnClickListener {

	private LinearLayout ll_apply_try_less_time;// 选择试减时间
	private TextView tv_apply_try_less_call_yesshou;// 试减投拆
	private TextView tv_apply_try_less_serve_time;// 预约服务时间
	private TextView et_apply_try_less_demand;// 试减需求
	private EditText et_apply_try_less_phone;// 手机号
	private EditText et_apply_try_less_name;// 真实姓名
	private TextView tv_tryless_1, tv_tryless_2, tv_tryless_3, tv_tryless_4,
			tv_tryless_5, tv_tryless_6, tv_tryless_7, tv_tryless_time_1,
			tv_tryless_time_2, tv_tryless_time_3, tv_tryless_time_4,
			tv_tryless_time_5, tv_tryless_time_6;
	/**
	 * Insertion order in initView makes index i here the button for schedule entry i and for flag
	 * value i.
	 */
	private List<TextView> btns = new ArrayList<TextView>();

	private TrylessScheduleListEntity trylessSchedule;// 服务时间表
	/** 当前点击按钮索引 */
	private int flag = 0;
	/** 预约时间 */
	private String time;
	/** 时间段 */
	private String quantum;
	/** 手机号 */
	private String phone;
	/** 当前点击的都少钟 */
	private int iQuantum = 0;
	/** 当前用户ID */
	private String guid;
	/** 日期 */
	private String date;
	/** 申请需求 */
	private String reason;
	/** 姓名 */
	private String name;
	private UserEntity userEntity;
	/** 任务ID */
	private String task_id;
	private TrylessDetailsViewModel trylessDetails;

	/**
	 * initData reads the model back with getSerializableExtra under this same key, so the key and
	 * the Serializable form must match.
	 */
	public static void startAction(Context c, TrylessDetailsViewModel trylessDetails) {
		Intent intent = new Intent(c, ApplyTryLessActivity.class);
		intent.putExtra("trylessDetails", trylessDetails);
		c.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.activity_apply_try_less);
		ll_apply_try_less_time = (LinearLayout) findViewById(R.id.ll_apply_try_less_time);
		tv_apply_try_less_call_yesshou = (TextView) findViewById(R.id.tv_apply_try_less_call_yesshou);
		tv_apply_try_less_serve_time = (TextView) findViewById(R.id.tv_apply_try_less_serve_time);
		et_apply_try_less_demand = (TextView) findViewById(R.id.et_apply_try_less_demand);
		tv_tryless_1 = (TextView) findViewById(R.id.tv_tryless_1);
		tv_tryless_2 = (TextView) findViewById(R.id.tv_tryless_2);
		tv_tryless_3 = (TextView) findViewById(R.id.tv_tryless_3);
		tv_tryless_4 = (TextView) findViewById(R.id.tv_tryless_4);
		tv_tryless_5 = (TextView) findViewById(R.id.tv_tryless_5);
		tv_tryless_6 = (TextView) findViewById(R.id.tv_tryless_6);
		tv_tryless_7 = (TextView) findViewById(R.id.tv_tryless_7);
		// These seven day buttons are added in display order; initButton and initSchedule index
		// this list by flag and by schedule position.
		btns.add(tv_tryless_1);
		btns.add(tv_tryless_2);
		btns.add(tv_tryless_3);
		btns.add(tv_tryless_4);
		btns.add(tv_tryless_5);
		btns.add(tv_tryless_6);
		btns.add(tv_tryless_7);
		tv_tryless_time_1 = (TextView) findViewById(R.id.tv_tryless_time_1);
		tv_tryless_time_2 = (TextView) findViewById(R.id.tv_tryless_time_2);
		tv_tryless_time_3 = (TextView) findViewById(R.id.tv_tryless_time_3);
		tv_tryless_time_4 = (TextView) findViewById(R.id.tv_tryless_time_4);
		tv_tryless_time_5 = (TextView) findViewById(R.id.tv_tryless_time_5);
		tv_tryless_time_6 = (TextView) findViewById(R.id.tv_tryless_time_6);
		et_apply_try_less_phone = (EditText) findViewById(R.id.et_apply_try_less_phone);
		et_apply_try_less_name = (EditText) findViewById(R.id.et_apply_try_less_name);
	}

	@Override
	public void initListener() {
		super.initListener();
		// All thirteen buttons share this activity's onClick; setTime later makes full slots
		// non-clickable so they stop delivering clicks.
		tv_tryless_1.setOnClickListener(this);
		tv_tryless_2.setOnClickListener(this);
		tv_tryless_3.setOnClickListener(this);
		tv_tryless_4.setOnClickListener(this);
		tv_tryless_5.setOnClickListener(this);
		tv_tryless_6.setOnClickListener(this);
		tv_tryless_7.setOnClickListener(this);
		tv_tryless_time_1.setOnClickListener(this);
		tv_tryless_time_2.setOnClickListener(this);
		tv_tryless_time_3.setOnClickListener(this);
		tv_tryless_time_4.setOnClickListener(this);
		tv_tryless_time_5.setOnClickListener(this);
		tv_tryless_time_6.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// When the extra is missing or of another type, finish() only requests closing; the rest
		// of this method still runs with guid and task_id left null.
		Serializable object = getIntent().getSerializableExtra("trylessDetails");
		if (object instanceof TrylessDetailsViewModel) {
			trylessDetails = (TrylessDetailsViewModel) object;
			guid = trylessDetails.getUid();
			task_id = trylessDetails.getTask_id();
		} else {
			finish();
		}
		String text = "试减项目作为体验性项目，不收取任何费用，如有任何隐形消费请拨打官方热线进行投诉。投诉热线 :400-000-0000";
		tv_apply_try_less_call_yesshou.setText(Html.fromHtml(text));
		tv_apply_try_less_call_yesshou.setAutoLinkMask(Linkify.PHONE_NUMBERS);
		// LinkMovementMethod lets link spans in this text respond to taps.
		tv_apply_try_less_call_yesshou.setMovementMethod(LinkMovementMethod.getInstance());
		userEntity = MySharedPreferencesMgr.getUserEntity();
		// The stored phone only pre-fills the input; tryLessApplyNow rereads the input, so user
		// edits replace it.
		if (!YSStrUtil.isEmpty(userEntity.phone)) {
			et_apply_try_less_phone.setText(userEntity.phone);
			phone = userEntity.phone;
		}
		// The schedule arrives later through the callback in getSchedule, which fills the day
		// buttons via initSchedule.
		getSchedule();
	}

	/*
	 * 监听事件
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Day buttons always pass; slot buttons pass only once the schedule holds an entry at
		// flag, which keeps the get(flag) calls below in range. With three days loaded and flag 0,
		// a slot click proceeds; before loading, it returns here.
		if (!btns.contains(v) && (trylessSchedule == null || trylessSchedule.getList().size() <= flag)) {
			return;
		}
		switch (v.getId()) {

		/************************ 时间 ***********************************/
		case R.id.tv_tryless_1:
			// Each day case stores its index in flag before OnButtonClick, which reads it.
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

		case R.id.tv_tryless_time_1:
			iQuantum = 1;
			// The slot text is the day entry's name plus a fixed range: an entry named "05-20"
			// gives "05-20 10:00-12:00".
			time = trylessSchedule.getList().get(flag).getName() + " 10:00-12:00";
			onTimeSelected();
			break;
		case R.id.tv_tryless_time_2:
			iQuantum = 2;
			time = trylessSchedule.getList().get(flag).getName() + " 12:00-14:00";
			onTimeSelected();
			break;
		case R.id.tv_tryless_time_3:
			iQuantum = 3;
			time = trylessSchedule.getList().get(flag).getName() + " 14:00-16:00";
			onTimeSelected();
			break;
		case R.id.tv_tryless_time_4:
			iQuantum = 4;
			time = trylessSchedule.getList().get(flag).getName() + " 16:00-18:00";
			onTimeSelected();
			break;
		case R.id.tv_tryless_time_5:
			iQuantum = 5;
			time = trylessSchedule.getList().get(flag).getName() + " 18:00-20:00";
			onTimeSelected();
			break;
		case R.id.tv_tryless_time_6:
			iQuantum = 6;
			time = trylessSchedule.getList().get(flag).getName() + " 20:00-22:00";
			onTimeSelected();
			break;
		}
	}

	/**
	 * 按钮选择都少钟事件
	 */
	private void OnButtonClick() {
		// Highlighting happens first, so the pressed day shows as selected even while a refetch is
		// pending.
		initButton();
		// A missing schedule or a day index beyond the list triggers a new fetch; its callback
		// calls initSchedule, which applies setTime for the current flag.
		if (trylessSchedule == null || trylessSchedule.getList().size() <= flag) {
			// 当前服务数据
			if (!getSchedule()) {
				showToastDialog("请检查网络");
			}
		} else {
			// 按当前日期设置各时间段状态
			setTime(trylessSchedule.getList().get(flag));
		}
	}

	/**
	 * 时间选择好了事件
	 */
	private void onTimeSelected() {
		// Choosing a slot shows the chosen time and closes the time panel. The date is taken with
		// the slot, so a day looked at later without picking does not change it.
		date = trylessSchedule.getList().get(flag).getName();
		tv_apply_try_less_serve_time.setText(time);
		ll_apply_try_less_time.setVisibility(View.GONE);
	}

	/**
	 * 初始化按钮
	 */
	@SuppressLint("NewApi")
	private void initButton() {
		// Every button is reset to unselected grey first, so exactly one day, the one at flag,
		// ends up highlighted.
		for (TextView b : btns) {
			b.setTextColor(getResources().getColor(R.color.color_font14));
			b.setSelected(false);
		}
		btns.get(flag).setTextColor(getResources().getColor(R.color.white));
		btns.get(flag).setSelected(true);
	}

	/**
	 * 选择服务时间
	 * 
	 * @方法名:selectServeTime
	 * @返回值:void
	 */
	public void selectServeTime(View view) {
		// Only shows the slot panel; onTimeSelected and filterCancel hide it again.
		ll_apply_try_less_time.setVisibility(View.VISIBLE);

	}

	/**
	 * 立即申请
	 * 
	 * @方法名:tryLessApplyNow
	 * @返回值:void
	 */
	public void tryLessApplyNow(View view) {
		// Slot numbers 1 to 6 map to period codes in the order of the time ranges in onClick, e.g.
		// choosing 14:00-16:00 sets iQuantum 3 and sends "pm_one"; 0, meaning no slot chosen,
		// yields an empty code.
		switch (iQuantum) {
		case 1: // "am", "pm", "pm_one", "pm_two", "night", "night_one"
			quantum = "am";
			break;
		case 2:
			quantum = "pm";
			break;
		case 3:
			quantum = "pm_one";
			break;
		case 4:
			quantum = "pm_two";
			break;
		case 5:
			quantum = "night";
			break;
		case 6:
			quantum = "night_one";
			break;
		default:
			quantum = "";
			break;
		}
		// date is set only in onTimeSelected, so both checks fail until a slot has been picked.
		if (YSStrUtil.isEmpty(date) || YSStrUtil.isEmpty(quantum)) {
			showToastDialog("请选择预约时间");
			return;
		}
		// Checks run in order name, phone, requirements, and the first empty one shows its message
		// and stops submission.
		name = et_apply_try_less_name.getText().toString();
		if (YSStrUtil.isEmpty(name)) {
			showToastDialog("姓名不能为空");
			return;
		}
		phone = et_apply_try_less_phone.getText().toString();
		if (YSStrUtil.isEmpty(phone)) {
			showToastDialog("手机号码不能为空");
			return;
		}
		reason = et_apply_try_less_demand.getText().toString();
		if (YSStrUtil.isEmpty(reason)) {
			showToastDialog("申请需求不能为空");
			return;
		}
		// The progress dialog appears only when the controller reports the request as started; a
		// false result is shown as a network problem.
		if (applyTryless()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
	}

	/**
	 * 初始化服务都少钟
	 */
	private void initSchedule() {
		// An empty or absent schedule triggers another fetch; the fetch callback only calls back
		// here with a non-empty list, so this branch does not loop.
		if (trylessSchedule == null || trylessSchedule.getList().size() == 0) {
			// 当前服务数据
			if (!getSchedule()) {
				showToastDialog("请检查网络");
			}
		} else {
			initButton();
			// Entry i labels button i; with four entries, buttons five to seven keep the text they
			// already had.
			int j = trylessSchedule.getList().size();
			for (int i = 0; i < j; i++) {
				btns.get(i).setText(trylessSchedule.getList().get(i).getName());
			}
			// 按当前日期设置各时间段状态
			if (flag < j) {
				setTime(trylessSchedule.getList().get(flag));
			}
		}
	}

	/**
	 * 设置时间
	 */
	private void setTime(TrylessScheduleEntity t) {
		// A slot is bookable only when its status is 2: it then shows the reserve text in the
		// active color and accepts clicks; any other status shows the full text in grey and is
		// made non-clickable.
		if (t != null) {
			if (t.getAm() == 2) {
				tv_tryless_time_1.setText(R.string.apply_try_less_to_reserve);
				tv_tryless_time_1.setTextColor(getResources().getColor(R.color.color_font1));
				tv_tryless_time_1.setClickable(true);
			} else {
				tv_tryless_time_1.setText(R.string.apply_try_less_full);
				tv_tryless_time_1.setTextColor(getResources().getColor(R.color.color_font14));
				tv_tryless_time_1.setClickable(false);
			}
			if (t.getPm() == 2) {
				tv_tryless_time_2.setText(R.string.apply_try_less_to_reserve);
				tv_tryless_time_2.setTextColor(getResources().getColor(R.color.color_font1));
				tv_tryless_time_2.setClickable(true);
			} else {
				tv_tryless_time_2.setText(R.string.apply_try_less_full);
				tv_tryless_time_2.setTextColor(getResources().getColor(R.color.color_font14));
				tv_tryless_time_2.setClickable(false);
			}

			if (t.getPm_one() == 2) {
				tv_tryless_time_3.setText(R.string.apply_try_less_to_reserve);
				tv_tryless_time_3.setTextColor(getResources().getColor(R.color.color_font1));
				tv_tryless_time_3.setClickable(true);
			} else {
				tv_tryless_time_3.setText(R.string.apply_try_less_full);
				tv_tryless_time_3.setTextColor(getResources().getColor(R.color.color_font14));
				tv_tryless_time_3.setClickable(false);
			}

			if (t.getPm_two() == 2) {
				tv_tryless_time_4.setText(R.string.apply_try_less_to_reserve);
				tv_tryless_time_4.setTextColor(getResources().getColor(R.color.color_font1));
				tv_tryless_time_4.setClickable(true);
			} else {
				tv_tryless_time_4.setText(R.string.apply_try_less_full);
				tv_tryless_time_4.setTextColor(getResources().getColor(R.color.color_font14));
				tv_tryless_time_4.setClickable(false);
			}

			if (t.getNight() == 2) {
				tv_tryless_time_5.setText(R.string.apply_try_less_to_reserve);
				tv_tryless_time_5.setTextColor(getResources().getColor(R.color.color_font1));
				tv_tryless_time_5.setClickable(true);
			} else {
				tv_tryless_time_5.setText(R.string.apply_try_less_full);
				tv_tryless_time_5.setTextColor(getResources().getColor(R.color.color_font14));
				tv_tryless_time_5.setClickable(false);
			}

			if (t.getNight_one() == 2) {
				tv_tryless_time_6.setText(R.string.apply_try_less_to_reserve);
				tv_tryless_time_6.setTextColor(getResources().getColor(R.color.color_font1));
				tv_tryless_time_6.setClickable(true);
			} else {
				tv_tryless_time_6.setText(R.string.apply_try_less_full);
				tv_tryless_time_6.setTextColor(getResources().getColor(R.color.color_font14));
				tv_tryless_time_6.setClickable(false);
			}
		}
	}

	/**
	 * 选择时间取消
	 * 
	 * @方法名:filterCancel
	 * @返回值:void
	 */
	public void filterCancel(View v) {
		// Hides the panel without clearing flag, iQuantum, time or date, so an earlier pick stays
		// in effect.
		ll_apply_try_less_time.setVisibility(View.GONE);
	}

	/************************************* connection ******************************************/

	// 获取服务时间
	private boolean getSchedule() {
		// Returns the controller's result directly; callers treat false as a network failure and
		// show a toast.
		return TrylessController.getInstance().getSchedule(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				// The callback's flag parameter shadows the field; initSchedule reads the field,
				// i.e. the selected day.
				trylessSchedule = (TrylessScheduleListEntity) object;
				// Only a non-empty result redraws the buttons; an empty one is stored but leaves
				// the screen as it was.
				if (trylessSchedule != null && trylessSchedule.getList().size() > 0) {
					initSchedule();
				}
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, ApplyTryLessActivity.this);
			}
		}, guid);
	}

	// 申请试减
	private boolean applyTryless() {
		YSLog.i(TAG, "guid:" + guid);
		// The arguments are the fields collected by tryLessApplyNow, passed in the order the
		// controller expects: user, task, phone, requirements, date, period code, name.
		return TrylessController.getInstance().applyTryless(this, new UICallbackImpl() {
			@Override
			public void onSuccess(int flag) {
				super.onSuccess(flag);
				// Closes the dialog opened in tryLessApplyNow before moving on to the completion
				// screen.
				removeProgressDialog();
				ApplyCompleteActivity.startAction(ApplyTryLessActivity.this);
			}

			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				// Failures are handed to ExceptionUtil with this activity as context.
				ExceptionUtil.catchException(error, ApplyTryLessActivity.this);
			}
		}, guid, task_id, phone, reason, date, quantum, name);
	}
}
