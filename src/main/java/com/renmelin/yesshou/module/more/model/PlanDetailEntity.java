/*
 * One row of a weekly plan list; it is either a parsed item or, when isHead is true, a group
 * header that PlanDetailViewModel builds itself.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class PlanDetailEntity extends BaseEntity {
    public String id;
    public String week;
    public String iteam;
    public String uri;
    public String head_title;
    public String head_content;
    /**
     * Only PlanDetailViewModel sets this and the head_ fields; paser fills only id, week, iteam
     * and uri.
     */
    public boolean isHead = false;

    @Override
    public PlanDetailEntity paser(JSONObject jsonData) throws Exception {
        if (jsonData != null) {
            id = jsonData.optString("id");
            week = jsonData.optString("week");
            iteam = jsonData.optString("iteam");
            uri = jsonData.optString("uri");
        }
        return this;
    }
}
