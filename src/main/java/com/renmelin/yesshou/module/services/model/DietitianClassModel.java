/*
 * Builds one titled group of AdviserItemViewModel entries from a JSON object that holds
 * "day_title" and an "items" array.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DietitianClassModel extends BaseEntity {

    public String day_title;
    /**
     * Never read from JSON. It starts false and is changed only by code outside paser.
     */
    public boolean select = false;
    public List<AdviserItemViewModel> items = new ArrayList<AdviserItemViewModel>();

    @Override
    public DietitianClassModel paser(JSONObject json) throws Exception {
        // Unlike the other parsers here, this one does not call the base parser and tolerates a
        // null json. In that case it returns the instance with a null title and an empty list.
        if(json != null) {
            day_title = json.optString("day_title");
            JSONArray array_items = json.optJSONArray("items");
            if(array_items != null) {
                // k caches the array length. Each element is parsed into a fresh entry and
                // appended in array order.
                for(int i = 0, k = array_items.length(); i < k; i++) {
                    AdviserItemViewModel lab = new AdviserItemViewModel();
                    lab = lab
                                      .paser(array_items
                                                             .optJSONObject(i));
                    items.add(lab);
                }
            }
        }
        return this;
    }

}
