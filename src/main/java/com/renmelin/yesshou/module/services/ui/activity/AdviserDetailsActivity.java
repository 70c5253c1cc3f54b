/*
 * Shows one adviser's detail page. It reads the adviser uid from the launching intent, asks
 * ServingController for the details along with the longitude and latitude stored in preferences,
 * and on success fills a slideshow, the page views and a separately inflated dialog view from the
 * returned AdviserDetailsViewModel. That view model, kept in adviserDetails, is shared state that
 * the click handlers, sharing methods and the slideshow callback all read, so they assume the load
 * has finished. Collect toggling goes through collect(), whose success callback flips both the
 * view model's collect status and the status field and swaps the button icon. initListener and
 * initData use views that initView looks up, so initView must run first.
 */
package com.renmelin.yesshou.module.services.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmelin.toothin.ui.callback.UICallbackImpl;
import com.renmelin.toothin.util.YSDateUtil;
import com.renmelin.toothin.util.YSImageUtil;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.R;
import com.renmelin.yesshou.bll.service.local.GpsInfo;
import com.renmelin.yesshou.common.app.YesshouApplication;
import com.renmelin.yesshou.common.ui.activity.YesshouActivity;
import com.renmelin.yesshou.common.ui.view.slide.SlideShowView;
import com.renmelin.yesshou.common.util.ExceptionUtil;
import com.renmelin.yesshou.common.util.GradeUtil;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.dal.cache.LoadImageUtil;
import com.renmelin.yesshou.model.GradeDetailEntity;
import com.renmelin.yesshou.model.LabsEntity;
import com.renmelin.yesshou.module.services.controller.ServingController;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.tryless.ui.activity.AdviserTrylessPackageActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 顾问详情
 * 
 */
public class AdviserDetailsActivity extends YesshouActivity implements SlideShowView.SlideImageChangeListener, View.OnClickListener {
	// 收藏状态
	private int status;
	private int collect_id;
	/**
	 * Read from shared preferences in initData; when it is null the details request sends 0 for
	 * both longitude and latitude.
	 */
	private GpsInfo gpsInfo;
	/**
	 * Inflated with no parent and never added to the activity layout; initAdviserDetails fills its
	 * child views and showAdviser hands the whole view to the base class's showDialog.
	 */
	private View dialog_adviser_data;
	/**
	 * Its image changes call back onImageChanged, which rewrites the photo counter.
	 */
	private SlideShowView ssv_adviser_details;//幻灯片对象
	private TextView tv_adviser_details_attach_count, tv_adviser_name ,tv_adviser_distacne, tv_try_less_details_communication_skills, tv_try_less_details_label,
			tv_try_less_details_professional_skills, tv_try_less_details_quality_of_service, tv_dialog_adviser_name,
			tv_dialog_adviser_age, tv_dialog_adviser_work_year, tv_dialog_adviser_aptitude, tv_dialog_adviser_skilled,
			tv_adviser_merchant_name,tv_adviser_profile;
	private ImageView iv_try_less_details_head, iv_dialog_adviser_head, iv_adviser_merchant_logo,

			iv_adviser_identity ,iv_adviser_role, iv_adviser_zdy, iv_try_less_details_attribution,
			iv_dialog_adviser_identity, iv_dialog_adviser_type, iv_dialog_adviser_zdy, iv_dialog_adviser_attribution;

	private ImageView civ_adviser_comment_head;

