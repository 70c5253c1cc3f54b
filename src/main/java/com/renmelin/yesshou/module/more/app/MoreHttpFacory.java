/*
 * Maps integer request codes for account, order, wallet and plan calls to an endpoint URL and to a
 * new response parser, through two switch statements keyed by the same REQ_TYPE constants. A
 * lazily created singleton serves all callers. Every code gets the transport from
 * AsyncHttpRequestImpl.getInstance() and the JSON parser tool. A code with no case gets a null URL
 * and a null parser, so a new endpoint needs a URL constant, a code constant, and a case in both
 * getUrl and getParser.
 */
package com.renmelin.yesshou.module.more.app;

import android.content.Context;

import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.net.http.impl.AsyncHttpRequestImpl;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.parser.ParserTool;
import com.renmelin.toothin.parser.parsertool.JsonParserTool;
import com.renmelin.yesshou.common.app.YesshouHttpFactory;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.more.model.AddressEntity;
import com.renmelin.yesshou.module.more.model.AdversementViewModel;
import com.renmelin.yesshou.module.more.model.AreaListEntity;
import com.renmelin.yesshou.module.more.model.CoinHistorysViewModel;
import com.renmelin.yesshou.module.more.model.CouponViewModel;
import com.renmelin.yesshou.module.more.model.FavourtiesAdviserViewModel;
import com.renmelin.yesshou.module.more.model.FavourtiesPackageViewModel;
import com.renmelin.yesshou.module.more.model.HistoryAppointViewModel;
import com.renmelin.yesshou.module.more.model.MyOrderPackageDetailViewModel;
import com.renmelin.yesshou.module.more.model.MyOrderViewModel;
import com.renmelin.yesshou.module.more.model.MyServiceViewModel;
import com.renmelin.yesshou.module.more.model.MyServingDetailViewModel;
import com.renmelin.yesshou.module.more.model.MyTrylessViewModel;
import com.renmelin.yesshou.module.more.model.OrderDetailViewModel;
import com.renmelin.yesshou.module.more.model.PlanDetailViewModel;
import com.renmelin.yesshou.module.more.model.PlanListViewModel;
import com.renmelin.yesshou.module.more.model.RechargeCardOrderViewModel;
import com.renmelin.yesshou.module.more.model.RechargeCardViewModel;
import com.renmelin.yesshou.module.more.model.RedParerViewModel;
import com.renmelin.yesshou.module.more.model.RefundViewModel;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;
import com.renmelin.yesshou.module.more.model.WalletEntity;
import com.renmelin.yesshou.module.more.model.WeightsEntity;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;

/**
 * Its only mutable state is the singleton reference; all the URLs and codes are compile-time
 * constants.
 */
public class MoreHttpFacory extends YesshouHttpFactory {
	/**
	 * Volatile so that a thread reading a non-null instance outside the lock also sees the fully
	 * constructed object.
	 */
	private static volatile MoreHttpFacory instance = null;

