/*
 * Maps integer request ids to the pieces a network call needs: getUrl turns an id into an endpoint
 * string, getParser builds the response object that parses that call's reply, and
 * createHttpRequest and createParserTool supply a transport and a JSON parser tool that do not
 * vary with the id. Each method takes the same id, and an id the switches don't list yields null
 * from both getUrl and getParser. One lazily built instance is reached through getInstance.
 */
package com.renmelin.yesshou.module.services.app;

import android.content.Context;

import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.net.http.impl.AsyncHttpRequestImpl;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.parser.ParserTool;
import com.renmelin.toothin.parser.parsertool.JsonParserTool;
import com.renmelin.yesshou.common.app.YesshouHttpFactory;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.services.model.AdviserDetailsViewModel;
import com.renmelin.yesshou.module.services.model.AdviserPackageListViewModel;
import com.renmelin.yesshou.module.services.model.AdviserServingListViewModel;
import com.renmelin.yesshou.module.services.model.AppointEntity;
import com.renmelin.yesshou.module.services.model.CommentsViewModel;
import com.renmelin.yesshou.module.services.model.DayTimeViewModel;
import com.renmelin.yesshou.module.services.model.DetailsContentViewModels;
import com.renmelin.yesshou.module.services.model.DietitianAppointClassModel;
import com.renmelin.yesshou.module.services.model.MonthTimeViewModel;
import com.renmelin.yesshou.module.services.model.OrderBackViewModel;
import com.renmelin.yesshou.module.services.model.OrderCouponCardViewModel;
import com.renmelin.yesshou.module.services.model.OtherTimeViewModel;
import com.renmelin.yesshou.module.services.model.ServingListViewModel;
import com.renmelin.yesshou.module.services.model.ServingPackageDetailsViewModel;
import com.renmelin.yesshou.module.services.model.ServingTagsEntity;

public class ServingHttpFactory extends YesshouHttpFactory {
	/**
	 * volatile makes a thread that sees a non-null singleton also see it fully constructed, which
	 * the double-checked locking in getInstance relies on.
	 */
	private volatile static ServingHttpFactory singleton = null;

	private ServingHttpFactory() {
		super();
	}

	/**
	 * Checks null once without locking for the common case, then again inside the class lock so
	 * two threads racing past the first check still build only one instance.
	 */
	public static ServingHttpFactory getInstance() {
		if (singleton == null) {
			synchronized (ServingHttpFactory.class) {
				if (singleton == null) {
					singleton = new ServingHttpFactory();
				}
			}
		}
		return singleton;
	}

