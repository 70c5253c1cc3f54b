/*
 * Parses a single-tag response: base fields through BaseEntity, then the data object into a new
 * CardTagModel; without data, cardTagModel stays null.
 */
package com.renmelin.yesshou.module.picture.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * 添加运动单个tag响应
 */
public class AddSportTagModel extends BaseEntity {
    public CardTagModel cardTagModel;

    @Override
    public AddSportTagModel paser(JSONObject jsonObject) throws Exception {
        super.paser(jsonObject);

        JSONObject dataObj = jsonObject.optJSONObject("data");
        if (dataObj != null) {
            cardTagModel = new CardTagModel();
            cardTagModel = cardTagModel.paser(
                    dataObj);
        }

        return this;
    }
}
