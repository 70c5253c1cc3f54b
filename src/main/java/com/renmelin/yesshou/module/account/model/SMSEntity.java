/*
 * Parses the reply to a send-verification-code request: the base-class parsing runs first, then
 * mcode is read from the optional "data" object.
 */
package com.renmelin.yesshou.module.account.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * 发送验证码返回实体
 * 
 * @Title: SMSEntity.java
 */
public class SMSEntity extends BaseEntity {
    
    public String mcode ;

    @Override
    public SMSEntity paser(JSONObject json) throws Exception {
    	super.paser(json);
        // optJSONObject gives null when "data" is absent or is not an object, and in that case
        // mcode stays null.
        JSONObject jData = json.optJSONObject("data") ;
        if(jData != null){
            this.mcode = jData.optString("mcode") ;
        }
        return this;
    }
    
    

}
