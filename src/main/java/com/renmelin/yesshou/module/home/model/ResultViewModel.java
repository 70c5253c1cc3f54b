/*
 * Parses a results response into up to five sections, each read from a fixed key in "data", plus a
 * SystemTestResultEntity that Gson decodes from the "result" string. Sections whose main is 1 are
 * inserted at the front of list and the others are appended, so list holds only the sections
 * present in the response.
 */
package com.renmelin.yesshou.module.home.model;

import com.google.gson.Gson;
import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResultViewModel extends BaseEntity{
	private SystemTestResultEntity systemTestResult;
	/**
	 * Section fields start as empty objects, so their getters never return null even when a
	 * section is absent. Only list shows which sections were present.
	 */
	private ResultItemViewModel instrument=new ResultItemViewModel();
	private ResultItemViewModel tcm=new ResultItemViewModel();
	private ResultItemViewModel sport=new ResultItemViewModel();
	private ResultItemViewModel diet=new ResultItemViewModel();
	private ResultItemViewModel meal=new ResultItemViewModel();
	private List<ResultItemViewModel> list=new ArrayList<ResultItemViewModel>();
	@Override
	public ResultViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if(data!=null){
			JSONObject Json_instrument = data.optJSONObject("7779");//仪器
			if(Json_instrument!=null){
				instrument=instrument.paser(Json_instrument);
				// Because each new front insertion goes before the earlier ones, later main
				// sections come first. If instrument and sport both have main 1, list starts
				// sport, instrument, followed by the non-main sections in parse order.
				if(instrument.getMain()==1){
					list.add(0, instrument);
				}else{
					list.add(instrument);
				}
			}
			JSONObject Json_tcm = data.optJSONObject("8413");//中医
			if(Json_tcm!=null){
				tcm=tcm.paser(Json_tcm);
				if(tcm.getMain()==1){
					list.add(0, tcm);
				}else{
					list.add(tcm);
				}
			}
			JSONObject Json_sport = data.optJSONObject("285");
			if(Json_sport!=null){
				sport=sport.paser(Json_sport);
				if(sport.getMain()==1){
					list.add(0, sport);
				}else{
					list.add(sport);
				}
			}
			JSONObject Json_diet = data.optJSONObject("432");
			if(Json_diet!=null){
				diet=diet.paser(Json_diet);
				if(diet.getMain()==1){
					list.add(0, diet);
				}else{
					list.add(diet);
				}
			}
			JSONObject Json_meal = data.optJSONObject("7363");
			if(Json_meal!=null){
				meal=meal.paser(Json_meal);
				if(meal.getMain()==1){
					list.add(0, meal);
				}else{
					list.add(meal);
				}
			}
			Gson gson=new Gson();
			// A missing "result" gives "" from optString, for which Gson returns null, leaving
			// systemTestResult null. Malformed text makes Gson throw, and the exception leaves
			// paser.
			systemTestResult=gson.fromJson(data.optString("result"), SystemTestResultEntity.class);
		}
		return this;
	}
	
	public SystemTestResultEntity getSystemTestResult() {
		return systemTestResult;
	}

	public void setSystemTestResult(SystemTestResultEntity systemTestResult) {
		this.systemTestResult = systemTestResult;
	}

	public ResultItemViewModel getInstrument() {
		return instrument;
	}
	public void setInstrument(ResultItemViewModel instrument) {
		this.instrument = instrument;
	}
	public ResultItemViewModel getTcm() {
		return tcm;
	}
	public void setTcm(ResultItemViewModel tcm) {
		this.tcm = tcm;
	}
	public ResultItemViewModel getSport() {
		return sport;
	}
	public void setSport(ResultItemViewModel sport) {
		this.sport = sport;
	}
	public ResultItemViewModel getDiet() {
		return diet;
	}
	public void setDiet(ResultItemViewModel diet) {
		this.diet = diet;
	}
	public ResultItemViewModel getMeal() {
		return meal;
	}
	public void setMeal(ResultItemViewModel meal) {
		this.meal = meal;
	}
	public List<ResultItemViewModel> getList() {
		return list;
	}
	public void setList(List<ResultItemViewModel> list) {
		this.list = list;
	}
}
