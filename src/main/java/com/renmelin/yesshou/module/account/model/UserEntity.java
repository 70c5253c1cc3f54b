/*
 * Holds the user profile from login, registration and quick-login replies. paser runs the
 * base-class parsing and then copies the profile fields from the reply's "data" object.
 */
package com.renmelin.yesshou.module.account.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class UserEntity extends BaseEntity {
    public String uid; // 用户ID,
    public String email; // 邮箱,
    public String uname; // 用户名,
    public String phone; // 用户手机号
    public String avatar; // 头像地址
    public String has_password; // 是否设置密码

    /**
     * This constructor leaves has_password unset.
     */
    public UserEntity(String uid, String email, String uname, String phone, String avatar) {
        super();
        this.uid = uid;
        this.email = email;
        this.uname = uname;
        this.phone = phone;
        this.avatar = avatar;
    }

    public UserEntity() {
        super();
    }

    @Override
    public UserEntity paser(JSONObject json) throws Exception {
        super.paser(json);
        JSONObject jData = json.optJSONObject("data") ;
        // If there is no "data" object, every profile field keeps its earlier value. If there is
        // one, each missing key becomes an empty string through optString.
        if(jData != null){
            this.uid = jData.optString("uid");
            this.email = jData.optString("email");
            this.uname = jData.optString("uname");
            this.phone = jData.optString("phone");
            this.avatar = jData.optString("avatar");
            this.has_password = jData.optString("has_password");
        }
        return this;
    }

    @Override
    public String toString() {
        // has_password is not included in this text.
        return "UserEntity [uid=" + uid + ", email=" + email + ", uname=" + uname + ", phone=" + phone + ", avatar="
                + avatar + "]";
    }

}
