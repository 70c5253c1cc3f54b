/*
 * Parses three tag lists, crowds, parts and methods, from the "data" object of a response. Each
 * list whose array is present gets a leading entry named "全部" with id "0", followed by the parsed
 * tags in array order. The inner Tag class reads tag_id and tag_name from each element. The
 * getters expose the lists themselves.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.BaseJSONEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 
* 获取活动分类标签
*
*/
public class ServingTagsEntity extends BaseEntity {

    /**
     * Each list starts empty and is only appended to, so a second paser call adds another leading
     * entry and another copy of the tags.
     */
    private List<Tag> crowds = new ArrayList<Tag>();

    private List<Tag> parts = new ArrayList<Tag>();

    private List<Tag> methods = new ArrayList<Tag>();

    @Override
    public ServingTagsEntity paser(JSONObject json) throws Exception {
        super.paser(json);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            JSONArray array_crowds = data.optJSONArray("crowds");
            // One Tag instance is shared by all three lists, so changing its name or id through
            // one list changes it in the others too.
            Tag tag_all = new Tag();
            tag_all.setTag_name("全部");
            tag_all.setTag_id("0");
            // The leading entry is added only when the array exists. A missing array leaves the
            // list fully empty, while an empty array yields a list holding just that entry.
            if(array_crowds != null) {
                crowds.add(tag_all);
                for(int i=0,j=array_crowds.length();i<j;i++) {
                    Tag tag = new Tag();
                    tag.paser(array_crowds.optJSONObject(i));
                    crowds.add(tag);
                }
            }
            JSONArray array_parts = data.optJSONArray("parts");
            if(array_parts != null) {
                // Same shared leading entry as in crowds, added ahead of the parsed parts.
                parts.add(tag_all);
                for(int i=0,j=array_parts.length();i<j;i++) {
                    Tag tag = new Tag();
                    tag.paser(array_parts.optJSONObject(i));
                    parts.add(tag);
                }
            }
            JSONArray array_methods = data.optJSONArray("methods");
            if(array_methods != null) {
                // The methods list follows the same pattern: the shared entry first, then each
                // parsed element.
                methods.add(tag_all);
                for(int i=0,j=array_methods.length();i<j;i++) {
                    Tag tag = new Tag();
                    tag.paser(array_methods.optJSONObject(i));
                    methods.add(tag);
                }
            }
        }
        return this;
    }
    public List<Tag> getCrowds() {
        return crowds;
    }

    public void setCrowds(List<Tag> crowds) {
        this.crowds = crowds;
    }

    public List<Tag> getParts() {
        return parts;
    }

    public void setParts(List<Tag> parts) {
        this.parts = parts;
    }

    public List<Tag> getMethods() {
        return methods;
    }

    public void setMethods(List<Tag> methods) {
        this.methods = methods;
    }

    /**
     * A non-static inner class, so each Tag needs an enclosing ServingTagsEntity. Inside paser
     * that is this instance.
     */
    public class Tag extends BaseJSONEntity<Tag> {

        private String tag_id;

        private String tag_name;

        @Override
        public Tag paser(JSONObject json) throws Exception {
            // A null element leaves both fields null. A present object with a missing key gives an
            // empty string.
            if(json != null){
                this.tag_id = json.optString("tag_id");
                this.tag_name = json.optString("tag_name");
            }
            return this;
        }
        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }
        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
