/*
 * Holds one plan summary copied from a JSON object into public string fields, which callers read
 * directly because there are no accessors.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class PlanEntity extends BaseEntity {

    public String id;
    public String title;
    public String image;
    public String list_image;
    public String source;
    public String description;
    public String cycle;
    public String budget;
    public String type;
    public String fit;

    /**
     * A null jsonData returns the entity with every field null. Otherwise each missing key becomes
     * an empty string, and cycle, budget and fit stay as text with no numeric parsing.
     */
    @Override
    public PlanEntity paser(JSONObject jsonData) throws Exception {
        if (jsonData != null) {
            id = jsonData.optString("id");
            title = jsonData.optString("title");
            image = jsonData.optString("image");
            list_image = jsonData.optString("list_image");
            source = jsonData.optString("source");
            description = jsonData.optString("description");
            cycle = jsonData.optString("cycle");
            budget = jsonData.optString("budget");
            type = jsonData.optString("type");
            fit = jsonData.optString("fit");
        }
        return this;
    }
}
