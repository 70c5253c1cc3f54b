/*
 * Holds one task entry and fills itself from a bare array element rather than a full response,
 * with no super.paser call and no "data" lookup. Scalar keys become strings, "parts" and "crowds"
 * become LabsEntity lists, and "images" becomes a string list. Each parse also passes title and
 * type to YSLog.w. AdviserDetailsViewModel creates one per element of its "tasks" array.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.LabsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdviserTaskViewModel extends BaseEntity{

	private String task_id; 
	private String title; 
	private String content; 
	private String effect;
	private String type;
	private String waste_time;
	private String apply_count;
	private String gongxiao;
	
	private String market_price;
	private String buy_price;
	private List<LabsEntity> parts=new ArrayList<LabsEntity>();
	private List<LabsEntity> crowds=new ArrayList<LabsEntity>();
	private List<String> images=new ArrayList<String>();
	
	/**
	 * A null json leaves all strings null and all lists empty and still returns this; otherwise a
	 * missing key gives an empty string. Calling paser twice on one object appends the list
	 * entries again.
	 */
	@Override
	public AdviserTaskViewModel paser(JSONObject json) throws Exception{
		if(json!=null){
			
			type=json.optString("type");
			buy_price=json.optString("buy_price");
			task_id=json.optString("task_id");
			title=json.optString("title");
			market_price=json.optString("market_price");
			content=json.optString("content");
			effect=json.optString("effect");
			waste_time=json.optString("waste_time");
			apply_count=json.optString("apply_count");
			gongxiao=json.optString("gongxiao");

			// Two YSLog.w calls run for every task parsed, both under the tag "type", so a
			// response with ten tasks makes twenty calls.
			YSLog.w("type","title---"+title);
			YSLog.w("type","type---"+type);
			JSONArray array_parts=json.optJSONArray("parts");
			if(array_parts!=null){
				int k=array_parts.length();
				for(int i=0;i<k;i++){
					LabsEntity lab=new LabsEntity();
					// The list keeps the lab instance paser was called on; the value
					// LabsEntity.paser returns is not used.
					lab.paser(array_parts.optJSONObject(i));
					parts.add(lab);
				}
			}
			
			JSONArray array_crowds=json.optJSONArray("crowds");
			if(array_crowds!=null){
				int k=array_crowds.length();
				for(int i=0;i<k;i++){
					LabsEntity lab=new LabsEntity();
					lab.paser(array_crowds.optJSONObject(i));
					crowds.add(lab);
				}
			}
			
			// Array order is kept, so images.get(0) is the first entry of the JSON array.
			JSONArray array_images=json.optJSONArray("images");
			if(array_images!=null){
				int k=array_images.length();
				for(int i=0;i<k;i++){
					images.add(array_images.optString(i));
				}
			}
		}
		return this;
	}
	public String getBuy_price() {
		return buy_price;
	}
	public void setBuy_price(String buy_price) {
		this.buy_price = buy_price;
	}
	public String getTask_id() {
		return task_id;
	}
	public void setTask_id(String task_id) {
		this.task_id = task_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<LabsEntity> getParts() {
		return parts;
	}
	/**
	 * paser appends to whatever list is set here, so it must be non-null and mutable.
	 */
	public void setParts(List<LabsEntity> parts) {
		this.parts = parts;
	}
	public List<LabsEntity> getCrowds() {
		return crowds;
	}
	public void setCrowds(List<LabsEntity> crowds) {
		this.crowds = crowds;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public List<String> getImages() {
		return images;
	}
	public void setImages(List<String> images) {
		this.images = images;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getEffect() {
		return effect;
	}
	public void setEffect(String effect) {
		this.effect = effect;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getWaste_time() {
		return waste_time;
	}
	public void setWaste_time(String waste_time) {
		this.waste_time = waste_time;
	}
	public String getApply_count() {
		return apply_count;
	}
	public void setApply_count(String apply_count) {
		this.apply_count = apply_count;
	}
	public String getGongxiao() {
		return gongxiao;
	}
	public void setGongxiao(String gongxiao) {
		this.gongxiao = gongxiao;
	}
	

}
