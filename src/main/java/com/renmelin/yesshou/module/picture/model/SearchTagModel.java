/*
 * Parses a tag search response: data.food_list fills food and data.tag_list fills exercise, each
 * entry parsed into a CardTagModel, along with measure_unit.
 */
package com.renmelin.yesshou.module.picture.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存搜索到的tag的列表
 */
public class SearchTagModel extends BaseEntity {
    /**
     * Both lists start empty and are only appended to, so a missing array leaves its list empty.
     */
    public List<CardTagModel> food = new ArrayList<>();
    public List<CardTagModel> exercise = new ArrayList<>();
    public String measure_unit; // 计量单位（1：公制，2：英制）

    @Override
    public SearchTagModel paser(JSONObject jsonObject) throws Exception {
        super.paser(jsonObject);

        // Without a data object nothing beyond the BaseEntity fields is set.
        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj != null) {
            JSONArray foodArray = dataObj.optJSONArray("food_list");
            measure_unit = dataObj.optString(
                    "measure_unit");
            if (foodArray != null) {
                for (int count = 0, le = foodArray.length(); count
                        < le; count++) {
                    CardTagModel food = new CardTagModel();
                    food = food.paser(foodArray.optJSONObject
                            (count));
                    this.food.add(food);
                }
            }
            JSONArray exerciseArray = dataObj.optJSONArray("tag_list");
            if (exerciseArray != null) {
                for (int count = 0, le = exerciseArray
                        .length(); count < le; count++) {
                    CardTagModel exercise = new CardTagModel();
                    // Ignoring the return value is equivalent here, since CardTagModel.paser
                    // returns the same instance.
                    exercise.paser(exerciseArray.optJSONObject
                            (count));
                    this.exercise.add(exercise);
                }
            }
        }

        return this;
    }
}
