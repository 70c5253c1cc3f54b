/*
 * Parses one page of a list response. After super.paser, paging counters come from the "data"
 * object, and one MyTrylessItem is built per element of the array nested under "data" again, the
 * same shape MyServiceViewModel reads.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的尝试
 */

public class MyTrylessViewModel extends BaseEntity {
    private int totalPages;      //总页数;
    private int nowPage;    //当前页;
    private String totalRows; //总计

    private List<MyTrylessItem> list = new ArrayList<>();


    /**
     * Expects a non-null jsonData. For {data:{totalPages:2,nowPage:2,data:[]}} the result has
     * totalPages 2, nowPage 2 and an empty list, because the loop is skipped for a zero-length
     * array.
     */
    @Override
    public MyTrylessViewModel paser(JSONObject jsonData) throws Exception {
        super.paser(jsonData);
        JSONObject data = jsonData.optJSONObject("data");
        if (data != null) {
            // optInt falls back to 0 when a counter is missing or not numeric.
            totalPages = data.optInt("totalPages");
            nowPage = data.optInt("nowPage");
            totalPages = data.optInt("totalPages");
            JSONArray array = data.optJSONArray("data");

            if (array != null && array.length() > 0)
                for (int j = 0, k = array.length(); j < k; j++) {
                    MyTrylessItem serviceItem = new MyTrylessItem();
                    serviceItem = serviceItem.paser(array.optJSONObject(j));
                    // Items are appended in array order to the existing list.
                    list.add(serviceItem);
                }
        }

        return  this;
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

    public List<MyTrylessItem> getList() {
        return list;
    }

    public void setList(List<MyTrylessItem> list) {
        this.list = list;
    }
}