	/**
	 * Endpoint for each request type; in this file only getUrl reads them, pairing each with the
	 * REQ_TYPE constant of the same suffix.
	 */
	public static final String REQ_URL_POST_GET_SERVICE_LIST = "http://www.app-server.example/api/merchant/serviceList.html";
	public static final String REQ_URL_POST_ENROLL_SUBJECT = "http://www.app-server.example/api/merchant/enrollSubject.html";
	public static final String REQ_URL_POST_GET_SERVICE_TAGS = "http://www.app-server.example/api/merchant/serviceTags.html";
	public static final String REQ_URL_POST_GET_SERVICE_INFO = "http://www.app-server.example/api/merchant/serviceInfo.html";
	public static final String REQ_URL_POST_GET_TASK_INFO = "http://www.app-server.example/api/merchant/taskInfo.html";
	public static final String REQ_URL_POST_GET_ADVISER_SERVICE_LIST = "http://www.app-server.example/api/merchant/itemList.html";
	public static final String REQ_URL_POST_GET_ADVISER_SERVICE_PACKAGE_LIST = "http://www.app-server.example/api/merchant/mealList.html";
	public static final String REQ_URL_POST_GET_PACKAGE_DETAIL = "http://www.app-server.example/api/task/freeInfo.html";
	public static final String REQ_URL_POST_GET_COMMENTS = "http://www.app-server.example/api/merchant/commentList.html";
	public static final String REQ_URL_POST_GET_ITEM_INFO = "http://www.app-server.example/api/merchant/itemInfo.html";
	public static final String REQ_URL_POST_SUBMIT_ORDER = "http://www.app-server.example/api/order/taskOrder.html";
	public static final String REQ_URL_POST_SUBMIT_ORDER_ITEM = "http://www.app-server.example/api/order/itemOrder.html";
	public static final String REQ_URL_POST_EDITOR_ORDER = "http://www.app-server.example/api/order/editOrder.html";
	public static final String REQ_URL_POST_SEND_COMMENT = "http://www.app-server.example/api/merchant/sendComment.html";
	public static final String REQ_URL_POST_PERCUSTOM_ORDER = "http://www.app-server.example/api/order/percustomOrder.html";
	public static final String REQ_URL_POST_APPOINT_SERVICE = "http://www.app-server.example/api/account/appointService.html";
	/**
	 * Ids 13017, 13018 and 13024 all resolve to this same account appointTime path; 13018 differs
	 * by parsing with OtherTimeViewModel, while 13017 and 13024 both use DayTimeViewModel.
	 */
	public static final String REQ_URL_POST_APPOINT_OTHER_TIME = "http://www.app-server.example/api/account/appointTime.html";
	public static final String REQ_URL_POST_APPOINT_TIME = "http://www.app-server.example/api/account/appointTime.html";
	/**
	 * ITEM_ARTIFICER and ITEM_PERCOACH share the appoint appointTime path; id 13019 parses with
	 * DayTimeViewModel and 13020 with MonthTimeViewModel.
	 */
	public static final String REQ_URL_POST_ITEM_ARTIFICER_APPOINT_TIME = "http://www.app-server.example/api/appoint/appointTime.html";
	public static final String REQ_URL_POST_ITEM_PERCOACH_APPOINT_TIME = "http://www.app-server.example/api/appoint/appointTime.html";
	/**
	 * Private unlike the other URLs, so code outside the class reaches it only through getUrl with
	 * id 13024.
	 */
	private static final String REQ_URL_POST_PACKAGE_ARTIFICER_APPOINT_TIME = "http://www.app-server.example/api/account/appointTime.html";
	public static final String REQ_URL_POST_ITEM_APPOINT = "http://www.app-server.example/api/appoint/appointService.html";
	public static final String REQ_URL_POST_LOOK_CLASS = "http://www.app-server.example/api/appoint/lookClass.html";
	public static final String REQ_URL_POST_ITEM_ORDER_SUBMIT = "http://www.app-server.example/api/order/planOrder.html";
	public static final String REQ_URL_POST_GET_ORDER_COUPON_CARD = "http://www.app-server.example/api/order/couponList.html";

	/**
	 * Request ids, all distinct and together covering 13001 to 13025 but not declared in numeric
	 * order; a duplicate would stop the switches compiling, and a new id must be added to both
	 * switches or getUrl and getParser return null for it.
	 */
	public static final int REQ_TYPE_POST_GET_SERVICE_LIST = 13001;// 查看服务项目列表
	public static final int REQ_TYPE_POST_ENROLL_SUBJECT = 13015;// 活动报名
	public static final int REQ_TYPE_POST_GET_SERVICE_TAGS = 13002;// 获取服务标签
	public static final int REQ_TYPE_POST_GET_SERVICE_INFO = 13003;// 获取顾问服务详情
	public static final int REQ_TYPE_POST_GET_TASK_INFO = 13012;// 获取服务类型为一次性服务详情
	public static final int REQ_TYPE_POST_GET_ITEM_INFO = 13013;// 获取项目详情
	public static final int REQ_TYPE_POST_SUBMIT_ORDER = 13008;// 提交一次性服务订单
	public static final int REQ_TYPE_POST_SUBMIT_ORDER_ITEM = 13009;// 提交周期服务订单
	public static final int REQ_TYPE_POST_EDITOR_ORDER = 13010;// 编辑订单
	public static final int REQ_TYPE_POST_GET_COMMENTS = 13007;// 获取评论
	public static final int REQ_TYPE_POST_GET_ADVISER_SERVICE_LIST = 13004;// 获取顾问所有服务列表
	public static final int REQ_TYPE_POST_GET_ADVISER_SERVICE_PACKAGE_LIST = 13005;// 获取顾问服务多功能套餐列表
	public static final int REQ_TYPE_POST_GET_PACKAGE_DETAIL = 13006;// 获取多功能套餐详情
	public static final int REQ_TYPE_POST_SEND_COMMENT = 13011;// 发布评论
	public static final int REQ_TYPE_POST_PERCUSTOM_ORDER = 13014;// 专属周期订单
	public static final int REQ_TYPE_POST_APPOINT_SERVICE = 13016;// 套餐详情里面的预约服务
	public static final int REQ_TYPE_POST_APPOINT_TIME = 13017;// 套餐预约服务的时间列表
	public static final int REQ_TYPE_POST_APPOINT_OTHER_TIME = 13018;// 预约点击其它时间
	public static final int REQ_TYPE_POST_ITEM_ARTIFICER_APPOINT_TIME = 13019;// 获取营养师服务预约时间
	public static final int REQ_TYPE_POST_ITEM_PERCOACH_APPOINT_TIME = 13020;// 获取私教服务预约时间
	public static final int REQ_TYPE_POST_PACKAGE_ARTIFICER_APPOINT_TIME = 13024;// 获取套餐详情预约时间
	public static final int REQ_TYPE_POST_ITEM_APPOINT = 13021;// 服务预约
	public static final int REQ_TYPE_POST_LOOK_CLASS = 13022;// 课程预约
	public static final int REQ_TYPE_POST_ITEM_ORDER_SUBMIT = 13023;// 计划服务预约
	public static final int REQ_TYPE_POST_GET_ORDER_COUPON_CARD = 13025;// 获取用户优惠券列表信息

