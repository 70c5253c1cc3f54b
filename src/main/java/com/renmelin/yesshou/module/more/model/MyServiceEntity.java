/*
 * Holds one order row of the service list, turning a single JSON object into string fields plus
 * two child lists. MyServiceViewModel creates one instance per array element and calls paser on
 * it. paser copies each scalar key with optString, then builds MyServiceContentViewModel items
 * from the "detais" array and GradeDetailEntity items from the "grade_details" array. Every
 * scalar, including prices, counts and flags, stays a String, so any numeric or boolean reading is
 * left to callers. The getters and setters expose the parsed values and the live child lists.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.GradeDetailEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的服务--列表
 */

public class MyServiceEntity extends BaseEntity {
    /**
     * Identifiers such as order_id, guid, appoint_id and task_id are copied from the response as
     * they are and never checked for presence.
     */
    private String order_id;
    private String guid;
    private String paytime;
    private String status;
    private String phone;      //电话

    /**
     * Kept as the raw response text with no conversion to boolean here; is_appoint and is_comment
     * are handled the same way.
     */
    private String is_authent; //是否实名

    private String role; //角色
    private String addr; //所在地;
    private String merchant_name; //所在公司;
    private String avatar; //头像

    private String code;  //服务码;
    private String source; //渠道
    /**
     * duetime and appoint_date are stored as the response sends them; nothing in this class parses
     * or compares dates.
     */
    private String duetime;  //过期时间
    private String appoint_id;


    /**
     * grade is a single string, while grade_details below holds the parsed list of
     * GradeDetailEntity entries.
     */
    private String grade;  //星级评定

    private String appoint_status;  //预约状态
    private String appoint_date; //预约时间
    private String job_year; //工作年限

    private String aptitude;  //资历

    private String role_name;
    /**
     * Read from its own key and not derived from the size of list, so the two can differ.
     */
    private String service_count; //服务条目
    /**
     * Filled by paser from the "detais" array, one element per array entry in array order; it
     * starts empty, so getList returns null only after setList(null).
     */
    private ArrayList<MyServiceContentViewModel> list = new ArrayList<>(); //服务项;;

    private String realName;

    private String last_appoint;
    private String is_appoint;

    private String order_avatar;
    private String is_comment;

    private String title;
    private String type;
    private String num;
    /**
     * Money values arrive and stay as strings, so total_price, pay_price, ysmoney, refund and
     * discount need converting before any arithmetic.
     */
    private String total_price;
    private String pay_price;
    private String ysmoney;
    private String refund;
    private String task_id;
    private String discount;

    /**
     * Returns the live list, so changes made by the caller are seen by this entity and by later
     * paser calls.
     */
    public List<GradeDetailEntity> getGrade_details() {
        return grade_details;
    }

    /**
     * Replaces the list reference; a later paser call appends to the list passed in here.
     */
    public void setGrade_details(List<GradeDetailEntity> grade_details) {
        this.grade_details = grade_details;
    }

    /**
     * Declared after its accessors but initialised at construction like every field initializer,
     * so paser can append to it straight away.
     */
    private List<GradeDetailEntity> grade_details = new ArrayList<>(); //星级列表

