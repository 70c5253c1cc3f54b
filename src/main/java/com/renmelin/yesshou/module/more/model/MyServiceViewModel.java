/*
 * Parses one page of the service list response. After super.paser handles the outer object, it
 * reads paging counters from the "data" object and builds one MyServiceEntity per element of the
 * array nested under "data" again.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的服务-服务列表
 */

public class MyServiceViewModel extends BaseEntity {
    private int totalPages;      //总页数;
    private int nowPage;    //当前页;
    private String totalRows; //总计

    private List<MyServiceEntity> lists = new ArrayList<>();

    /**
     * Expects a non-null jsonData, which is dereferenced right after super.paser. For
     * {data:{totalPages:3,nowPage:1,data:[{...},{...}]}} the result has totalPages 3, nowPage 1
     * and two entries in lists.
     */
    @Override
    public MyServiceViewModel paser(JSONObject jsonData) throws Exception {
        super.paser(jsonData);
        JSONObject objectData = jsonData.optJSONObject("data");
        if (objectData != null) {
            // optInt gives 0 when the key is absent or not numeric.
            totalPages = objectData.optInt("totalPages");
            nowPage = objectData.optInt("nowPage");
            totalPages = objectData.optInt("totalPages");
            JSONArray array = objectData.optJSONArray("data");

            if (array != null && array.length() > 0)
                for (int j = 0, k = array.length(); j < k; j++) {
                    MyServiceEntity item = new MyServiceEntity();
                    item = item.paser(array.optJSONObject(j));
                    // Entries are appended, so each instance should be parsed only once.
                    lists.add(item);
                }
        }
        return this;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public int getNowPage() {
        return nowPage;
    }

    public void setNowPage(int nowPage) {
        this.nowPage = nowPage;
    }

    public String getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(String totalRows) {
        this.totalRows = totalRows;
    }

    public List<MyServiceEntity> getLists() {
        return lists;
    }

    public void setLists(List<MyServiceEntity> lists) {
        this.lists = lists;
    }
}
