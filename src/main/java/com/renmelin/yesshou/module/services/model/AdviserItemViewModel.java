/*
 * Holds one item entry and fills itself from a bare array element, not a full response: paser
 * makes no super.paser call and does no "data" lookup. Scalar keys become strings, "parts" and
 * "crowds" become LabsEntity lists, and "images" becomes a string list. AdviserDetailsViewModel
 * creates one of these per element of its "items" array.
 */
package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.LabsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdviserItemViewModel extends BaseEntity{
	private String id; 
	private String title; 
	private String content; 
	private String effect;
	private String type;
	private String gongxiao;
	
	private List<LabsEntity> parts=new ArrayList<LabsEntity>();
	private List<LabsEntity> crowds=new ArrayList<LabsEntity>();
	private List<String> images=new ArrayList<String>();
	private String buy_count;
	private String buy_price;
	private String waste_time;
	private String classnum;
	private String address;
	private String start_time;
	private String people;
	private String out_date;
	private String timeaclock;

	/**
	 * A null json is accepted: every string stays null, every list stays empty, and this is still
	 * returned. Lists only grow, so a second call on the same object adds its entries after those
	 * already present.
	 */
	@Override
	public AdviserItemViewModel paser(JSONObject json) throws Exception{
		if(json!=null){
			// optString gives an empty string for a missing key, so a parsed item has empty
			// strings where the element lacks a key, never null ones.
			out_date=json.optString("out_date");
			type=json.optString("type");
			buy_price=json.optString("buy_price");
			id=json.optString("id");
			content=json.optString("content");
			title=json.optString("title");
			waste_time=json.optString("waste_time");
			people=json.optString("people");
			start_time=json.optString("start_time");
			address=json.optString("address");
			classnum=json.optString("classnum");
			effect=json.optString("effect");
			buy_count=json.optString("buy_count");
			gongxiao=json.optString("gongxiao");
			timeaclock=json.optString("timeaclock");
						
			// The list keeps the lab instance that paser was called on; the value LabsEntity.paser
			// returns is not used here, so an element's data reaches the list only through what
			// paser sets on lab itself.
			JSONArray array_parts=json.optJSONArray("parts");
			if(array_parts!=null){
				int k=array_parts.length();
				for(int i=0;i<k;i++){
					LabsEntity lab=new LabsEntity();
					lab.paser(array_parts.optJSONObject(i));
					parts.add(lab);
				}
			}
			
			// Parsed the same way as "parts", into a separate list, so the order of these two
			// blocks does not matter.
			JSONArray array_crowds=json.optJSONArray("crowds");
			if(array_crowds!=null){
				int k=array_crowds.length();
				for(int i=0;i<k;i++){
					LabsEntity lab=new LabsEntity();
					lab.paser(array_crowds.optJSONObject(i));
					crowds.add(lab);
				}
			}
			
			// Entries keep array order, so images.get(0) is the first string of the JSON array;
			// optString turns a numeric element into its text.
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the live list that paser appends to, not a copy.
	 */
	public List<LabsEntity> getParts() {
		return parts;
	}

	/**
	 * Later paser calls append to the list set here, so it must be non-null and mutable.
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBuy_count() {
		return buy_count;
	}

	public void setBuy_count(String buy_count) {
		this.buy_count = buy_count;
	}

	public String getEffect() {
		return effect;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getClassnum() {
		return classnum;
	}

	public void setClassnum(String classnum) {
		this.classnum = classnum;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getPeople() {
		return people;
	}

	public void setPeople(String people) {
		this.people = people;
	}

	public String getWaste_time() {
		return waste_time;
	}

	public void setWaste_time(String waste_time) {
		this.waste_time = waste_time;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOut_date() {
		return out_date;
	}

	public void setOut_date(String out_date) {
		this.out_date = out_date;
	}

	public String getGongxiao() {
		return gongxiao;
	}

	public void setGongxiao(String gongxiao) {
		this.gongxiao = gongxiao;
	}

	public String getTimeaclock() {
		return timeaclock;
	}

	public void setTimeaclock(String timeaclock) {
		this.timeaclock = timeaclock;
	}

}
