/*
 * Sends the app start-up request through HomeService and handles the reply in an anonymous
 * YesshouHttpCallback. A parsed UpdateEntity whose result is "0" is written to the local database:
 * an existing stored row is updated, otherwise a new row is saved. Any other result goes to the UI
 * callback as a failure. Set-Cookie response headers are stored in shared preferences, and the
 * YESSHOUSESSID pair is unescaped and stored under its own key. The controller is a lazily created
 * singleton, and the handle of the latest request is kept in a static field.
 */
package com.renmelin.yesshou.module.home.controller;

import android.app.Activity;
import android.content.Context;

import com.renmelin.toothin.controller.BaseController;
import com.renmelin.toothin.net.http.YSRequestHandle;
import com.renmelin.toothin.ui.cache.ViewCache;
import com.renmelin.toothin.ui.callback.UICallback;
import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.common.dal.net.YesshouHttpCallback;
import com.renmelin.yesshou.common.util.Escape;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.common.util.UnicodeUtil;
import com.renmelin.yesshou.dal.db.YesshouDBHelp;
import com.renmelin.yesshou.module.home.bll.HomeService;
import com.renmelin.yesshou.module.home.model.UpdateEntity;

import org.apache.http.Header;

public class InitController extends BaseController {

	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile InitController instance = null;
	public static InitController getInstance(){
		if(instance == null){
			synchronized (InitController.class) {  
				// Checked again inside the lock, so that two threads passing the first check
				// together create only one instance.
				if(instance == null){  
					instance = new InitController();  
				}  
			}  
		}
		return instance;
	}
	private InitController(){
		
	}

	/**
	 * Holds the handle of the most recent initApp request and is overwritten on each call.
	 */
	private static YSRequestHandle requestHandle;

	@Override
	public void init(Activity context) {
	}

	/**
	 * Reset to false at the start of every initApp call; set to true only when a YESSHOUSESSID
	 * pair is found in a Set-Cookie header.
	 */
	private boolean isSuccess=false;
	/**
	 * @param context
	 * @param uiCallback
	 * @return 返回为true，表明初始化请求已发出
	 */
	public boolean initApp(Context context, final UICallback uiCallback) {
		YSLog.i("initApp", "initApp---");
		isSuccess=false;
		// The callback runs later. The method's true result only means that HomeService returned a
		// handle, not that the response succeeded.
		requestHandle = HomeService.getInstance().initApp(context,new YesshouHttpCallback() {
			@Override
			public void onSuccess(String result, Object paserCompletedObject,
					int type, int statusCode, Header[] headers,
					byte[] responseBody, boolean isLocalData) {
				super.onSuccess(result, paserCompletedObject, type, statusCode, headers, responseBody,
						isLocalData);
				YSLog.i("initApp", "initApp---"+UnicodeUtil.decodeUnicode(result));
				if(paserCompletedObject!=null&&paserCompletedObject instanceof UpdateEntity){
					UpdateEntity entity=(UpdateEntity) paserCompletedObject;
					if("0".equals(entity.result)){//更新信息
						// Whether a stored update row already exists decides between updateAll on
						// the existing data and save as a new row.
						UpdateEntity old_entity=YesshouDBHelp.getInstance().getUpdateInfo();
						if(old_entity!=null){
							YSLog.i(TAG,"修改了");
							entity.updateAll();
						}else{//没有保存过
							YSLog.i(TAG,"保存了");
							entity.save();
						}
					}else{
						// A result other than "0" reaches the UI as code -1, with the server's
						// message wrapped in a Throwable.
						uiCallback.onFailue(-1, paserCompletedObject, new Throwable(entity.message));
					}
				}
				//解析cookie
				if(headers.length>0){
					for(Header header:headers){
						// The value of a Set-Cookie header is masked as *** in the log; other
						// header values are logged unchanged.
						YSLog.i("--------init-----------","name:"+header.getName()+"----value:"+("Set-Cookie".equals(header.getName())?"***":header.getValue()));
						if("Set-Cookie".equals(header.getName())){
							String cookie=header.getValue();
							// The whole raw cookie string is stored before it is split into
							// name=value parts.
							MySharedPreferencesMgr.setString("Set-Cookie", cookie);
							// Example: "YESSHOUSESSID=x; path=/" splits into "YESSHOUSESSID=x" and
							// " path=/". The name is compared exactly, so a pair is matched only
							// where no leading space precedes its name. The text after '=' is
							// passed through Escape.unescape.
							String[] str=cookie.split(";");
							for(String c:str){
								String [] cs=c.split("=");
								if("YESSHOUSESSID".equals(cs[0])){
									YSLog.i("cookie","Preference_SESSIONID:***");
									MySharedPreferencesMgr.setString("YESSHOUSESSID", Escape.unescape(cs[1]));
									isSuccess=true;
								}
							}
						}
					}
				}
				//end
			}
			@Override
			public Object onParserCompleted(String content, Object object,
					int reqType, boolean isCache) {
				return super.onParserCompleted(content, object, reqType, isCache);
			}
			@Override
			public void onFailure(Throwable error, String message, int type) {
				super.onFailure(error, message, type);
				// Transport failures are forwarded to the UI as code -1 with the callback's
				// message and error.
				uiCallback.onFailue(-1, message, error);
			}
		});
		return requestHandle!=null;
	}

	/**
	 * Does nothing and always reports false.
	 */
	@Override
	public boolean initData(Activity context, ViewCache viewCache,
			final UICallback uiCallback) {
		return false;
	}

}
