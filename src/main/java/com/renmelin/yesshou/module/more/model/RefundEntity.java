/*
 * Holds one refund account record parsed from a JSON object into four public strings.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class RefundEntity extends BaseEntity {

    public String id;
    public String account;
    public String real_name;
    public String type;

    /**
     * A null jsonData returns the entity with every field null; otherwise missing keys become
     * empty strings.
     */
    @Override
    public RefundEntity paser(JSONObject jsonData) throws Exception {
        if (jsonData != null) {
            id = jsonData.optString("id");
            account = jsonData.optString("account");
            real_name = jsonData.optString("real_name");
            type = jsonData.optString("type");
        }
        return this;
    }
}
