/*
 * Parses a user's punch-record response: summary strings such as weights, metabolic rate, dates
 * and day counts from the data object, and each punch_list entry into a PunchModel.
 */
package com.renmelin.yesshou.module.picture.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的打卡记录
 *
 */
public class MyPunchModel extends BaseEntity {

    public String fat_request;
    public String measure_unit;
    public String uid;
    public String bmr;//安静代谢率
    public String bmr_percent;//安静代谢率升高百分点
    public String current_date;
    public String current_weight;//当前体重
    public String first_date;
    public String punch_day_count;//累计打卡天数
    public String goal_weight;//目标体重
    public String day_left;//距离目标天数

    /**
     * Only appended to by paser, so a reused instance accumulates entries; stays empty when
     * punch_list is missing or empty.
     */
    public List<PunchModel> punch_list = new
            ArrayList<>();

    @Override
    public MyPunchModel paser
            (JSONObject jsonObject) throws Exception {
        super.paser(jsonObject);
        JSONObject dataObj = jsonObject.optJSONObject
                ("data");
        // Without data every string field stays null; with data, absent keys become empty strings
        // through optString.
        if (dataObj != null) {
            fat_request = dataObj.optString
                    ("fat_request");
            measure_unit = dataObj.optString
                    ("measure_unit");
            uid = dataObj.optString("uid");
            bmr = dataObj.optString("bmr");
            bmr_percent = dataObj.optString
                    ("bmr_percent");
            first_date = dataObj.optString
                    ("first_date");
            current_date = dataObj.optString
                    ("current_date");
            current_weight = dataObj
                    .optString("current_weight");
            punch_day_count = dataObj
                    .optString("punch_day_count");
            goal_weight = dataObj
                    .optString("goal_weight");
            day_left = dataObj
                    .optString("day_left");

            JSONArray dataArray = dataObj.optJSONArray
                    ("punch_list");
            if (dataArray != null && dataArray.length() > 0) {
                for (int count = 0, le = dataArray
                        .length(); count < le; count++) {
                    PunchModel model = new PunchModel();
                    // A non-object entry gives null from optJSONObject and so a PunchModel with
                    // defaults and no tags, while malformed dimention_info in any entry throws out
                    // of this method and stops the whole parse.
                    model = model.paser(dataArray
                            .optJSONObject(count));
                    punch_list.add(model);
                }
            }
        }

        return this;
    }
}
