/*
 * Serializes maps, lists of string maps and arbitrary objects to JSON strings through one Gson
 * instance, which is created along with the lazily built singleton.
 */
package com.renmelin.yesshou.dal.json;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

public class GsonHelper {

    private static volatile GsonHelper instance = null;

    public static GsonHelper getInstance() {

        if (instance == null) {
            synchronized (GsonHelper.class) {
                if (instance == null) {
                    instance = new GsonHelper();
                }
            }
        }

        return instance;
    }

    private GsonHelper() {

        gson = new Gson();
    }

    /**
     * This field is static but is assigned in the private constructor, so it stays null until
     * getInstance has run once. All three methods depend on that call order.
     */
    private static Gson gson = null;

    public String getJsonfromMap(Map m) {

        String str = gson.toJson(m);
        return str;

    }

    public String getJsonfromObject(Object o) {

        String str = gson.toJson(o);
        return str;

    }

    public String getJsonfromList(List<Map<String, String>> l) {

        String str = gson.toJson(l);
        return str;

    }

}
