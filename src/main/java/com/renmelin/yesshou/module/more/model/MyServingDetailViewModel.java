/*
 * Parses the order detail response. super.paser sees the whole object first, then the fields under
 * "data" are copied as strings and two child lists are built: MyServingDetailItemEntity objects
 * from "items" and MyServingDetailAppointEntity objects from "appoints". The two arrays are read
 * independently, so either can be absent while the other still fills. Both lists start empty and
 * are only appended to, so a missing "data" object leaves them empty and the string fields null.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的服务--列表--详情
 */

public class MyServingDetailViewModel extends BaseEntity{

    private String title;
    private String order_id;
    private String guid;
    private String paytime;
    private String status;   //订单状态
    private String appoint_id;
    private String appoint_date;
    private String source;  //来源
    /**
     * Filled in array order from "items"; it is null only after setItems(null).
     */
    private List<MyServingDetailItemEntity> items = new ArrayList<>();
    private List<MyServingDetailAppointEntity> appoints = new ArrayList<>();


    /**
     * jsonData must not be null, because it is read directly after super.paser. Each scalar under
     * "data" becomes an empty string when its key is absent.
     */
    @Override
    public MyServingDetailViewModel paser(JSONObject jsonData) throws Exception {
       super.paser(jsonData);

        JSONObject data = jsonData.optJSONObject("data");
        if (data!=null){
            title = data.optString("title");
            order_id =data.optString("order_id");
            guid = data.optString("guid");
            paytime = data.optString("paytime");
            status = data.optString("status");
            appoint_id = data.optString("appoint_id");
            appoint_date =data.optString("appoint_date");
            source  =data.optString("source");

            JSONArray items_array = data.optJSONArray("items");
            if (items_array != null)
                for (int i=0;i< items_array.length();i++){
                    MyServingDetailItemEntity myServingDetailItemEntity = new MyServingDetailItemEntity();
                    // An element that is not a JSON object reaches paser as null, and whatever
                    // paser returns is added.
                    myServingDetailItemEntity = myServingDetailItemEntity.paser(items_array.optJSONObject(i));
                    items.add(myServingDetailItemEntity);
                }

            // A response with "appoints":[{...},{...}] gives two appointment entries. Each is
            // parsed by MyServingDetailAppointEntity.paser, which returns an entity with null
            // fields for a non-object element.
            JSONArray items_appoint = data.optJSONArray("appoints");
            if (items_appoint != null)
                for (int i=0;i< items_appoint.length();i++){
                    MyServingDetailAppointEntity myServingDetailItemEntity = new MyServingDetailAppointEntity();
                    myServingDetailItemEntity = myServingDetailItemEntity.paser(items_appoint.optJSONObject(i));
                    appoints.add(myServingDetailItemEntity);
                }

        }

        // Returns this so the call can be chained or assigned.
        return this;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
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

    public String getAppoint_date() {
        return appoint_date;
    }

    public void setAppoint_date(String appoint_date) {
        this.appoint_date = appoint_date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public List<MyServingDetailItemEntity> getItems() {
        return items;
    }

    public void setItems(List<MyServingDetailItemEntity> items) {
        this.items = items;
    }

    /**
     * Returns the live list backing the appointments, not a copy.
     */
    public List<MyServingDetailAppointEntity> getAppoints() {
        return appoints;
    }

    public void setAppoints(List<MyServingDetailAppointEntity> appoints) {
        this.appoints = appoints;
    }
}
