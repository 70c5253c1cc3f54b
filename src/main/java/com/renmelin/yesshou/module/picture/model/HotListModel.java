/*
 * Parses the popular-tags response into four CardTagModel lists plus measure_unit: food and
 * exercise from arrays of the same names, common_food from food_used and common_exercise from
 * exercise_used. Each array is optional, and a missing one leaves its list empty.
 */
package com.renmelin.yesshou.module.picture.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 热门的列表
 */
public class HotListModel extends BaseEntity {
    /**
     * The lists start empty and paser only appends, so parsing twice into one instance duplicates
     * every entry.
     */
    public List<CardTagModel> food = new ArrayList<>();
    public List<CardTagModel> exercise = new ArrayList<>();
    public List<CardTagModel> common_food = new ArrayList<>();
    public List<CardTagModel> common_exercise = new ArrayList<>();
    public String measure_unit;

    @Override
    public HotListModel paser(JSONObject jsonObject) throws Exception {
        super.paser(jsonObject);

        JSONObject dataObj = jsonObject.optJSONObject("data");
        // Without a data object all four lists stay empty and measure_unit stays null.
        if (dataObj != null) {
            JSONArray foodArray = dataObj.optJSONArray("food");
            measure_unit = dataObj.optString(
                    "measure_unit");
            if (foodArray != null) {
                for (int count = 0, le = foodArray.length(); count
                        < le; count++) {
                    // optJSONObject returns null for an entry that is not an object;
                    // CardTagModel.paser then keeps its defaults and the blank tag is still added,
                    // so list sizes always match the array lengths.
                    CardTagModel food = new CardTagModel();
                    food.paser(foodArray.optJSONObject
                            (count));
                    this.food.add(food);
                }
            }
            JSONArray exerciseArray = dataObj.optJSONArray("exercise");
            if (exerciseArray != null) {
                for (int count = 0, le = exerciseArray
                        .length(); count < le; count++) {
                    CardTagModel exercise = new CardTagModel();
                    exercise.paser(exerciseArray.optJSONObject
                            (count));
                    this.exercise.add(exercise);
                }
            }
            // The two used arrays follow the same per-entry rules as food and exercise above.
            JSONArray commonFoodArray = dataObj.optJSONArray("food_used");
            if (commonFoodArray != null) {
                for (int count = 0, le = commonFoodArray
                        .length(); count < le; count++) {
                    CardTagModel food = new CardTagModel();
                    food.paser(commonFoodArray.optJSONObject
                            (count));
                    this.common_food.add(food);
                }
            }
            JSONArray commonexerciseArray = dataObj
                    .optJSONArray("exercise_used");
            if (commonexerciseArray != null) {
                for (int count = 0, le = commonexerciseArray
                        .length(); count < le; count++) {
                    CardTagModel exercise = new CardTagModel();
                    exercise.paser(commonexerciseArray
                            .optJSONObject(count));
                    this.common_exercise.add(exercise);
                }
            }
        }

        return this;
    }
}