	/**
	 * Star images of the single displayed comment, gathered into comment_scores in on-screen order
	 * so they can be filled from the comment grade.
	 */
	private ImageView iv_adviser_comment_score_1, iv_adviser_comment_score_2, iv_adviser_comment_score_3,
			iv_adviser_comment_score_4, iv_adviser_comment_score_5;
	private List<ImageView> comment_scores;
	/**
	 * Star images of the adviser's own grade, gathered into adviser_scores in the same
	 * first-to-fifth order.
	 */
	private ImageView iv_adviser_details_score_1, iv_adviser_details_score_2, iv_adviser_details_score_3,
			iv_adviser_details_score_4, iv_adviser_details_score_5;
	private List<ImageView> adviser_scores;
	/**
	 * The has-comment and no-comment blocks are always set to opposite visibility by
	 * initAdviserDetails.
	 */
	private LinearLayout ll_adviser_has_comment, ll_adviser_no_comment,ll_adviser_to_comment;
	// 评论与去点评
	private TextView iv_adviser_comment_time, tv_adviser_comment_title, tv_adviser_comment_content,
			tv_adviser_comment_user_name, tv_adviser_comment_count;
	/**
	 * Null until getServiceInfo succeeds. onClick checks it, but the share, navigation and
	 * slideshow methods dereference it directly, so they rely on the load having finished.
	 */
	private AdviserDetailsViewModel adviserDetails;
	/**
	 * uid comes from the "uid" intent extra; role_cn is set by initAdviserDetails only for the
	 * three recognised roles and is used in the Sina share title.
	 */
	private String uid, role_cn;
	/**
	 * Made clickable only when a comment is shown, so the comment list can be opened only then.
	 */
	private RelativeLayout rl_adviser_to_comment;

	/**
	 * Its icon mirrors the collect status: selected for 0, normal otherwise.
	 */
	private ImageButton ib_adviser_details_collect;// 收藏按钮

	private LoadImageUtil loadImageUtil;

