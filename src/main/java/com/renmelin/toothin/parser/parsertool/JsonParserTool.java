/*
 * Turns an HTTP response body into a parsed object. Callers get the one shared instance from
 * getJsonPaserTool and pass either an HttpEntity or its text. The text is wrapped in a JSONObject
 * and handed to the Parser that YSHttpFactory returns for the given method code. An unreadable
 * entity, a blank body, a missing parser or a parse exception all end in a null result, never a
 * thrown exception.
 */
package com.renmelin.toothin.parser.parsertool;

import com.renmelin.toothin.global.YSHttpFactory;
import com.renmelin.toothin.parser.Parser;
import com.renmelin.toothin.parser.ParserTool;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JsonParserTool implements ParserTool {

    /**
     * Volatile so the double-checked lock in getJsonPaserTool never publishes a partly built
     * instance to another thread.
     */
    private static volatile JsonParserTool jsonPaserTool;

    private JsonParserTool() {

    }

    private final String KEY_DATA = "";

    public static JsonParserTool getJsonPaserTool() {
        if (jsonPaserTool == null) {
            synchronized (JsonParserTool.class) {
                if (jsonPaserTool == null) {
                    jsonPaserTool = new JsonParserTool();
                }
            }
        }
        return jsonPaserTool;
    }

    /**
     * @Description 根据相应实体，调用解析方法进行解析，最终返回解析后的Obj(不保证有类型)
     */
    @Override
    public Object paserObj(String unParsedString, int method, YSHttpFactory httpResponse) {
        Parser<?> p = null;
        // Null, empty or whitespace-only text, such as "  ", returns null before any parser
        // lookup.
        if (null == unParsedString || unParsedString.trim().toString().equals("")) {
            return null;
        }

        // The method code picks the Parser; with no parser for that code the result is null.
        p = httpResponse.getParser(method);
        if (p != null) {
            try {
                JSONObject jsonObject = new JSONObject(unParsedString);
                if (jsonObject != null) {
                    return p.paser(jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private String isErr(JSONObject jsonObject) {
        int status = jsonObject.optInt("result");
        if (status != 0) {
            String dataInfo = jsonObject.optString("msg", "");
            return dataInfo;
        }else{
            return "";
        }
    }

    private boolean isNull(JSONObject jsonObject) {
        String json = jsonObject.optString(KEY_DATA,null);
        if (null == json || json.equals("{}") || json.equals("[]")) {
            return true;
        }
        return false;
    }

    public Object paserObj(HttpEntity entity, int method, YSHttpFactory httpResponse) {
        String result = null;
        Object obj = null;
        try {
            if (entity != null) {
                // Reads the body as text, using UTF-8 when the entity declares no charset, then
                // passes it to the string overload.
                result = EntityUtils.toString(entity, "UTF-8");
                obj = paserObj(result, method, httpResponse);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
