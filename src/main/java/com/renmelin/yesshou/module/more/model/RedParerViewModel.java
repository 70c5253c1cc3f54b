/*
 * Reads a single red packet display record from the "data" object of a response, after super.paser
 * has processed the whole response. The image, both titles, url and count are stored as strings
 * and exposed through getters and setters.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * 红包
 */

public class RedParerViewModel extends BaseEntity {

    private String image;    //图片
    private String big_title; //大标题
    private String small_title; //小标题
    private String url;
    public byte[] group;
    /**
     * The count is kept as text, so callers convert it before treating it as a number.
     */
    private String num; //红包个数

    /**
     * jsonData must be non-null. A missing "data" object leaves all five parsed fields null, while
     * a present one turns each absent key into an empty string.
     */
    @Override
    public RedParerViewModel paser(JSONObject jsonData) throws Exception {
        super.paser(jsonData);
        JSONObject jsonObjectData  =jsonData.optJSONObject("data");
        if (jsonObjectData!=null){
            image = jsonObjectData.optString("image");
            big_title = jsonObjectData.optString("big_title");
            small_title = jsonObjectData.optString("small_title");
            // url is stored as received, with no format check in this class.
            url = jsonObjectData.optString("url");
            num = jsonObjectData.optString("num");
        }
        return this;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBig_title() {
        return big_title;
    }

    public void setBig_title(String big_title) {
        this.big_title = big_title;
    }

    public String getSmall_title() {
        return small_title;
    }

    public void setSmall_title(String small_title) {
        this.small_title = small_title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