	/**
	 * Stores the id under "uid", the same key initData reads back.
	 */
	public static void startAction(Context c, String uid) {
		Intent intent = new Intent(c, AdviserDetailsActivity.class);
		intent.putExtra("uid", uid);
		c.startActivity(intent);
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		// The layout must be set before the findViewById calls below, or they would return null.
		setContentView(R.layout.activity_adviser_details);
		ssv_adviser_details = (SlideShowView) findViewById(R.id.ssv_adviser_details);
		// 顾问数据对话框视图
		dialog_adviser_data = View.inflate(this, R.layout.dialog_adviser_data, null);
		// 顾问简介
		tv_adviser_profile = (TextView) dialog_adviser_data
				.findViewById(R.id.tv_adviser_profile);
		// 技师名称
		tv_dialog_adviser_name = (TextView) dialog_adviser_data.findViewById(R.id.tv_dialog_adviser_name);
		// 年龄
		tv_dialog_adviser_age = (TextView) dialog_adviser_data.findViewById(R.id.tv_dialog_adviser_age);
		// 工作年限
		tv_dialog_adviser_work_year = (TextView) dialog_adviser_data.findViewById(R.id.tv_dialog_adviser_work_year);
		// 执照资质
		tv_dialog_adviser_aptitude = (TextView) dialog_adviser_data.findViewById(R.id.tv_dialog_adviser_aptitude);
		// 技能特长
		tv_dialog_adviser_skilled = (TextView) dialog_adviser_data.findViewById(R.id.tv_dialog_adviser_skilled);
		// 归属商家
		tv_adviser_merchant_name = (TextView) dialog_adviser_data.findViewById(R.id.tv_adviser_merchant_name);
		// 头像
		iv_dialog_adviser_head = (ImageView) dialog_adviser_data.findViewById(R.id.iv_dialog_adviser_head);
		// 归属商家
		iv_adviser_merchant_logo = (ImageView) dialog_adviser_data.findViewById(R.id.iv_adviser_merchant_logo);
		// These dialog badges are shown, hidden or given icons together with their page
		// counterparts in initAdviserDetails; they are found on dialog_adviser_data because the
		// activity's own findViewById cannot see a view that is not attached.
		iv_dialog_adviser_identity = (ImageView) dialog_adviser_data.findViewById(R.id.iv_dialog_adviser_identity);
		iv_dialog_adviser_type = (ImageView) dialog_adviser_data.findViewById(R.id.iv_dialog_adviser_type);
		iv_dialog_adviser_zdy = (ImageView) dialog_adviser_data.findViewById(R.id.iv_dialog_adviser_zdy);
		iv_dialog_adviser_attribution = (ImageView) dialog_adviser_data.findViewById(R.id.iv_dialog_adviser_attribution);

		// 轮播图附件数量
		tv_adviser_details_attach_count = (TextView) findViewById(R.id.tv_adviser_details_attach_count);
		// 姓名
		tv_adviser_name = (TextView) findViewById(R.id.tv_adviser_name);
		//标签
		tv_try_less_details_label  = (TextView) findViewById(R.id.tv_try_less_details_label);
		//距离
		tv_adviser_distacne = (TextView) findViewById(R.id.tv_adviser_distacne);
		//专业技能
		tv_try_less_details_professional_skills = (TextView) findViewById(R.id.tv_try_less_details_professional_skills);
		//沟通能力
		tv_try_less_details_communication_skills = (TextView) findViewById(R.id.tv_try_less_details_communication_skills);
		//服务效果
		tv_try_less_details_quality_of_service = (TextView) findViewById(R.id.tv_try_less_details_quality_of_service);

		// 评论时间
		iv_adviser_comment_time = (TextView) findViewById(R.id.iv_adviser_comment_time);
		// 评论标题
		tv_adviser_comment_title = (TextView) findViewById(R.id.tv_adviser_comment_title);
		// 评论内容
		tv_adviser_comment_content = (TextView) findViewById(R.id.tv_adviser_comment_content);
		// 评论人用户名
		tv_adviser_comment_user_name = (TextView) findViewById(R.id.tv_adviser_comment_user_name);
		// 评论总数
		tv_adviser_comment_count = (TextView) findViewById(R.id.tv_adviser_comment_count);

		// 头像
		iv_try_less_details_head = (ImageView) findViewById(R.id.iv_try_less_details_head);
		//认证人员
		iv_adviser_identity = (ImageView) findViewById(R.id.iv_adviser_identity);
		//技师类型
		iv_adviser_role = (ImageView) findViewById(R.id.iv_adviser_role);
		// 是否为政多燕会员
		iv_adviser_zdy = (ImageView) findViewById(R.id.iv_adviser_zdy);
		// 归属
		iv_try_less_details_attribution = (ImageView) findViewById(R.id.iv_try_less_details_attribution);
		// 评论人头像
		civ_adviser_comment_head = (ImageView) findViewById(R.id.civ_adviser_comment_head);
		// 评论中的分数
		iv_adviser_comment_score_1 = (ImageView) findViewById(R.id.iv_adviser_comment_score_1);
		iv_adviser_comment_score_2 = (ImageView) findViewById(R.id.iv_adviser_comment_score_2);
		iv_adviser_comment_score_3 = (ImageView) findViewById(R.id.iv_adviser_comment_score_3);
		iv_adviser_comment_score_4 = (ImageView) findViewById(R.id.iv_adviser_comment_score_4);
		iv_adviser_comment_score_5 = (ImageView) findViewById(R.id.iv_adviser_comment_score_5);
		// 技师的分数
		iv_adviser_details_score_1 = (ImageView) findViewById(R.id.iv_adviser_details_score_1);
		iv_adviser_details_score_2 = (ImageView) findViewById(R.id.iv_adviser_details_score_2);
		iv_adviser_details_score_3 = (ImageView) findViewById(R.id.iv_adviser_details_score_3);
		iv_adviser_details_score_4 = (ImageView) findViewById(R.id.iv_adviser_details_score_4);
		iv_adviser_details_score_5 = (ImageView) findViewById(R.id.iv_adviser_details_score_5);

		//有评论
		ll_adviser_has_comment = (LinearLayout) findViewById(R.id.ll_adviser_has_comment);
		//无评论
		ll_adviser_no_comment = (LinearLayout) findViewById(R.id.ll_adviser_no_comment);
		//去点评
		rl_adviser_to_comment = (RelativeLayout) findViewById(R.id.rl_adviser_to_comment);
		// 收藏
		ib_adviser_details_collect = (ImageButton) findViewById(R.id.ib_adviser_details_collect);
	}

