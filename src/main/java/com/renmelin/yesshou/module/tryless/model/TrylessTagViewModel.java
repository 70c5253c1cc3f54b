/*
 * Parses filter tag groups from a JSON object into three LabsEntity lists: crowds, parts and
 * methods. Each group present in the JSON is prefixed with a synthetic entry named 全部 with id "0".
 */
package com.renmelin.yesshou.module.tryless.model;

import com.renmelin.yesshou.model.BaseEntity;
import com.renmelin.yesshou.model.LabsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrylessTagViewModel extends BaseEntity {

	private String id;
	private String name;
	private List<LabsEntity> crowds = new ArrayList<LabsEntity>();
	private List<LabsEntity> parts = new ArrayList<LabsEntity>();
	private List<LabsEntity> methods = new ArrayList<LabsEntity>();
	
	@Override
	public TrylessTagViewModel paser(JSONObject json) throws Exception {
		// A null json returns this with every list empty. This paser reads only the three arrays
		// and does not call super.paser.
		if (null != json) {
			final JSONArray array_crowds = json.optJSONArray("crowds");
			LabsEntity tag;
			
			// One instance is shared as the head of all three lists, so changing it through one
			// list changes it in the others.
			LabsEntity tag_all = new LabsEntity();
			tag_all.setName("全部");
			tag_all.setId("0");
			
			// The extra entry is added only when the array exists: "crowds": [{...}, {...}] yields
			// three entries with the 全部 entry first, while a missing "crowds" leaves the list
			// empty.
			if (null != array_crowds) {
				crowds.add(tag_all);
				
				final int j = array_crowds.length();
				
				for (int i=0; i<j; i++) {
					tag = new LabsEntity();
					tag.paser(array_crowds.optJSONObject(i));
					
					crowds.add(tag);
				}
			}
			
			final JSONArray array_parts = json.optJSONArray("parts");
			
			if (null != array_parts) {
				parts.add(tag_all);
				
				final int j = array_parts.length();
				
				for (int i=0; i<j; i++) {
					tag = new LabsEntity();
					tag.paser(array_parts.optJSONObject(i));
					
					parts.add(tag);
				}
			}
			
			final JSONArray array_methods = json.optJSONArray("methods");
			
			if (null != array_methods) {
				methods.add(tag_all);
				
				final int j = array_methods.length();
				
				for (int i=0; i<j; i++) {
					tag = new LabsEntity();
					tag.paser(array_methods.optJSONObject(i));
					
					methods.add(tag);
				}
			}
		}
		
		return this;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<LabsEntity> getCrowds() {
		return crowds;
	}
	public void setCrowds(List<LabsEntity> crowds) {
		this.crowds = crowds;
	}
	public List<LabsEntity> getParts() {
		return parts;
	}
	public void setParts(List<LabsEntity> parts) {
		this.parts = parts;
	}
	public List<LabsEntity> getMethods() {
		return methods;
	}
	public void setMethods(List<LabsEntity> methods) {
		this.methods = methods;
	}
}
