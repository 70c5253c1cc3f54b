/*
 * Holds the detail of one past appointment read from the "data" object of a response. The object
 * carries appointment and order identifiers, status, service mode and address, the name, avatar,
 * role, role name, grade and service count fields, and a list of MyServingDetailItemEntity items
 * from "data.items". The base paser runs on the whole response first, then each field is copied by
 * key, and the getters and setters only expose them.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryAppointViewModel extends BaseEntity {

    private String appoint_id;
    private String status;
    private String service_mode;
    private String address;
    private String guid;
    private String order_id;
    private String avatar;
    private String role;
    private String realName;
    private String role_name;
    private String grade;
    private String service_count;
    /**
     * Starts empty and is only appended to by paser, so calling paser twice on one instance adds
     * the second response's items after the first.
     */
    private List<MyServingDetailItemEntity> items = new ArrayList<MyServingDetailItemEntity>();

    @Override
    public HistoryAppointViewModel paser(JSONObject json) throws Exception {
        super.paser(json);
        // Without a "data" object every string stays null and items stays empty; with one, each
        // missing key becomes an empty string instead.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Keys are read one by one with optString, so their order does not matter and a number
            // in the JSON arrives as its string form; for example, 12 becomes "12".
            appoint_id = data.optString("appoint_id");
            status = data.optString("status");
            realName = data.optString("realName");
            service_mode = data.optString("service_mode");
            address = data.optString("address");
            guid = data.optString("guid");
            order_id = data.optString("order_id");
            avatar = data.optString("avatar");
            role = data.optString("role");
            grade = data.optString("grade");
            service_count = data.optString("service_count");
            role_name = data.optString("role_name");
            // A missing or non-array "items" is skipped; otherwise each element is parsed by
            // MyServingDetailItemEntity and appended in array order.
            JSONArray items_array = data.optJSONArray("items");
            if (items_array != null) {
                for (int i = 0; i < items_array.length(); i++) {
                    MyServingDetailItemEntity myServingDetailItemEntity = new MyServingDetailItemEntity();
                    // The parsed result replaces the fresh instance, so the list holds whatever
                    // that paser returns for each element.
                    myServingDetailItemEntity = myServingDetailItemEntity.paser(items_array.optJSONObject(i));
                    this.items.add(myServingDetailItemEntity);
                }
            }
        }
        return this;
    }

    public String getAppoint_id() {
        return appoint_id;
    }

    public void setAppoint_id(String appoint_id) {
        this.appoint_id = appoint_id;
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

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getService_count() {
        return service_count;
    }

    public void setService_count(String service_count) {
        this.service_count = service_count;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public List<MyServingDetailItemEntity> getItems() {
        return items;
    }

    public void setItems(List<MyServingDetailItemEntity> items) {
        this.items = items;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
