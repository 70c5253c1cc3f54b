/*
 * Holds one service confirmation read from the "data" object of a response: seven string fields
 * plus a list of MyServingDetailItemEntity items, each parsed by that class from one element of
 * "data.items". The base paser runs on the whole response before "data" is read, and the getters
 * and setters only expose the fields.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfireServiceViewModel extends BaseEntity {
    private String order_id;
    private String guid;
    private String status;
    private String appoint_id;
    private String date;
    private String service_mode;
    private String address;
    private List<MyServingDetailItemEntity> items = new ArrayList<MyServingDetailItemEntity>();

    @Override
    public ConfireServiceViewModel paser(JSONObject json) throws Exception {
        super.paser(json);
        // When "data" is absent or not an object, every string field stays null and items stays
        // empty; when it is present, optString turns each missing key into an empty string, so
        // null and "" tell those two cases apart.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            order_id = data.optString("order_id");
            guid = data.optString("guid");
            status = data.optString("status");
            appoint_id = data.optString("appoint_id");
            date = data.optString("date");
            service_mode = data.optString("service_mode");
            address = data.optString("address");
            // A missing or non-array "items" is skipped; each element is appended to the existing
            // list, so parsing twice into one instance keeps the earlier items.
            JSONArray items_array = data.optJSONArray("items");
            if (items_array != null) {
                for (int i = 0; i < items_array.length(); i++) {
                    MyServingDetailItemEntity myServingDetailItemEntity = new MyServingDetailItemEntity();
                    // The returned object replaces the local one, so items holds whatever that
                    // paser returns.
                    myServingDetailItemEntity = myServingDetailItemEntity.paser(items_array.optJSONObject(i));
                    this.items.add(myServingDetailItemEntity);
                }
            }
        }
        return this;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public List<MyServingDetailItemEntity> getItems() {
        return items;
    }

    public void setItems(List<MyServingDetailItemEntity> items) {
        this.items = items;
    }
}
