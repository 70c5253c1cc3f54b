/*
 * Maps this module's request type ids to their POST endpoint, response entity, HTTP client and
 * parser tool. TrylessService passes these ids to sendRequest, and the base factory resolves them
 * here. One instance is created lazily and shared.
 */
package com.renmelin.yesshou.module.tryless.app;

import android.content.Context;

import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.net.http.impl.AsyncHttpRequestImpl;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.parser.ParserTool;
import com.renmelin.toothin.parser.parsertool.JsonParserTool;
import com.renmelin.yesshou.common.app.YesshouHttpFactory;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.tryless.model.TrylessDetailsViewModel;
import com.renmelin.yesshou.module.tryless.model.TrylessScheduleListEntity;
import com.renmelin.yesshou.module.tryless.model.TrylessTagsViewModel;
import com.renmelin.yesshou.module.tryless.model.TrylessViewModel;

/**
 * Description : 源管理工厂
 * 
 */
public class TrylessHttpFactory extends YesshouHttpFactory {

	/***************************************************************************
	 * Request URL
	 */
	/** 获取试用品标签接口(POST) */
	public static final String REQ_URL_POST_GET_TRYLESS_TAGS = "https://www.vendor.example/api/task/taskTags.html";
	/** 获取试用品列表接口(POST) */
	public static final String REQ_URL_POST_GET_TRYLESS_LIST = "https://www.vendor.example/api/task/freeList.html";
	/** 获取试用品详情接口(POST) */
	public static final String REQ_URL_POST_GET_TRYLESS_DETAILS = "https://www.vendor.example/api/task/freeInfo.html";
	/** 发布任务时候时间查询(POST) */
	public static final String REQ_URL_POST_GET_SCHEDULE = "https://www.vendor.example/api/task/schedule.html";
	/** 申请任务接口(POST) */
	public static final String REQ_URL_POST_APPLY_TASK = "https://www.vendor.example/api/task/applyTask.html";

	/***************************************************************************
	 * Request Type
	 */
	/** 获取试用品标签接口(POST) ：14001 */
	public static final int REQ_TYPE_POST_GET_TRYLESS_TAGS = 14001;
	/** 获取试用品列表接口(POST) ：14002 */
	public static final int REQ_TYPE_POST_GET_TRYLESS_LIST = 14002;
	/** 获取试用品详情接口(POST) ：14003 */
	public static final int REQ_TYPE_POST_GET_TRYLESS_DETAILS = 14003;
	/** 发布任务时候时间查询(POST) */
	public static final int REQ_TYPE_POST_GET_SCHEDULE = 14004;
	/** 申请任务接口(POST) */
	public static final int REQ_TYPE_POST_APPLY_TASK = 14005;

	/** 单例对象 -> 由{@link #getInstance()}创建对象 */
	private static volatile TrylessHttpFactory instance;

	/** 创建TrylessHttpFactory（单例模式） */
	private TrylessHttpFactory() {
	}

	/** 获取TrylessHttpFactory实例（创建单例对象） */
	public static TrylessHttpFactory getInstance() {
		// Double-checked locking: the volatile field makes a fully constructed instance visible to
		// other threads, and the second check stops two threads that both saw null from each
		// building one.
		if (instance == null) {
			synchronized (TrylessHttpFactory.class) {
				if (instance == null) {
					instance = new TrylessHttpFactory();
				}
			}
		}
		return instance;
	}

	@Override
	public String getUrl(int mId) {
		// An id not listed below leaves url null, and that null is returned.
		String url = null;
		switch (mId) {
		case REQ_TYPE_POST_GET_TRYLESS_TAGS:
			url = REQ_URL_POST_GET_TRYLESS_TAGS;
			break;
		case REQ_TYPE_POST_GET_TRYLESS_LIST:
			url = REQ_URL_POST_GET_TRYLESS_LIST;
			break;
		case REQ_TYPE_POST_GET_TRYLESS_DETAILS:
			url = REQ_URL_POST_GET_TRYLESS_DETAILS;
			break;
		case REQ_TYPE_POST_GET_SCHEDULE:
			url = REQ_URL_POST_GET_SCHEDULE;
			break;
		case REQ_TYPE_POST_APPLY_TASK:
			url = REQ_URL_POST_APPLY_TASK;
			break;
		default:
			break;
		}
		return url;
	}

	@Override
	public String getUrl(int mId, String ext) {
		// ext is ignored; the address depends only on the id.
		return getUrl(mId);
	}

	@Override
	public YSHttpRequest createHttpRequest(int mId, Context context) {
		// Every id and context get the same shared async client.
		return AsyncHttpRequestImpl.getInstance();
	}

	@Override
	public Parser getParser(int mId) {
		// A new entity is built on each call, so parsed responses never share one object; the
		// apply-task id and any unknown id both get a plain BaseEntity.
		BaseEntity parser;
		switch (mId) {
		case REQ_TYPE_POST_GET_TRYLESS_TAGS:
			parser = new TrylessTagsViewModel();
			break;
		case REQ_TYPE_POST_GET_TRYLESS_LIST:
			parser = new TrylessViewModel();
			break;
		case REQ_TYPE_POST_GET_TRYLESS_DETAILS:
			parser = new TrylessDetailsViewModel();
			break;
		case REQ_TYPE_POST_GET_SCHEDULE:
			parser = new TrylessScheduleListEntity();
			break;
		case REQ_TYPE_POST_APPLY_TASK:
			parser = new BaseEntity();
			break;
		default:
			parser = new BaseEntity();
			break;
		}
		return parser;
	}

	@Override
	public ParserTool createParserTool(int mId) {
		// All ids share the same JSON parser tool.
		return JsonParserTool.getJsonPaserTool();
	}

}
