/*
 * One recharge option parsed from a JSON object into public strings.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class RechargeCardEntity extends BaseEntity {
    public String key_id;
    public String no_img;
    public String price;
    public String yes_img;
    /**
     * Not read from JSON; it starts false and is changed only by code outside paser.
     */
    public boolean select = false;

    public String discount;

    /**
     * A null data returns the entity unchanged; price and discount remain strings.
     */
    @Override
    public RechargeCardEntity paser(JSONObject data) throws Exception {
        if (data != null) {
            key_id = data.optString("key_id");
            no_img = data.optString("no_img");
            price = data.optString("price");
            yes_img = data.optString("yes_img");
            discount = data.optString("discount");
        }
        return this;
    }
}
