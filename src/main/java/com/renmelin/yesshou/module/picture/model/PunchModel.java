/*
 * Parses one punch record: string fields are copied from the JSON object, and dimention_info, a
 * JSON array held as text, is expanded into TagViewModel markers with position, direction and tag
 * details. Each marker's tag carries this record's id as punch_id.
 */
package com.renmelin.yesshou.module.picture.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PunchModel extends BaseEntity {
    public String id;//	记录id
    public String original_image;//	原图
    public String dimention_info;//	标记坐标信息（以json串形式返回），包括x:横坐标,y:纵坐标,direction:方向,tagName:标记名称,unit:单位,grade:等级,weight,category_name。
    public String content;//内容
    public String meal_type;// 类别（1-食物，0-运动）
    public String record_type; // 	记录类型（1-正常记录，2-补记，3-试运行）
    public String ctime; // 添加时间
    public String name; // 餐别名称（首页健康列表）
    public String energy; // 摄入/消耗热量（首页健康列表）

    /**
     * Filled by paser from dimention_info; empty when that text is empty or an empty array.
     */
    public List<TagViewModel> tagViewModels = new
            ArrayList<>();

    public int type = -1;

    @Override
    public PunchModel paser(JSONObject jsonObject)
            throws Exception {
        // A null object leaves every field at its default and returns this instance with no tags.
        if (jsonObject != null) {
            id = jsonObject.optString("id");
            original_image = jsonObject.optString
                    ("original_image");

            dimention_info = jsonObject.optString
                    ("dimention_info");
            content = jsonObject
                    .optString("content");
            meal_type = jsonObject
                    .optString("meal_type");
            record_type = jsonObject.optString
                    ("record_type");
            ctime = jsonObject.optString("ctime");

            // A punch without tags (empty dimention_info) has an empty tag list.
            JSONArray array = new
                    JSONArray(dimention_info.isEmpty() ? "[]" : dimention_info);
            // The JSONArray constructor above throws JSONException when dimention_info is
            // non-empty but not array text, and the exception leaves paser with only the string
            // fields set.
            if (array != null && array.length() > 0) {
                for (int count = 0, le = array.length
                        (); count < le; count++) {
                    TagViewModel tagViewModel = new
                            TagViewModel();

                    // getJSONObject throws when an element is not an object, unlike the opt calls
                    // used elsewhere.
                    JSONObject tagObj = array
                            .getJSONObject
                                    (count);
                    // Coordinates are read as text and parsed, so a number 0.5 and a string "0.5"
                    // both give 0.5; a missing x or y gives an empty string and parseDouble throws
                    // NumberFormatException.
                    tagViewModel.x = Double
                            .parseDouble
                                    (tagObj.optString
                                            ("x"));
                    tagViewModel.y = Double
                            .parseDouble
                                    (tagObj.optString
                                            ("y"));
                    // direction must be integer text: "1" gives 1, while "1.0" or a missing key
                    // throws NumberFormatException.
                    tagViewModel.direction = Integer
                            .parseInt(tagObj
                                    .optString
                                            ("direction"));
                    tagViewModel.cardTagModel
                            .tagName = tagObj
                            .optString
                                    ("tagName");

                    tagViewModel.cardTagModel
                            .unit = tagObj.optString
                            ("unit");
                    tagViewModel.cardTagModel
                            .grade = tagObj
                            .optString("grade");
                    tagViewModel.cardTagModel
                            .weight = tagObj
                            .optString("weight");
                    tagViewModel.cardTagModel
                            .category_name = tagObj
                            .optString
                                    ("category_name");
                    // The id comes from the camelCase key tagId, not the id or tag_id keys
                    // CardTagModel.paser reads.
                    tagViewModel.cardTagModel
                            .tagId = tagObj.optString("tagId");
                    // Links each tag to its record by copying the record id parsed above.
                    tagViewModel.cardTagModel
                            .punch_id = id;
                    tagViewModels.add(tagViewModel);
                }
            }
        }

        return this;
    }
}