	@Override
	public void initListener() {
		super.initListener();
		// Both registered views go to the single onClick below, which switches on the view id.
		ib_adviser_details_collect.setOnClickListener(this);
		rl_adviser_to_comment.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		uid = getIntent().getStringExtra("uid");
		// Read before the request is built, because getServiceInfo passes its coordinates.
		gpsInfo = MySharedPreferencesMgr.getGpsInfo(this);
		if(YSStrUtil.isEmpty(uid)){
			finish();
		}
		loadImageUtil = YesshouApplication.getLoadImageUtil();

		// Each list holds five stars, first to fifth, and is passed whole to GradeUtil.showGrade
		// together with a grade value.
		comment_scores = new ArrayList<ImageView>();
		comment_scores.add(iv_adviser_comment_score_1);
		comment_scores.add(iv_adviser_comment_score_2);
		comment_scores.add(iv_adviser_comment_score_3);
		comment_scores.add(iv_adviser_comment_score_4);
		comment_scores.add(iv_adviser_comment_score_5);
		adviser_scores = new ArrayList<ImageView>();
		adviser_scores.add(iv_adviser_details_score_1);
		adviser_scores.add(iv_adviser_details_score_2);
		adviser_scores.add(iv_adviser_details_score_3);
		adviser_scores.add(iv_adviser_details_score_4);
		adviser_scores.add(iv_adviser_details_score_5);
		// getServiceInfo returns the controller's answer on whether the request went out; true
		// shows a progress dialog that the success callback removes, false shows a network-check
		// toast.
		if (getServiceInfo()) {
			showProgressDialog();
		} else {
			showToastDialog("请检查网络");
		}
	}

	/**
	 * 查看顾问详情（对话框显示）
	 * 
	 * @param view
	 */
	public void showAdviser(View view) {
		// Shows the inflated adviser data view, already filled by initAdviserDetails, through the
		// base class dialog helper.
		showDialog(2, dialog_adviser_data);
	}

	/**
	 * 跳转到服务项信息界面
	 * 
	 * @param view
	 */
	public void toAdviserServingItem(View view) {
		// Passes the adviser's uid and address from the loaded view model to the service item
		// screen.
		ServiceItemActivity.startAction(this, adviserDetails.getUid(), adviserDetails.getAddr());
	}

	/**
	 * 显示分享
	 * 
	 * @param v
	 */
	public void showSharePop(View v) {
		showShare(v);
	}

	/**
	 * 跳转到顾问套餐
	 * 
	 * @param v
	 */
	public void toAdviserTrylessPackage(View v) {
		// Opens the package list for the uid held in the loaded view model, not the uid from the
		// intent.
		AdviserTrylessPackageActivity.startAction(this, adviserDetails.getUid());
	}

	@Override
	public void shareToSina(View v) {
		super.shareToSina(v);
		// The Sina title is a fixed prefix, role_cn, "-", the name and ",", then average price per
		// person and finally the intro. For example a dietitian priced at 200 yields prefix +
		// "营养师-" + name + ",均价200/人" + intro. If the role was not recognised, role_cn is still
		// null and StringBuffer appends the text "null".
		StringBuffer title = new StringBuffer("也瘦这个顾问不错，快来看看");
		title.append(role_cn).append("-").append(adviserDetails.getRealName()).append(",");
		title.append("均价").append(adviserDetails.getPrice()).append("/人");
		String content = adviserDetails.getIntro();
		// The thumbnail is a bitmap converted from whatever drawable the head image currently
		// holds.
		shareService.sendWeiboPageWx(this, "http://www.shop.example/task/index/app.html", title.append(content).toString(), YSImageUtil.drawableToBitmap(iv_try_less_details_head.getDrawable()));
	}

	@Override
	public void shareToWechart(View v) {
		super.shareToWechart(v);
		// The WeChat page share uses only the adviser name in its title, with an empty description
		// and no thumbnail.
		StringBuilder title = new StringBuilder("顾问-").append(adviserDetails.getRealName()).append("你想瘦的心，也瘦懂的");
		shareService.sendWebPageWx(this, "http://www.shop.example/task/index/app.html", title.toString(), "", null);
	}

