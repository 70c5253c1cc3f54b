/*
 * Maps one appointment record from an order detail response onto string fields.
 * MyServingDetailViewModel creates one instance per element of its "appoints" array and calls
 * paser, which copies all twelve keys with optString and returns the same instance. The getters
 * and setters then expose those values unchanged.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * 我服务-订单详情--预约服务
 */

public class MyServingDetailAppointEntity extends BaseEntity {

    private String appoint_id;
    /**
     * Kept as the response text; no date parsing or format check happens in this class.
     */
    private String date;
    private String status;
    private String service_mode;
    private String address;
    /**
     * is_comment, is_appoint and last_appoint stay raw strings, and no meaning is given to their
     * values here.
     */
    private String is_comment;
    private String remark;
    private String uname;
    private String phone;
    private String role;
    private String last_appoint;
    private String is_appoint;

    /**
     * A null jsonData, which MyServingDetailViewModel passes when an array element is not an
     * object, returns the entity with every field still null. For a present object, each missing
     * key becomes an empty string.
     */
    @Override
    public MyServingDetailAppointEntity paser(JSONObject jsonData) throws Exception {
        if (jsonData != null) {
            last_appoint = jsonData.optString("last_appoint");
            is_appoint = jsonData.optString("is_appoint");
            role = jsonData.optString("role");
            phone = jsonData.optString("phone");
            uname = jsonData.optString("uname");
            appoint_id = jsonData.optString("appoint_id");
            date = jsonData.optString("date");
            status = jsonData.optString("status");
            service_mode = jsonData.optString("service_mode");
            address = jsonData.optString("address");

            is_comment = jsonData.optString("is_comment");
            remark = jsonData.optString("remark");
        }

        // Returns this so the caller can assign the result back to the same variable.
        return this;
    }

    public String getAppoint_id() {
        return appoint_id;
    }

    public void setAppoint_id(String appoint_id) {
        this.appoint_id = appoint_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getService_mode() {
        return service_mode;
    }

    public void setService_mode(String service_mode) {
        this.service_mode = service_mode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getIs_appoint() {
        return is_appoint;
    }

    public void setIs_appoint(String is_appoint) {
        this.is_appoint = is_appoint;
    }

    public String getLast_appoint() {
        return last_appoint;
    }

    public void setLast_appoint(String last_appoint) {
        this.last_appoint = last_appoint;
    }
}
