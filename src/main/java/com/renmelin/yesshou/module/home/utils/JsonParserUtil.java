/*
 * Joins a speech recognition JSON result into plain text by appending, in order and with no
 * separator, each "w" string under each "ws" entry's "cw" array.
 */
package com.renmelin.yesshou.module.home.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParserUtil {

	/**
	 * 解析语音识别结果，拼接出文本；解析失败时返回空字符串
	 */
	public static String getVoiceText(String json) {
		try {
			StringBuffer ret = new StringBuffer();
			JSONObject joo = new JSONObject(json);
			JSONArray array = joo.optJSONArray("ws");
			// Example: "ws" holding two entries whose "cw" words are "a" and then "b" yields "ab".
			for (int index = 0; index < array.length(); index++) {
				JSONObject jo = array.optJSONObject(index);

				// 转写结果词，逐个拼接
				JSONArray items = jo.optJSONArray("cw");
				for (int i = 0; i < items.length(); i++) {
					JSONObject obj = items.optJSONObject(i);
					// optString gives an empty string for a missing "w", so that word adds nothing
					// to the text.
					ret.append(obj.optString("w"));
				}

			}
			return ret.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