	/**
	 * Double-checked locking: the unsynchronized first check keeps later calls lock-free, and the
	 * second check inside the lock stops two threads that both saw null from each building an
	 * instance.
	 */
	public static MoreHttpFacory getInstance() {
		if (instance == null) {
			synchronized (MoreHttpFacory.class) {
				if (instance == null) {
					instance = new MoreHttpFacory();
				}
			}
		}
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain the factory.
	 */
	private MoreHttpFacory() {
	}

	/**
	 * 获取个人信息的url
	 */
	public static final String REQ_URL_POST_GET_USER_INFORMATION = "http://www.healthapp.example/api"
			+ "/account/userInfo.html";
	/**
	 * Codes here start at 12001 and rise by one. They are case labels in getUrl and getParser, so
	 * two constants with the same value would be duplicate labels and would not compile. getParser
	 * pairs this code with a new UserInformationEntity.
	 */
	public static final int REQ_TYPE_POST_GET_USER_INFORMATION = 12001;

	/**
	 * 修改个人信息的url
	 */
	public static final String REQ_URL_POST_UPDATE_USER_INFORMATION = "http://www.healthapp.example/api"
			+ "/account/updateInfo.html";
	/**
	 * Answered with a plain BaseEntity, as are most update and action calls in getParser.
	 */
	public static final int REQ_TYPE_POST_UPDATE_USER_INFORMATION = 12002;

	/**
	 * 修改地址的url
	 */
	public static final String REQ_URL_POST_UPDATE_ADDRESS = "http://www.healthapp.example/api"
			+ "/account/updateAddress.html";
	/**
	 * Also parsed as a BaseEntity.
	 */
	public static final int REQ_TYPE_POST_UPDATE_ADDRESS = 12003;

	/**
	 * 获取地区列表的url
	 */
	public static final String REQ_URL_POST_AREA = "http://www.healthapp.example/api" + "/public/area.html";
	/**
	 * getParser pairs this code with an AreaListEntity.
	 */
	public static final int REQ_TYPE_POST_AREA = 12004;

	/**
	 * 获取地址的url
	 */
	public static final String REQ_URL_POST_GET_ADDRESS = "http://www.healthapp.example/api"
			+ "/account/address.html";
	/**
	 * Reading the address gives an AddressEntity, while updating it only gets a BaseEntity back.
	 */
	public static final int REQ_TYPE_POST_GET_ADDRESS = 12005;

	/**
	 * 绑定邮箱的url
	 */
	public static final String REQ_URL_POST_BINDIND_EMAIL = "http://www.healthapp.example/api"
			+ "/account/bindingEmail.html";
	/**
	 * BaseEntity reply.
	 */
	public static final int REQ_TYPE_POST_BINDIND_EMAIL = 12006;

	/**
	 * 绑定手机的url
	 */
	public static final String REQ_URL_POST_BINDIND_PHONE = "http://www.healthapp.example/api"
			+ "/account/bindingPhone.html";
	/**
	 * BaseEntity reply.
	 */
	public static final int REQ_TYPE_POST_BINDIND_PHONE = 12007;

	/**
	 * 重置密码的url
	 */
	public static final String REQ_URL_POST_RESET_PASSWORD = "http://www.healthapp.example/api"
			+ "/account/resetPassword.html";
	/**
	 * BaseEntity reply. REQ_TYPE_POST_SET_PASSRORD targets a different path with the same parser
	 * class.
	 */
	public static final int REQ_TYPE_POST_RESET_PASSWORD = 12008;

	/**
	 * 获取收藏顾问列表的URL
	 */
	public static final String REQ_URL_POST_GET_FAVOURTIES_ADVISER = "http://www.healthapp.example/api" + "/account/collectList.html";
	/**
	 * Shares its URL with the favourite package request below, so only the code tells the two
	 * apart; this one picks FavourtiesAdviserViewModel.
	 */
	public static final int REQ_TYPE_POST_GET_FAVOURTIES_ADVISER = 12009;
	/**
	 * 获取顾问套餐的url
	 */
	public static final String REQ_URL_POST_GET_FAVOURTIES_PACKAGE = "http://www.healthapp.example/api"+ "/account/collectList.html";
	/**
	 * Same URL as the adviser list, but getParser uses FavourtiesPackageViewModel for this code.
	 */
	public static final int REQ_TYPE_POST_GET_FAVOURTIES_PACKAGE = 12010;
	/**
	 * 获取我的试吃列表的URL
	 */
	public static final String REQ_URL_POST_GET_MY_TRYLESS = "http://www.healthapp.example/api" + "/account/myTask.html";
	/**
	 * Parsed with MyTrylessViewModel.
	 */
	public static final int REQ_TYPE_POST_GET_MY_TRYLESS = 12011;
	/**
	 * 发表评价试吃的URL
	 */
	public static final String REQ_URL_POST_SEND_COMMENT = "http://www.healthapp.example/api" + "/merchant/sendComment.html";
	/**
	 * Posting a comment returns a RedParerViewModel rather than a BaseEntity.
	 */
	public static final int REQ_TYPE_POST_SEND_COMMENT = 12012;
	/**
	 * 获取我的预约和服务列表的URL
	 */
	public static final String REQ_URL_POST_MY_SERVICE = "http://www.healthapp.example/api" + "/account/myService.html";
	/**
	 * MyServiceViewModel. REQ_TYPE_POST_MY_ORDER_LIST reuses this parser class for a different
	 * URL.
	 */
	public static final int REQ_TYPE_POST_MY_SERVICE = 12013;
	/**
	 * 获取我的预约和服务详情的URL
	 */
	public static final String REQ_URL_POST_MY_SERVICE_DETAIL = "http://www.healthapp.example/api" + "/account/serviceInfo.html";
	/**
	 * Parsed with MyServingDetailViewModel.
	 */
	public static final int REQ_TYPE_POST_MY_SERVICE_DETAIL = 12014;
	/**
	 * 催商家服务的URL
	 */
	public static final String REQ_URL_POST_REMIND_MERCHANT = "http://www.healthapp.example/api" + "/account/remindMerchant.html";
	/**
	 * BaseEntity reply.
	 */
	public static final int REQ_TYPE_POST_REMIND_MERCHANT = 12015;
	/**
	 * 确认预约的URL
	 */
	public static final String REQ_URL_POST_CONFIRM_SERVICE = "http://www.healthapp.example/api" + "/account/confirmService.html";
	/**
	 * BaseEntity reply.
	 */
	public static final int REQ_TYPE_POST_CONFIRM_SERVICE = 12016;
	/**
	 * 预约的URL
	 */
	public static final String REQ_URL_POST_APPOINT_SERVICE = "http://www.healthapp.example/api" + "/account/appointService.html";
	/**
	 * BaseEntity reply.
	 */
	public static final int REQ_TYPE_POST_APPOINT_SERVICE = 12017;
	/**
	 * 历史预约的URL
	 */
	public static final String REQ_URL_POST_HISTORY_APPOINT = "http://www.healthapp.example/api" + "/account/serviceDetail.html";
	/**
	 * The URL path is serviceDetail.html, and the reply is parsed into HistoryAppointViewModel.
	 */
	public static final int REQ_TYPE_POST_HISTORY_APPOINT = 12018;
	/**
	 * 完成预约的URL
	 */
	public static final String REQ_URL_POST_FINISH_SERVICE = "http://www.healthapp.example/api" + "/account/finishService.html";
	/**
	 * Finishing a service is also parsed with HistoryAppointViewModel, not BaseEntity.
	 */
	public static final int REQ_TYPE_POST_FINISH_SERVICE = 12019;
	/**
	 * 我的订单的URL
	 */
	public static final String REQ_URL_POST_MY_ORDER = "http://www.healthapp.example/api" + "/account/myOrder.html";
	/**
	 * Parsed with MyOrderViewModel.
	 */
	public static final int REQ_TYPE_POST_MY_ORDER = 12020;
	/**
	 * 根据订单号获取订单详情的URL
	 */
	public static final String REQ_URL_POST_ORDER_INFO = "http://www.healthapp.example/api" + "/account/orderDetail.html";
	/**
	 * OrderDetailViewModel. REQ_TYPE_POST_ORDER_DETAIL uses the same class against
	 * /order/orderDetail.html instead of /account/orderDetail.html.
	 */
	public static final int REQ_TYPE_POST_ORDER_INFO = 12021;
	/**
	 * 意见反馈的url
	 */
	public static final String REQ_URL_POST_FEED_BACK = "http://www.healthapp.example/api" + "/public/feedback.html";
	/**
	 * BaseEntity reply.
	 */
	public static final int REQ_TYPE_POST_FEED_BACK = 12022;
	/**
	 * 上传图片的URL
	 */
	public static final String REQ_URL_POST_UPLOAD_PICTURE = "http://www.healthapp.example/api" + "/account/uploadPicture.html";
	public static final int REQ_TYPE_POST_UPLOAD_PICTURE = 12023;
	/**
	 * 根据套餐id获取订单详情的URL
	 */
	public static final String REQ_URL_POST_PACKAGE_ORDER_INFO = "http://www.healthapp.example/api" + "/account/orderInfo.html";
	/**
	 * Parsed with MyOrderPackageDetailViewModel.
	 */
	public static final int REQ_TYPE_POST_PACKAGE_ORDER_INFO = 12024;
	/**
	 * 退出登录的URL
	 */
	public static final String REQ_URL_POST_LOGOUT = "http://www.healthapp.example/api" + "/account/logout.html";
	/**
	 * BaseEntity reply.
	 */
	public static final int REQ_TYPE_POST_LOGOUT = 12025;
	/**
	 * 根据用户查询体重图表的URL
	 */
	public static final String REQ_URL_POST_WEIGHT_CHART = "http://www.healthapp.example/api" + "/account/weightChart.html";
	/**
	 * Parsed with WeightsEntity.
	 */
	public static final int REQ_TYPE_POST_WEIGHT_CHART = 12026;
	/**
	 * 获取我的美币数量和额度的URL
	 */
	public static final String REQ_URL_POST_GET_YS_MONEY = "http://www.healthapp.example/api" + "/account/getYsmoney.html";
	/**
	 * WalletEntity, the same class as the recharge and wallet-info replies.
	 */
	public static final int REQ_TYPE_POST_GET_YS_MONEY = 12027;
	/**
	 * 充值美币的URL
	 */
	public static final String REQ_URL_POST_ADD_YS_MONEY = "http://www.healthapp.example/api" + "/account/recharge.html";
	/**
	 * Also WalletEntity.
	 */
	public static final int REQ_TYPE_POST_ADD_YS_MONEY = 12028;
	/**
	 * 获取钱包明细URL
	 */
	public static final String REQ_URL_POST_GET_MONEY_DETAIL = "http://www.healthapp.example/api" + "/account/ysMoneyDetail.html";
	/**
	 * Parsed with CoinHistorysViewModel.
	 */
	public static final int REQ_TYPE_POST_GET_MONEY_DETAIL = 12029;
	/**
	 * 取消预约的URL
	 */
	public static final String REQ_URL_POST_CANEL_APPOINT = "http://www.healthapp.example/api"
			+ "/account/cancelAppoint.html";
	/**
	 * BaseEntity reply.
	 */
	public static final int REQ_TYPE_POST_CANEL_APPOINT = 12030;
	/**
	 * 取消订单的URL
	 */
	public static final String REQ_URL_POST_CANEL_ORDER = "http://www.healthapp.example/api"
			+ "/order/cancel.html";
	/**
	 * BaseEntity reply.
	 */
	public static final int REQ_TYPE_POST_CANEL_ORDER = 12031;
	/**
	 * 继续支付的url
	 */
	public static final String REQ_URL_POST_CONTINUE_PAY = "http://www.healthapp.example/api"
			+ "/order/paymentOrder.html";
	/**
	 * Parsed by OrderBackViewModel from the services module.
	 */
	public static final int REQ_TYPE_POST_CONTINUE_PAY = 12032;
	/**
	 * 获取广告的url
	 */
	public static final String REQ_URL_POST_GET_ADVERTISEMENT = "http://www.healthapp.example/api"
			+ "/public/getAd.html";
	/**
	 * This name reads POSTGET while its URL constant reads POST, so both spellings must be used
	 * exactly as written. The reply is parsed into AdversementViewModel.
	 */
	public static final int REQ_TYPE_POSTGET_GET_ADVERTISEMENT = 12033;
	/**
	 * 获取订单列表的url
	 */
	public static final String REQ_URL_POST_MY_ORDER_LIST = "http://www.healthapp.example/api"
			+ "/account/myOrderList.html";
	/**
	 * Parsed with MyServiceViewModel.
	 */
	public static final int REQ_TYPE_POST_MY_ORDER_LIST = 12034;
	/**
	 * 获取退款的url
	 */
	public static final String REQ_URL_POST_GET_REFUND = "http://www.healthapp.example/api"
			+ "/order/refund.html";
	/**
	 * Parsed with RefundViewModel.
	 */
	public static final int REQ_TYPE_POST_GET_REFUND = 12035;
	/**
	 * 订单详情的url
	 */
	public static final String REQ_URL_POST_ORDER_DETAIL = "http://www.healthapp.example/api"
			+ "/order/orderDetail.html";
	/**
	 * Parsed with OrderDetailViewModel.
	 */
	public static final int REQ_TYPE_POST_ORDER_DETAIL = 12036;
	/**
	 * 申请退款的url
	 */
	public static final String REQ_URL_POST_APPLY_REFUND = "http://www.healthapp.example/api"
			+ "/order/subRefund.html";
	/**
	 * BaseEntity reply.
	 */
	public static final int REQ_TYPE_POST_APPLY_REFUND = 12037;
	/**
	 * 优惠券列表的url
	 */
	public static final String REQ_URL_POST_GET_COUPON_LIST = "http://www.healthapp.example/api"
			+ "/account/couponList.html";
	/**
	 * Parsed with CouponViewModel.
	 */
	public static final int REQ_TYPE_POST_GET_COUPON_LIST = 12038;
	/**
	 * 请求充值信息的URL
	 */
	public static final String REQ_URL_POST_GET_RECHARGE_INFO = "http://www.healthapp.example/api" + "/wallet/rechargeCard.html";
	/**
	 * Parsed with RechargeCardViewModel.
	 */
	public static final int REQ_TYPE_POST_GET_RECHARGE_INFO = 12039;
	/**
	 * 提交充值卡或者美币充值的URL
	 */
	public static final String REQ_URL_POST_SUB_RECHARGE = "http://www.healthapp.example/api" + "/wallet/subRecharge.html";
	/**
	 * Parsed with RechargeCardOrderViewModel.
	 */
	public static final int REQ_TYPE_POST_SUB_RECHARGE = 12040;
	/**
	 * 获取我的钱包信息 url
	 */
	public static final String REQ_URL_POST_GET_WALLET = "http://www.healthapp.example/api"
			+ "/wallet/info.html";
	/**
	 * Parsed with WalletEntity.
	 */
	public static final int REQ_TYPE_POST_GET_WALLET = 12041;
	/**
	 * 获取收款 url
	 */
	public static final String REQ_URL_POST_RECEIVABLES = "http://www.healthapp.example/api"
			+ "/wallet/receivables.html";
	/**
	 * BaseEntity reply.
	 */
	public static final int REQ_TYPE_POST_RECEIVABLES = 12042;
	/**
	 * 提交退款 url
	 */
	public static final String REQ_URL_POST_REFUND = "http://www.healthapp.example/api"
			+ "/wallet/refund.html";
	/**
	 * BaseEntity reply. The path is /wallet/refund.html, separate from the /order/refund.html and
	 * /order/subRefund.html codes.
	 */
	public static final int REQ_TYPE_POST_REFUND = 12043;
	/**
	 * 计划列表 url
	 */
	public static final String REQ_URL_POST_PLAN_LIST = "http://www.healthapp.example/api"
			+ "/plan/lists.html";
	/**
	 * Parsed with PlanListViewModel.
	 */
	public static final int REQ_TYPE_POST_PLAN_LIST = 12044;
	/**
	 * 计划详情 url
	 */
	public static final String REQ_URL_POST_PLAN_DETAIL = "http://www.healthapp.example/api"
			+ "/plan/detail.html";
	/**
	 * Parsed with PlanDetailViewModel.
	 */
	public static final int REQ_TYPE_POST_PLAN_DETAIL = 12045;
	/**
	 * 修改登录密码 url
	 */
	public static final String REQ_URL_POST_SET_PASSRORD = "http://www.healthapp.example/api"
			+ "/passport/setPass.html";
	/**
	 * BaseEntity reply; this is the highest code in the factory.
	 */
	public static final int REQ_TYPE_POST_SET_PASSRORD = 12046;

	/**
	 * Resolves a request code to its full URL with a single switch. A code with no case leaves url
	 * null, and that null is returned as is. Example: 12004 matches REQ_TYPE_POST_AREA and yields
	 * the base address followed by /public/area.html.
	 */
	@Override
	public String getUrl(int reqType) {
		String url = null;
		switch (reqType) {
		case REQ_TYPE_POST_GET_USER_INFORMATION:
			url = REQ_URL_POST_GET_USER_INFORMATION;
			break;
		case REQ_TYPE_POST_UPDATE_USER_INFORMATION:
			url = REQ_URL_POST_UPDATE_USER_INFORMATION;
			break;
		case REQ_TYPE_POST_UPDATE_ADDRESS:
			url = REQ_URL_POST_UPDATE_ADDRESS;
			break;
		case REQ_TYPE_POST_AREA:
			url = REQ_URL_POST_AREA;
			break;
		case REQ_TYPE_POST_GET_ADDRESS:
			url = REQ_URL_POST_GET_ADDRESS;
			break;
		case REQ_TYPE_POST_BINDIND_EMAIL:
			url = REQ_URL_POST_BINDIND_EMAIL;
			break;
		case REQ_TYPE_POST_BINDIND_PHONE:
			url = REQ_URL_POST_BINDIND_PHONE;
			break;
		case REQ_TYPE_POST_RESET_PASSWORD:
			url = REQ_URL_POST_RESET_PASSWORD;
			break;
		case REQ_TYPE_POST_GET_FAVOURTIES_ADVISER:
			url = REQ_URL_POST_GET_FAVOURTIES_ADVISER;
			break;
		case REQ_TYPE_POST_GET_FAVOURTIES_PACKAGE:
			url = REQ_URL_POST_GET_FAVOURTIES_PACKAGE;
			break;
		case REQ_TYPE_POST_GET_MY_TRYLESS:
			url = REQ_URL_POST_GET_MY_TRYLESS;
			break;
		case REQ_TYPE_POST_SEND_COMMENT:
			url = REQ_URL_POST_SEND_COMMENT;
			break;
		case REQ_TYPE_POST_MY_SERVICE:
			url = REQ_URL_POST_MY_SERVICE;
			break;
		case REQ_TYPE_POST_MY_SERVICE_DETAIL:
			url = REQ_URL_POST_MY_SERVICE_DETAIL;
			break;
		case REQ_TYPE_POST_REMIND_MERCHANT:
			url = REQ_URL_POST_REMIND_MERCHANT;
			break;
		case REQ_TYPE_POST_CONFIRM_SERVICE:
			url = REQ_URL_POST_CONFIRM_SERVICE;
			break;
		case REQ_TYPE_POST_APPOINT_SERVICE:
			url = REQ_URL_POST_APPOINT_SERVICE;
			break;
		case REQ_TYPE_POST_HISTORY_APPOINT:
			url = REQ_URL_POST_HISTORY_APPOINT;
			break;
		case REQ_TYPE_POST_FINISH_SERVICE:
			url = REQ_URL_POST_FINISH_SERVICE;
			break;
		case REQ_TYPE_POST_MY_ORDER:
			url = REQ_URL_POST_MY_ORDER;
			break;
		case REQ_TYPE_POST_ORDER_INFO:
			url = REQ_URL_POST_ORDER_INFO;
			break;
		case REQ_TYPE_POST_PACKAGE_ORDER_INFO:
			url = REQ_URL_POST_PACKAGE_ORDER_INFO;
			break;
		case REQ_TYPE_POST_FEED_BACK:
			url = REQ_URL_POST_FEED_BACK;
			break;
		case REQ_TYPE_POST_LOGOUT:
			url = REQ_URL_POST_LOGOUT;
			break;
		case REQ_TYPE_POST_WEIGHT_CHART:
			url = REQ_URL_POST_WEIGHT_CHART;
			break;
		case REQ_TYPE_POST_GET_YS_MONEY:
			url = REQ_URL_POST_GET_YS_MONEY;
			break;
		case REQ_TYPE_POST_ADD_YS_MONEY:
			url = REQ_URL_POST_ADD_YS_MONEY;
			break;
		case REQ_TYPE_POST_GET_MONEY_DETAIL:
			url = REQ_URL_POST_GET_MONEY_DETAIL;
			break;
		case REQ_TYPE_POST_CANEL_APPOINT:
			url = REQ_URL_POST_CANEL_APPOINT;
			break;
		case REQ_TYPE_POST_CANEL_ORDER:
			url = REQ_URL_POST_CANEL_ORDER;
			break;
		case REQ_TYPE_POST_CONTINUE_PAY:
			url = REQ_URL_POST_CONTINUE_PAY;
			break;
		case REQ_TYPE_POSTGET_GET_ADVERTISEMENT:
			url = REQ_URL_POST_GET_ADVERTISEMENT;
			break;
		case REQ_TYPE_POST_MY_ORDER_LIST:
			url = REQ_URL_POST_MY_ORDER_LIST;
			break;
		case REQ_TYPE_POST_GET_REFUND:
			url = REQ_URL_POST_GET_REFUND;
			break;
		case REQ_TYPE_POST_ORDER_DETAIL:
			url = REQ_URL_POST_ORDER_DETAIL;
			break;
		case REQ_TYPE_POST_APPLY_REFUND:
			url = REQ_URL_POST_APPLY_REFUND;
			break;
		case REQ_TYPE_POST_GET_COUPON_LIST:
			url = REQ_URL_POST_GET_COUPON_LIST;
			break;
		case REQ_TYPE_POST_GET_RECHARGE_INFO:
			url = REQ_URL_POST_GET_RECHARGE_INFO;
			break;
		case REQ_TYPE_POST_SUB_RECHARGE:
			url = REQ_URL_POST_SUB_RECHARGE;
			break;
		case REQ_TYPE_POST_GET_WALLET:
			url = REQ_URL_POST_GET_WALLET;
			break;
		case REQ_TYPE_POST_RECEIVABLES:
			url = REQ_URL_POST_RECEIVABLES;
			break;
		case REQ_TYPE_POST_REFUND:
			url = REQ_URL_POST_REFUND;
			break;
		case REQ_TYPE_POST_PLAN_LIST:
			url = REQ_URL_POST_PLAN_LIST;
			break;
		case REQ_TYPE_POST_PLAN_DETAIL:
			url = REQ_URL_POST_PLAN_DETAIL;
			break;
		case REQ_TYPE_POST_SET_PASSRORD:
			url = REQ_URL_POST_SET_PASSRORD;
			break;
		}

		return url;
	}

	/**
	 * The format argument is not used, so the result is exactly getUrl(mId).
	 */
	@Override
	public String getUrl(int mId, String format) {
		return getUrl(mId);
	}

	/**
	 * Returns whatever AsyncHttpRequestImpl.getInstance() gives, whatever reqType and context are
	 * passed.
	 */
	@Override
	public YSHttpRequest createHttpRequest(int reqType, Context context) {
		return AsyncHttpRequestImpl.getInstance();
	}

	/**
	 * Creates a new parser object on every call, so each response gets its own instance. An
	 * unmatched code returns null.
	 */
	@Override
	public Parser getParser(int reqType) {
		Parser parser = null;
		// Example: 12018 and 12019 both yield a new HistoryAppointViewModel, while about half the
		// codes share the BaseEntity class.
		switch (reqType) {
		case REQ_TYPE_POST_GET_USER_INFORMATION:
			parser = new UserInformationEntity();
			break;
		case REQ_TYPE_POST_UPDATE_USER_INFORMATION:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_UPDATE_ADDRESS:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_AREA:
			parser = new AreaListEntity();
			break;
		case REQ_TYPE_POST_GET_ADDRESS:
			parser = new AddressEntity();
			break;
		case REQ_TYPE_POST_BINDIND_EMAIL:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_BINDIND_PHONE:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_RESET_PASSWORD:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_GET_FAVOURTIES_ADVISER:
			parser = new FavourtiesAdviserViewModel();
			break;
		case REQ_TYPE_POST_GET_FAVOURTIES_PACKAGE:
			parser = new FavourtiesPackageViewModel();
			break;
		case REQ_TYPE_POST_GET_MY_TRYLESS:
			parser = new MyTrylessViewModel();
			break;
		case REQ_TYPE_POST_SEND_COMMENT:
			parser = new RedParerViewModel();
			break;
		case REQ_TYPE_POST_MY_SERVICE:
			parser = new MyServiceViewModel();
			break;
		case REQ_TYPE_POST_MY_SERVICE_DETAIL:
			parser = new MyServingDetailViewModel();
			break;
		case REQ_TYPE_POST_REMIND_MERCHANT:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_CONFIRM_SERVICE:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_APPOINT_SERVICE:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_HISTORY_APPOINT:
			parser = new HistoryAppointViewModel();
			break;
		case REQ_TYPE_POST_FINISH_SERVICE:
			parser = new HistoryAppointViewModel();
			break;
		case REQ_TYPE_POST_MY_ORDER:
			parser = new MyOrderViewModel();
			break;
		case REQ_TYPE_POST_ORDER_INFO:
			parser = new OrderDetailViewModel();
			break;
		case REQ_TYPE_POST_PACKAGE_ORDER_INFO:
			parser = new MyOrderPackageDetailViewModel();
			break;
		case REQ_TYPE_POST_FEED_BACK:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_LOGOUT:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_WEIGHT_CHART:
			parser = new WeightsEntity();
			break;
		case REQ_TYPE_POST_GET_YS_MONEY:
			parser = new WalletEntity();
			break;
		case REQ_TYPE_POST_ADD_YS_MONEY:
			parser = new WalletEntity();
			break;
		case REQ_TYPE_POST_GET_MONEY_DETAIL:
			parser = new CoinHistorysViewModel();
			break;
		case REQ_TYPE_POST_CANEL_APPOINT:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_CANEL_ORDER:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_CONTINUE_PAY:
			parser = new OrderBackViewModel();
			break;
		case REQ_TYPE_POSTGET_GET_ADVERTISEMENT:
			parser = new AdversementViewModel();
			break;
		case REQ_TYPE_POST_MY_ORDER_LIST:
			parser = new MyServiceViewModel();
			break;
		case REQ_TYPE_POST_GET_REFUND:
			parser = new RefundViewModel();
			break;
		case REQ_TYPE_POST_ORDER_DETAIL:
			parser = new OrderDetailViewModel();
			break;
		case REQ_TYPE_POST_APPLY_REFUND:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_GET_COUPON_LIST:
			parser = new CouponViewModel();
			break;
		case REQ_TYPE_POST_GET_RECHARGE_INFO:
			parser = new RechargeCardViewModel();
			break;
		case REQ_TYPE_POST_SUB_RECHARGE:
			parser = new RechargeCardOrderViewModel();
			break;
		case REQ_TYPE_POST_GET_WALLET:
			parser = new WalletEntity();
			break;
		case REQ_TYPE_POST_RECEIVABLES:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_REFUND:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_PLAN_LIST:
			parser = new PlanListViewModel();
			break;
		case REQ_TYPE_POST_PLAN_DETAIL:
			parser = new PlanDetailViewModel();
			break;
		case REQ_TYPE_POST_SET_PASSRORD:
			parser = new BaseEntity();
			break;
		}
		return parser;
	}

	/**
	 * The switch has only a default branch, so every code gets JsonParserTool.getJsonPaserTool().
	 * A code that needs another format would need its own case ahead of default.
	 */
	@Override
	public ParserTool createParserTool(int reqType) {
		ParserTool parserTool;

		switch (reqType) {
		default:
			parserTool = JsonParserTool.getJsonPaserTool();
			break;
		}

		return parserTool;
	}
}