	@Override
	public String getUrl(int mId) {
		String url = null;
		switch (mId) {
		case REQ_TYPE_POST_GET_SERVICE_LIST:
			url = REQ_URL_POST_GET_SERVICE_LIST;
			break;
		case REQ_TYPE_POST_ENROLL_SUBJECT:
			url = REQ_URL_POST_ENROLL_SUBJECT;
			break;
		case REQ_TYPE_POST_GET_SERVICE_TAGS:
			url = REQ_URL_POST_GET_SERVICE_TAGS;
			break;
		case REQ_TYPE_POST_GET_SERVICE_INFO:
			url = REQ_URL_POST_GET_SERVICE_INFO;
			break;
		case REQ_TYPE_POST_GET_TASK_INFO:
			url = REQ_URL_POST_GET_TASK_INFO;
			break;
		case REQ_TYPE_POST_SUBMIT_ORDER:
			url = REQ_URL_POST_SUBMIT_ORDER;
			break;
		case REQ_TYPE_POST_SUBMIT_ORDER_ITEM:
			url = REQ_URL_POST_SUBMIT_ORDER_ITEM;
			break;
		case REQ_TYPE_POST_EDITOR_ORDER:
			url = REQ_URL_POST_EDITOR_ORDER;
			break;
		case REQ_TYPE_POST_GET_COMMENTS:
			url = REQ_URL_POST_GET_COMMENTS;
			break;
		case REQ_TYPE_POST_GET_ADVISER_SERVICE_LIST:
			url = REQ_URL_POST_GET_ADVISER_SERVICE_LIST;
			break;
		case REQ_TYPE_POST_GET_ADVISER_SERVICE_PACKAGE_LIST:
			url = REQ_URL_POST_GET_ADVISER_SERVICE_PACKAGE_LIST;
			break;
		case REQ_TYPE_POST_GET_PACKAGE_DETAIL:
			url = REQ_URL_POST_GET_PACKAGE_DETAIL;
			break;
		case REQ_TYPE_POST_SEND_COMMENT:
			url = REQ_URL_POST_SEND_COMMENT;
			break;
		case REQ_TYPE_POST_GET_ITEM_INFO:
			url = REQ_URL_POST_GET_ITEM_INFO;
			break;
		case REQ_TYPE_POST_PERCUSTOM_ORDER:
			url = REQ_URL_POST_PERCUSTOM_ORDER;
			break;
		case REQ_TYPE_POST_APPOINT_SERVICE:
			url = REQ_URL_POST_APPOINT_SERVICE;
			break;
		case REQ_TYPE_POST_APPOINT_TIME:
			url = REQ_URL_POST_APPOINT_TIME;
			break;
		case REQ_TYPE_POST_APPOINT_OTHER_TIME:
			url = REQ_URL_POST_APPOINT_OTHER_TIME;
			break;
		case REQ_TYPE_POST_ITEM_ARTIFICER_APPOINT_TIME:
			url = REQ_URL_POST_ITEM_ARTIFICER_APPOINT_TIME;
			break;
		case REQ_TYPE_POST_ITEM_PERCOACH_APPOINT_TIME:
			url = REQ_URL_POST_ITEM_PERCOACH_APPOINT_TIME;
			break;
		case REQ_TYPE_POST_PACKAGE_ARTIFICER_APPOINT_TIME:
			url = REQ_URL_POST_PACKAGE_ARTIFICER_APPOINT_TIME;
			break;
		case REQ_TYPE_POST_ITEM_APPOINT:
			url = REQ_URL_POST_ITEM_APPOINT;
			break;
		case REQ_TYPE_POST_LOOK_CLASS:
			url = REQ_URL_POST_LOOK_CLASS;
			break;
		case REQ_TYPE_POST_ITEM_ORDER_SUBMIT:
			url = REQ_URL_POST_ITEM_ORDER_SUBMIT;
			break;
		case REQ_TYPE_POST_GET_ORDER_COUPON_CARD:
			url = REQ_URL_POST_GET_ORDER_COUPON_CARD;
			break;
		}
		return url;
	}