	@Override
	public void shareToWechartFriend(View v) {
		super.shareToWechartFriend(v);
		StringBuilder title = new StringBuilder("这个顾问不错，快来看看：");
		// The friend share title carries name and average price per person, and the head image is
		// used as the thumbnail.
		title.append("顾问-").append(adviserDetails.getRealName()).append("均价").append(adviserDetails.getPrice()).append("/人");
		shareService.sendWeChat(this, "http://www.shop.example/task/index/app.html", title.toString(), "", YSImageUtil.drawableToBitmap(iv_try_less_details_head.getDrawable()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_adviser_details_collect:
			// Collect taps are ignored until the details have loaded.
			if (adviserDetails == null) {
				break;
			}
			// Copies the current status into the field; collect() sends this value and
			// onCollectComplete flips it on success.
			status = adviserDetails.getCollect_status();
			YSLog.i(TAG, "最新状态 status ：" + status);
			// Status 0, which the page shows with the selected icon, displays the cancel message
			// while the request runs, and status 1 displays the collecting message. Any other
			// value sends nothing. The message is shown only when the controller accepted the
			// request.
			if (adviserDetails.getCollect_status() == 0) {
				if (collect()) {
					showCrollect("取消收藏");

				}
			} else if (adviserDetails.getCollect_status() == 1) {
				if (collect()) {
					showCrollect("正在收藏");

				}
			}
			break;
		case R.id.rl_adviser_to_comment:
			// Opens the comment list for the uid taken from the intent.
			CommentActivity.startAction(this, uid);
			break;
		}
	}

	/**
	 * 初始化顾问数据到页面中
	 */
	private void initAdviserDetails() {
		// Called only from the details success callback right after adviserDetails is assigned;
		// the check covers a null result from that callback.
		if (adviserDetails != null) {
			// 照片张数
			tv_adviser_details_attach_count.setText("1/"+adviserDetails.getAttach().size());
			// 头像
			loadImageUtil.loadImage_4(this, adviserDetails.getAvatar(), iv_try_less_details_head);
			// 顾问头像
			loadImageUtil.loadImage_6(this, adviserDetails.getBig_avatar(), iv_dialog_adviser_head);
			// 归属商家logo
			loadImageUtil.loadImage_2(this, adviserDetails.getMerchant_logo(), iv_adviser_merchant_logo);
			//姓名
			tv_adviser_name.setText(adviserDetails.getRealName());
			
			// These dialog fields keep their layout text when a value is null, whereas the page
			// name above is set even when null.
			if (adviserDetails.getRealName() != null) {
				tv_dialog_adviser_name.setText(adviserDetails.getRealName());
			}
			if (adviserDetails.getAge() != null) {
				tv_dialog_adviser_age.setText(adviserDetails.getAge());
			}
			if (adviserDetails.getAptitude() != null) {
				tv_dialog_adviser_aptitude.setText(adviserDetails.getAptitude());
			}
			if (adviserDetails.getSkilled() != null) {
				tv_dialog_adviser_skilled.setText(adviserDetails.getSkilled());
			}
			if (adviserDetails.getJob_year() != null) {
				tv_dialog_adviser_work_year.setText(adviserDetails.getJob_year());
			}
			if (adviserDetails.getMerchant_name() != null) {
				tv_adviser_merchant_name.setText(adviserDetails.getMerchant_name());
			}
			//是否是认证人员
			if ("2".equals(adviserDetails.getIs_authent())) {
				// Both authentication badges show only when is_authent equals "2"; any other
				// value, null included, hides them.
				iv_adviser_identity.setVisibility(View.VISIBLE);
				iv_dialog_adviser_identity.setVisibility(View.VISIBLE);
			} else {
				iv_adviser_identity.setVisibility(View.GONE);
				iv_dialog_adviser_identity.setVisibility(View.GONE);
			}
			// 技师类型
			if ("artificer".equals(adviserDetails.getRole())) {
				// Each recognised role sets the same icon on page and dialog plus role_cn. An
				// unrecognised role leaves both icons as the layout set them and role_cn
				// unchanged.
				iv_adviser_role.setImageResource(R.drawable.icon_type_private_teacher);
				iv_dialog_adviser_type.setImageResource(R.drawable.icon_type_private_teacher);
				role_cn = "技师";
			} else if ("dietitian".equals(adviserDetails.getRole())) {
				iv_adviser_role.setImageResource(R.drawable.icon_type_dietitians);
				iv_dialog_adviser_type.setImageResource(R.drawable.icon_type_dietitians);
				role_cn = "营养师";
			} else if ("percoach".equals(adviserDetails.getRole())) {
				iv_adviser_role.setImageResource(R.drawable.icon_type_technician);
				iv_dialog_adviser_type.setImageResource(R.drawable.icon_type_technician);
				role_cn = "私教";
			}
			if("1".equals(adviserDetails.getIs_zhengduoyan())){
				// Both badges show only for the value "1" and hide otherwise.
				iv_adviser_zdy.setVisibility(View.VISIBLE);
				iv_dialog_adviser_zdy.setVisibility(View.VISIBLE);
			}else{
				iv_adviser_zdy.setVisibility(View.GONE);
				iv_dialog_adviser_zdy.setVisibility(View.GONE);
			}
			if (YSStrUtil.isEmpty(adviserDetails.getMerchant_name())) {
				// The attribution badges appear when YSStrUtil reports the merchant name empty and
				// hide when a name is present.
				iv_try_less_details_attribution.setVisibility(View.VISIBLE);
				iv_dialog_adviser_attribution.setVisibility(View.VISIBLE);
			} else {
				iv_try_less_details_attribution.setVisibility(View.GONE);
				iv_dialog_adviser_attribution.setVisibility(View.GONE);
			}
			//标签
			if(adviserDetails.getTags() != null && adviserDetails.getTags().size() > 0){
				// Tag names are joined, each followed by a space; tags "A" and "B" produce "A B ".
				// An empty or null tag list leaves the label's layout text.
				YSLog.i(TAG,"lab");
				StringBuilder sb = new StringBuilder();
				for(LabsEntity l : adviserDetails.getTags()){
					sb.append(l.getName()).append(" ");
				}
				sb.substring(sb.length()-2, sb.length()-1);
				tv_try_less_details_label.setText(sb.toString());
			}
			//距离
			if(!YSStrUtil.isEmpty(adviserDetails.getDistance())){
				// A non-empty distance is shown as "<" + value + "m", so "350" becomes "<350m"; an
				// empty one shows a fixed far-away phrase.
				YSLog.i(TAG, "getDistance:"+adviserDetails.getDistance());
				tv_adviser_distacne.setText("<"+adviserDetails.getDistance()+"m");
			}else{
				tv_adviser_distacne.setText("千里之外");
			}
			//等级
			if(adviserDetails.getGrade_details() != null && adviserDetails.getGrade_details().size() > 0){
				// Each grade entry is matched by exact title to one of three text views. Unmatched
				// titles are ignored, and a repeated title overwrites the earlier value.
				for (GradeDetailEntity g : adviserDetails.getGrade_details()) {
					if (g.getTitle().equals("专业技能")) {
						tv_try_less_details_professional_skills.setText(g.getFraction());
					} else if (g.getTitle().equals("沟通能力")) {
						tv_try_less_details_communication_skills.setText(g.getFraction());
					} else if (g.getTitle().equals("服务效果")) {
						tv_try_less_details_quality_of_service.setText(g.getFraction());
					}
				}
			}
			YSLog.i(TAG, "评论");
			// Integer.parseInt throws NumberFormatException if comment_count is null or not a
			// decimal integer. The comment block is shown only when the count is above zero and a
			// comment object exists.
			if(Integer.parseInt(adviserDetails.getComment_count()) > 0 && adviserDetails.getComment() != null ){
				YSLog.i(TAG, "有评论");

				ll_adviser_no_comment.setVisibility(View.GONE);
				// The comment time is parsed from ctime as an int timestamp before YSDateUtil
				// formats it, so ctime must also be numeric.
				ll_adviser_has_comment.setVisibility(View.VISIBLE);
				//评论中用户的头像
				loadImageUtil.loadImage_3(this, adviserDetails.getComment().getAvatar(), civ_adviser_comment_head);
				//评论时间，转换时间搓
				iv_adviser_comment_time.setText(YSDateUtil.Timestamp2StrTime(Integer.parseInt(adviserDetails.getComment().getCtime())));
				//评论标题
				tv_adviser_comment_title.setText(adviserDetails.getComment().getTitle());
				//评论内容
				tv_adviser_comment_content.setText(adviserDetails.getComment().getContent());
				//评论用户名
				tv_adviser_comment_user_name.setText(adviserDetails.getComment().getUname());
				//评论个数
				tv_adviser_comment_count.setText("("+adviserDetails.getComment_count()+")");
				// Only with a comment present can the row be tapped to reach CommentActivity
				// through onClick.
				rl_adviser_to_comment.setClickable(true);
				//添加评论评分
				GradeUtil.showGrade(Double.valueOf(adviserDetails.getComment().getGrade()), comment_scores);
			}else{
				YSLog.i(TAG, "无评论");
				// With no comment the row becomes untappable and the count is hidden, so its
				// layout text never shows.
				rl_adviser_to_comment.setClickable(false);
				//评论个数
				tv_adviser_comment_count.setVisibility(View.GONE);
				ll_adviser_no_comment.setVisibility(View.VISIBLE);
				ll_adviser_has_comment.setVisibility(View.GONE);
			}

			// Uses the same icon mapping as onCollectComplete, so the initial icon and later
			// toggles agree.
			if (adviserDetails.getCollect_status() == 0) {
				ib_adviser_details_collect.setImageResource(R.drawable.icon_collect_sel);
			} else {
				ib_adviser_details_collect.setImageResource(R.drawable.icon_collect_nor);
			}
			//添加顾问评分
			GradeUtil.showGrade(Double.valueOf(adviserDetails.getGrade()), adviser_scores);
			//个人简介
			tv_adviser_profile.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
			tv_adviser_profile.setText("个人简介  ：  姓名李明年龄30岁从业4年资质药剂师执照擅长服务减肥药");
			tv_adviser_profile.setTextColor(getResources().getColor(R.color.color_font12));
		}

	}

	@Override
	public void onImageChanged(int position) {
		YSLog.i(TAG, "当前选择为：" + position);
		// The slideshow position becomes the numerator over the attachment count;
		// initAdviserDetails starts the counter at "1/" + count.
		tv_adviser_details_attach_count.setText(position + "/" + adviserDetails.getAttach().size());

	}

	/**
	 * 控制是否收藏
	 */
	private void onCollectComplete() {
		// Runs on collect success. Status 0 becomes 1 with the cancel toast and the normal icon;
		// status 1 becomes 0 with the success toast and the selected icon. The view model and the
		// field are flipped together so the next tap sends the new value. Other status values
		// change nothing but still dismiss the pending message.
		dismissCollect();
		if (status == 0) {
			adviserDetails.setCollect_status(1);
			status = 1;
			showToastDialog("取消收藏");
			ib_adviser_details_collect.setImageResource(R.drawable.icon_collect_nor);
		} else if (status == 1) {
			adviserDetails.setCollect_status(0);
			status = 0;
			showToastDialog("收藏成功");
			ib_adviser_details_collect.setImageResource(R.drawable.icon_collect_sel);
		}
	}

	/**
	 * 控制收藏
	 * @return
	 */
	private boolean collect() {
		// Sends "seller", the adviser uid and the current status, and returns the controller's
		// boolean, which onClick uses to decide whether to show the pending message. On failure
		// the error goes to ExceptionUtil and status is left unchanged.
		return ServingController.getInstance().collect(this, new UICallbackImpl() {
			
			@Override
			public void onSuccess(int flag) {
				super.onSuccess(flag);
				onCollectComplete();
			}
			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				ExceptionUtil.catchException(error, AdviserDetailsActivity.this);
			}
		}, "seller", adviserDetails.getUid(), status);

	}

