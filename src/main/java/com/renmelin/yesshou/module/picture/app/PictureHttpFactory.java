/*
 * Maps each picture/punch request type to its endpoint URL and to the entity that its JSON reply
 * is parsed into, acting as this module's HTTP factory. The REQ_TYPE constants are the shared
 * keys: getUrl and getParser switch on the same value, so a new request needs a case in both.
 * Request objects and the parser tool are the same shared instances whatever the type. Access goes
 * through a lazily created singleton.
 */
package com.renmelin.yesshou.module.picture.app;

import android.content.Context;

import com.renmelin.toothin.net.http.YSHttpRequest;
import com.renmelin.toothin.net.http.impl.AsyncHttpRequestImpl;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.parser.ParserTool;
import com.renmelin.toothin.parser.parsertool.JsonParserTool;
import com.renmelin.yesshou.common.app.YesshouHttpFactory;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.picture.model.AddSportTagModel;
import com.renmelin.yesshou.module.picture.model.HotListModel;
import com.renmelin.yesshou.module.picture.model.MyPunchModel;
import com.renmelin.yesshou.module.picture.model.SearchTagModel;

public class PictureHttpFactory extends YesshouHttpFactory {

	/**
	 * Request type keys; each needs a case in both getUrl and getParser, otherwise it gets a null
	 * URL and a plain BaseEntity parser.
	 */
	public static final int REQ_TYPE_POST_GET_HOT_LIST = 15001;
	public static final int REQ_TYPE_POST_FOOD_SEARCH = 15002;
	public static final int REQ_TYPE_POST_SPORT_SEARCH = 15003;
	public static final int REQ_TYPE_POST_PUNCH_CARD = 15004;
	public static final int REQ_TYPE_POST_MY_PUNCH = 15005;
	public static final int REQ_TYPE_POST_SEARCH_OR_ADD_SPORT_TAG = 15006;
	public static final int REQ_TYPE_POST_ADD_FODD = 15007;
	public static final int REQ_TYPE_POST_DELETE_TAG = 15008;

	public static final String REQ_URL_POST_GET_HOT_LIST = "https://www.punchapp.example/api/punch/hotList.html";
	public static final String REQ_URL_POST_FOOD_SEARCH = "https://www.punchapp.example/api/punch/foodSearch.html";
	public static final String REQ_URL_POST_SPORT_SEARCH = "https://www.punchapp.example/api/punch/tagSearch.html";
	public static final String REQ_URL_POST_PUNCH_CARD = "https://www.punchapp.example/api/punch/savePunch.html";
	public static final String REQ_URL_POST_MY_PUNCH = "https://www.punchapp.example/api/punch/myPunch.html";
	public static final String REQ_URL_POST_SEARCH_OR_ADD_SPORT_TAG = "https://www.punchapp.example/api/punch/tagAdd.html";
	public static final String REQ_URL_POST_ADD_FOOD = "https://www.punchapp.example/api/punch/foodAdd.html";
	public static final String REQ_URL_POST_DELETE_TAG = "https://www.punchapp.example/api/punch/delPunchTag.html";

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private volatile static PictureHttpFactory instance;

	public static PictureHttpFactory getInstance() {
		if (instance == null) {
			synchronized (PictureHttpFactory.class) {
				// Rechecked under the lock so two threads that both saw null do not each build
				// one.
				if (instance == null) {
					instance = new PictureHttpFactory();
				}
			}
		}
		return instance;
	}

	private PictureHttpFactory() {

	}

	@Override
	public String getUrl(int reqType) {

		// Left null for any type without a case, e.g. getUrl(99) returns null.
		String url = null;
		switch (reqType) {
		case REQ_TYPE_POST_GET_HOT_LIST:
			url = REQ_URL_POST_GET_HOT_LIST;
			break;
		case REQ_TYPE_POST_FOOD_SEARCH:
			url = REQ_URL_POST_FOOD_SEARCH;
			break;
		case REQ_TYPE_POST_SPORT_SEARCH:
			url = REQ_URL_POST_SPORT_SEARCH;
			break;
		case REQ_TYPE_POST_PUNCH_CARD:
			url = REQ_URL_POST_PUNCH_CARD;
			break;
		case REQ_TYPE_POST_MY_PUNCH:
			url = REQ_URL_POST_MY_PUNCH;
			break;
		case REQ_TYPE_POST_SEARCH_OR_ADD_SPORT_TAG:
			url = REQ_URL_POST_SEARCH_OR_ADD_SPORT_TAG;
			break;
		case REQ_TYPE_POST_ADD_FODD:
			url = REQ_URL_POST_ADD_FOOD;
			break;
		case REQ_TYPE_POST_DELETE_TAG:
			url = REQ_URL_POST_DELETE_TAG;
			break;
		default:
			break;
		}
		return url;
	}

	@Override
	public String getUrl(int mId, String format) {
		// format is ignored; the URL depends only on the type.
		return getUrl(mId);
	}

	@Override
	public YSHttpRequest createHttpRequest(int reqType, Context context) {
		// Type and context are unused; every request gets the same shared async request instance.
		return AsyncHttpRequestImpl.getInstance();
	}

	@Override
	public Parser getParser(int reqType) {
		BaseEntity mEntity;
		switch (reqType) {
		case REQ_TYPE_POST_GET_HOT_LIST:
			mEntity = new HotListModel();
			break;
		// Food and sport search share one case, so both replies parse into SearchTagModel.
		case REQ_TYPE_POST_FOOD_SEARCH:
		case REQ_TYPE_POST_SPORT_SEARCH:
			mEntity = new SearchTagModel();
			break;
		// Punch, add-food, delete-tag and unknown types all parse into a plain BaseEntity.
		case REQ_TYPE_POST_PUNCH_CARD:
			mEntity = new BaseEntity();
			break;
		case REQ_TYPE_POST_MY_PUNCH:
			mEntity = new MyPunchModel();
			break;
		case REQ_TYPE_POST_SEARCH_OR_ADD_SPORT_TAG:
			mEntity = new AddSportTagModel();
			break;
		case REQ_TYPE_POST_ADD_FODD:
			mEntity = new BaseEntity();
			break;
		case REQ_TYPE_POST_DELETE_TAG:
			mEntity = new BaseEntity();
			break;
		default:
			mEntity = new BaseEntity();
			break;
		}
		return mEntity;
	}

	@Override
	public ParserTool createParserTool(int reqType) {
		// One JSON parser tool is used for every type.
		return JsonParserTool.getJsonPaserTool();
	}
}
