/*
 * Turns the "data" array of plan items into one flat list in which a header entry comes before
 * each run of consecutive items that share the same week.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlanDetailViewModel extends BaseEntity {

    public List<PlanDetailEntity> groups = new ArrayList<>();
    private PlanDetailEntity planDetail_head, planDetail_item;

    /**
     * Declared to return BaseEntity, so callers cast to reach groups; jsonData must be non-null.
     */
    @Override
    public BaseEntity paser(JSONObject jsonData) throws Exception {
        super.paser(jsonData);
        JSONArray datas = jsonData.optJSONArray("data");
        if (datas != null) {
            planDetail_head = new PlanDetailEntity();
            planDetail_head.isHead = true;
            planDetail_head.week = "1"; //第一组默认为第1周
            groups.add(planDetail_head);
            // k counts the items under the current header. For weeks 1,1,2 the result is header(2
            // items), item, item, header(1 item), item. An empty array leaves just one header with
            // week "1" and no head_content.
            int k = 0;
            for (int i = 0; i < datas.length(); i++) {
                planDetail_item = new PlanDetailEntity();
                planDetail_item = planDetail_item.paser(datas.optJSONObject(i));
                // The k > 0 test keeps the first item under the initial header, whose default week
                // is then overwritten by that item's week. Weeks are compared as strings, so "01"
                // and "1" start separate groups. This relies on each item's week being non-null,
                // which holds when its element is a JSON object.
                if (k > 0 && !planDetail_item.week.equals(planDetail_head.week)) {
                    planDetail_head.head_content = "计划完成" + k + "件事";
                    planDetail_head = new PlanDetailEntity();
                    planDetail_head.isHead = true;
                    groups.add(planDetail_head);
                    k = 0;
                }
                planDetail_head.week = planDetail_item.week;
                groups.add(planDetail_item);
                k++;
                // The last item sets the final header's count, since no later week change will.
                if (i == datas.length() - 1)
                    planDetail_head.head_content = "计划完成" + k + "件事";
            }
        }
        return this;
    }
}
