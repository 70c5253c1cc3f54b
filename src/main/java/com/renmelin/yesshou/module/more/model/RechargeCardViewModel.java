/*
 * Builds the recharge option list from the "money" array inside the response's "data" object, one
 * RechargeCardEntity per element, in order.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeCardViewModel extends BaseEntity {
    public List<RechargeCardEntity> group = new ArrayList<>();

    @Override
    public RechargeCardViewModel paser(JSONObject jsonData) throws Exception {
        super.paser(jsonData);
        JSONObject data = jsonData.optJSONObject("data");
        // A missing "data" object or "money" array both lead to null here, leaving group empty
        // rather than throwing.
        JSONArray array = data != null ? data.optJSONArray("money") : null;

        if (array != null)
            for (int i = 0; i < array.length(); i++) {
                RechargeCardEntity rechargeCardEntity = new RechargeCardEntity();
                // An element that is not an object is passed as null, which yields an entity with
                // null fields that is still added.
                rechargeCardEntity = rechargeCardEntity.paser(array.optJSONObject(i));
                group.add(rechargeCardEntity);
            }
        return this;
    }
}