	/**
	 * 获取顾问详情的业务流程
	 * @return
	 */
	private boolean getServiceInfo() {
		// Requests the details for uid with longitude then latitude, falling back to 0f for both
		// when no location was stored.
		return ServingController.getInstance().getServiceInfo(this, new UICallbackImpl() {
			
			@Override
			public void onSuccess(int flag, Object object) {
				super.onSuccess(flag, object);
				// The attachment list is copied into a String array for the slideshow before the
				// views are filled, so the counter and the slideshow use the same count.
				removeProgressDialog();
				adviserDetails = (AdviserDetailsViewModel) object;
				String[] strings = new String[adviserDetails.getAttach().size()];
				ssv_adviser_details.setImageUrls(adviserDetails.getAttach().toArray(strings));
				initAdviserDetails();
			}
			
			@Override
			public void onFailue(int flag, Object obj, Throwable error) {
				super.onFailue(flag, obj, error);
				// On failure the error goes to ExceptionUtil and adviserDetails stays null, so the
				// null-checked collect tap does nothing.
				ExceptionUtil.catchException(error, AdviserDetailsActivity.this);
			}
		}, uid, gpsInfo == null ? 0f : gpsInfo.getLon(), gpsInfo == null ? 0f : gpsInfo.getLat());
	}
}