	@Override
	public String getUrl(int mId, String key) {
		return getUrl(mId);
	}

	@Override
	public YSHttpRequest createHttpRequest(int mId, Context context) {
		YSHttpRequest httpRequest = AsyncHttpRequestImpl.getInstance();
		return httpRequest;
	}

	@Override
	public Parser getParser(int mId) {
		Parser parser = null;
		switch (mId) {
		case REQ_TYPE_POST_GET_SERVICE_LIST:
			parser = new ServingListViewModel();
			break;
		case REQ_TYPE_POST_ENROLL_SUBJECT:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_GET_SERVICE_TAGS:
			parser = new ServingTagsEntity();
			break;
		case REQ_TYPE_POST_GET_SERVICE_INFO:
			parser = new AdviserDetailsViewModel();
			break;
		case REQ_TYPE_POST_GET_TASK_INFO:
			parser = new DetailsContentViewModels();
			break;
		case REQ_TYPE_POST_SUBMIT_ORDER:
			parser = new OrderBackViewModel();
			break;
		case REQ_TYPE_POST_SUBMIT_ORDER_ITEM:
			parser = new OrderBackViewModel();
			break;
		case REQ_TYPE_POST_EDITOR_ORDER:
			parser = new OrderBackViewModel();
			break;
		case REQ_TYPE_POST_GET_COMMENTS:
			parser = new CommentsViewModel();
			break;
		case REQ_TYPE_POST_GET_ADVISER_SERVICE_LIST:
			parser = new AdviserServingListViewModel();
			break;
		case REQ_TYPE_POST_GET_ADVISER_SERVICE_PACKAGE_LIST:
			parser = new AdviserPackageListViewModel();
			break;
		case REQ_TYPE_POST_GET_PACKAGE_DETAIL:
			parser = new ServingPackageDetailsViewModel();
			break;
		case REQ_TYPE_POST_SEND_COMMENT:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_GET_ITEM_INFO:
			parser = new DetailsContentViewModels();
			break;
		case REQ_TYPE_POST_PERCUSTOM_ORDER:
			parser = new OrderBackViewModel();
			break;
		case REQ_TYPE_POST_APPOINT_SERVICE:
			parser = new BaseEntity();
			break;
		case REQ_TYPE_POST_APPOINT_TIME:
			parser = new DayTimeViewModel();
			break;
		case REQ_TYPE_POST_APPOINT_OTHER_TIME:
			parser = new OtherTimeViewModel();
			break;
		case REQ_TYPE_POST_ITEM_ARTIFICER_APPOINT_TIME:
			parser = new DayTimeViewModel();
			break;
		case REQ_TYPE_POST_ITEM_PERCOACH_APPOINT_TIME:
			parser = new MonthTimeViewModel();
			break;
		case REQ_TYPE_POST_PACKAGE_ARTIFICER_APPOINT_TIME:
			parser = new DayTimeViewModel();
			break;
		case REQ_TYPE_POST_ITEM_APPOINT:
			parser = new AppointEntity();
			break;
		case REQ_TYPE_POST_LOOK_CLASS:
			parser = new DietitianAppointClassModel();
			break;
		case REQ_TYPE_POST_ITEM_ORDER_SUBMIT:
			parser = new OrderBackViewModel();
			break;
		case REQ_TYPE_POST_GET_ORDER_COUPON_CARD:
			parser = new OrderCouponCardViewModel();
			break;
		default:
			break;
		}
		return parser;
	}

	@Override
	public ParserTool createParserTool(int mId) {
		ParserTool parserTool = JsonParserTool.getJsonPaserTool();
		return parserTool;
	}

}
