/*
 * Holds one food or exercise tag and fills part of its fields from a JSON object, accepting either
 * id/name or tag_id/tag_name keys.
 */
package com.renmelin.yesshou.module.picture.model;

import com.renmelin.toothin.util.YSStrUtil;
import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class CardTagModel extends BaseEntity {
    public String tagId; //	int	单标记id
    public String tagName; //	string	标记名称
    /**
     * paser never sets unit, weight or punch_id; PunchModel fills them from a record's tag JSON.
     */
    public String unit;//热量单位
    public String grade;//热量值
    public String weight;//当前体重
    public String category_name;//种类
    public String punchId; // 打卡对应的那个id

    public int type = -1;
    /**
     * 运动  经常运动才有
     */
    public String punch_id;//用户打卡记录id
    public String name;//用户名称
    /**
     * 经常运动才有
     */
    public String metering;//热量单耗，多少卡路里/分钟 无
    public String energy;//总共热量值

    /**
     * 探索列表
     */
    public String heat;//热量
    public String period;//锻炼周期
    /**
     * 饮食  经常饮食才有
     */
    public String food_unit;

    @Override
    public CardTagModel paser(JSONObject jsonObject) throws Exception {

        // A null object leaves every field unchanged and returns this instance.
        if (jsonObject != null) {
            tagId = jsonObject.optString("id");
            tagName = jsonObject.optString("name");
            category_name = jsonObject.optString("category_name");
            grade = jsonObject.optString("grade");

            // optString gives an empty string for a missing key, so tag_id and tag_name are read
            // only when id or name is missing or empty.
            if (YSStrUtil.isEmpty(tagId)) {
                tagId = jsonObject.optString("tag_id");
            }
            if (YSStrUtil.isEmpty(tagName)) {
                tagName = jsonObject.optString("tag_name");
            }
            grade = jsonObject.optString("grade");

            metering = jsonObject.optString("metering");

            heat = jsonObject.optString("heat");

            /**
             * 经常饮食才有
             */
            food_unit = jsonObject.optString(
                    "food_unit");
            period = jsonObject.optString("period");

            // A missing metering or heat ends up as "0", while other missing keys stay empty
            // strings.
            metering = nullToZero(metering);
            heat = nullToZero(heat);

        }

        return this;
    }

    private String nullToZero(String value) {
        if (null == value || (null != value && "".equals(value))) {
            value = "0";
        }
        return value;
    }
}