    /**
     * Fills this instance in place and returns it. A null jsonData leaves every field as it was.
     * For a non-null object, optString turns an absent key into an empty string rather than null,
     * so each scalar set here is non-null afterwards.
     */
    @Override
    public MyServiceEntity paser(JSONObject jsonData) throws Exception {

        if (null != jsonData) {
            last_appoint = jsonData.optString("last_appoint");
            is_appoint = jsonData.optString("is_appoint");

            discount = jsonData.optString("discount");

            task_id = jsonData.optString("task_id");
            refund = jsonData.optString("refund");
            is_comment = jsonData.optString("is_comment");
            title = jsonData.optString("title");
            type = jsonData.optString("type");
            num = jsonData.optString("num");
            total_price = jsonData.optString("total_price");
            pay_price = jsonData.optString("pay_price");
            ysmoney = jsonData.optString("ysmoney");
            order_avatar = jsonData.optString("order_avatar");
            phone = jsonData.optString("phone");
            job_year = jsonData.optString("job_year");
            aptitude = jsonData.optString("aptitude");
            order_id = jsonData.optString("order_id");
            guid = jsonData.optString("guid");
            status = jsonData.optString("status");
            is_authent = jsonData.optString("is_authent");
            role = jsonData.optString("role");
            addr = jsonData.optString("addr");
            merchant_name = jsonData.optString("merchant_name");
            avatar = jsonData.optString("avatar");
            realName = jsonData.optString("realName");
            appoint_date = jsonData.optString("appoint_date");
            code = jsonData.optString("code");
            source = jsonData.optString("source");
            duetime = jsonData.optString("duetime");
            appoint_id = jsonData.optString("appoint_id");
            grade = jsonData.optString("grade");
            role_name = jsonData.optString("role_name");
            service_count = jsonData.optString("service_count");
            appoint_status = jsonData.optString("appoint_status");

            // A missing or non-array "detais" value gives null, and the list is left unchanged.
            JSONArray array = jsonData.optJSONArray("detais");
            if (array != null)
                for (int i = 0; i < array.length(); i++) {
                    MyServiceContentViewModel viewModel = new MyServiceContentViewModel();
                    // Whatever paser returns is what gets stored; an element that is not a JSON
                    // object reaches it as null through optJSONObject.
                    viewModel = viewModel.paser(array.optJSONObject(i));
                    // Entries are appended, not replaced, so parsing the same instance twice
                    // doubles the list.
                    list.add(viewModel);
                }

            JSONArray array_grade_details = jsonData.optJSONArray("grade_details");

            if (array_grade_details != null) {
                // The length is read once before the loop, since the array is not modified inside
                // it.
                int k = array_grade_details.length();
                for (int i = 0; i < k; i++) {
                    GradeDetailEntity gradeDetailEntity = new GradeDetailEntity();
                    gradeDetailEntity = gradeDetailEntity.paser(array_grade_details.optJSONObject(i));
                    grade_details.add(gradeDetailEntity);
                }
            } //评价

        }
        // Returning this lets callers write item = item.paser(obj), as MyServiceViewModel does.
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

    public String getPaytime() {
        return paytime;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }


    public String getAppoint_date() {
        return appoint_date;
    }

    public void setAppoint_date(String appoint_date) {
        this.appoint_date = appoint_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIs_authent() {
        return is_authent;
    }

    public void setIs_authent(String is_authent) {
        this.is_authent = is_authent;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDuetime() {
        return duetime;
    }

    public void setDuetime(String duetime) {
        this.duetime = duetime;
    }

    public String getAppoint_id() {
        return appoint_id;
    }

    public void setAppoint_id(String appoint_id) {
        this.appoint_id = appoint_id;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getService_count() {
        return service_count;
    }

    public void setService_count(String service_count) {
        this.service_count = service_count;
    }

    /**
     * Returns the live list that paser fills, not a copy.
     */
    public ArrayList<MyServiceContentViewModel> getList() {
        return list;
    }

    public void setList(ArrayList<MyServiceContentViewModel> list) {
        this.list = list;
    }

    public String getAppoint_status() {
        return appoint_status;
    }

    public void setAppoint_status(String appoint_status) {
        this.appoint_status = appoint_status;
    }

    public String getAptitude() {
        return aptitude;
    }

    public void setAptitude(String aptitude) {
        this.aptitude = aptitude;
    }

    public String getJob_year() {
        return job_year;
    }

    public void setJob_year(String job_year) {
        this.job_year = job_year;
    }

    public String getOrder_avatar() {
        return order_avatar;
    }

    public void setOrder_avatar(String order_avatar) {
        this.order_avatar = order_avatar;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public String getYsmoney() {
        return ysmoney;
    }

    public void setYsmoney(String ysmoney) {
        this.ysmoney = ysmoney;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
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
