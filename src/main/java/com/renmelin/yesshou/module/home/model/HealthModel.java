/*
 * Parses the home-page health response into energy totals, weight and date strings, and five punch
 * lists for 早餐, 午餐, 晚餐, 加餐 and 运动. Each punch's tags are also gathered into a matching tag list.
 * changeToViewModel reads the lists that paser fills, so paser must run first. For every non-empty
 * category it emits a header PunchModel and a header TagViewModel that carry the category name and
 * its energy text, followed by that category's punches and tags. Energy values stay as text, and
 * blanks in the selected fields become "0".
 */
package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseJSONEntity;
import com.renmelin.yesshou.module.home.ui.viewmodel.HealthViewModel;
import com.renmelin.yesshou.module.picture.model.PunchModel;
import com.renmelin.yesshou.module.picture.ui.viewmodel.TagViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页健康
 */
public class HealthModel extends BaseJSONEntity<HealthModel> {
	/**
	 * These four fields come from the top level of the response; every other field is read from
	 * the nested "data" object.
	 */
	public String result, message, retCode, retCodeMessage;
	/**
	 * 益瘦率
	 */
	public String fat_request;

	public String measure_unit;// 单位标记
	public String uid;
	/**
	 * 基础代谢能量
	 */
	public String bmr;
	/**
	 * 当前摄入总能量
	 */
	public String bmr_total;
	/**
	 * 运动消耗总能量
	 */
	public String bmr_exercise;
	/**
	 * 有效摄入能量
	 */
	public String bmr_use;
	/**
	 * 早餐摄入能量
	 */
	public String bmr_zao;
	/**
	 * 中餐摄入能量
	 */
	public String bmr_zhong;
	/**
	 * 晚餐摄入能量
	 */
	public String bmr_wu;
	/**
	 * 加餐摄入能量
	 */
	public String bmr_jia;
	/**
	 * 摄入能量超标百分比
	 */
	public String bmr_percent;
	/**
	 * 第一次打卡日期
	 */
	public String first_date;
	/**
	 * 当前日期
	 */
	public String current_date;
	/**
	 * 当前日期称重
	 */
	public String current_date_weight;
	/**
	 * 当前体重
	 */
	public String current_weight;
	/**
	 * 当前打卡天数
	 */
	public String punch_day_count;
	
	public String goal_weight;
	/**
	 * Each tag list is the concatenation of the tagViewModels of every punch in the matching punch
	 * list, in parse order.
	 */
	public List<TagViewModel>  tags_zao=new ArrayList<TagViewModel>();
	public List<TagViewModel>  tags_zhong=new ArrayList<TagViewModel>();
	public List<TagViewModel>  tags_wan=new ArrayList<TagViewModel>();
	public List<TagViewModel>  tags_jia=new ArrayList<TagViewModel>();//加餐
	public List<TagViewModel>  tags_sport=new ArrayList<TagViewModel>();//运动
	
	
//	结果处理
	public List<PunchModel>  punch_list_zao=new ArrayList<PunchModel>();
	public List<PunchModel>  punch_list_zhong=new ArrayList<PunchModel>();
	public List<PunchModel>  punch_list_wan=new ArrayList<PunchModel>();
	public List<PunchModel>  punch_list_jia=new ArrayList<PunchModel>();//加餐
	public List<PunchModel>  punch_list_exercise=new ArrayList<PunchModel>();//运动
	@Override
	public HealthModel paser(JSONObject json) throws Exception {
		// optString returns an empty string for a missing key, so these fields are never null
		// after parsing.
		result = json.optString("result");
		retCode = json.optString("retCode");
		message = json.optString("message");
		retCodeMessage = json.optString("retCodeMessage");
		JSONObject data = json.optJSONObject("data");
		// Without a "data" object, all data fields stay null and every list stays empty.
		if (data != null) {
			
//			益瘦率
			fat_request = data.optString("fat_request");
//			单位
			measure_unit = data.optString("measure_unit");
			uid = data.optString("uid");
			bmr = data.optString("bmr");
			bmr_total = data.optString("bmr_total");
			bmr_exercise = data.optString("bmr_exercise");
			bmr_use = data.optString("bmr_use");
			bmr_zao = data.optString("bmr_zao");
			bmr_zhong = data.optString("bmr_zhong");
			bmr_wu = data.optString("bmr_wu");
			bmr_jia = data.optString("bmr_jia");
			bmr_percent = data.optString("bmr_percent");
			first_date = data.optString("first_date");
			current_date = data.optString("current_date");
			current_date_weight = data.optString("current_date_weight");
			current_weight = data.optString("current_weight");
			punch_day_count = data.optString("punch_day_count");
			goal_weight = data.optString("goal_weight");
			
			
			// Only these nine fields are normalized. For example, a missing bmr_zao becomes "" and
			// then "0", so its header reads 摄入0 plus the unit; fields such as bmr or
			// current_weight can remain "".
			bmr_exercise=nullToZero(bmr_exercise);
			bmr_percent=nullToZero(bmr_percent);
			bmr_total=nullToZero(bmr_total);
			bmr_zao=nullToZero(bmr_zao);
			bmr_zhong=nullToZero(bmr_zhong);
			bmr_wu=nullToZero(bmr_wu);
			bmr_jia=nullToZero(bmr_jia);
			bmr_use=nullToZero(bmr_use);
			goal_weight=nullToZero(goal_weight);
			
			// The five loops share one shape: parse each element into a fresh PunchModel, append
			// it, then append its tags. The lists are never cleared, so parsing twice into the
			// same instance doubles the entries.
			JSONArray  array_zao = data.optJSONArray("punch_list_zao");
			if(array_zao!=null){
				int j = array_zao.length();
				for (int i = 0; i < j; i++) {
					PunchModel punchModel = new PunchModel();
					punchModel = punchModel.paser(array_zao.optJSONObject(i));
					punch_list_zao.add(punchModel);
					tags_zao.addAll(punchModel.tagViewModels);
				}
			}
			JSONArray  array_zhong = data.optJSONArray("punch_list_zhong");
			if(array_zhong!=null){
				int j = array_zhong.length();
				for (int i = 0; i < j; i++) {
					PunchModel punchModel = new PunchModel();
					punchModel = punchModel.paser(array_zhong.optJSONObject(i));
					punch_list_zhong.add(punchModel);
					tags_zhong.addAll(punchModel.tagViewModels);
				}
			}
			JSONArray  array_wan = data.optJSONArray("punch_list_wan");
			if(array_wan!=null){
				int j = array_wan.length();
				for (int i = 0; i < j; i++) {
					PunchModel punchModel = new PunchModel();
					punchModel = punchModel.paser(array_wan.optJSONObject(i));
					punch_list_wan.add(punchModel);
					tags_wan.addAll(punchModel.tagViewModels);
				}
			}
			JSONArray  array_jia = data.optJSONArray("punch_list_jia");
			if(array_jia!=null){
				int j = array_jia.length();
				for (int i = 0; i < j; i++) {
					PunchModel punchModel = new PunchModel();
					punchModel = punchModel.paser(array_jia.optJSONObject(i));
					punch_list_jia.add(punchModel);
					tags_jia.addAll(punchModel.tagViewModels);
				}
			}
			JSONArray  array_exercise = data.optJSONArray("punch_list_exercise");
			if(array_exercise!=null){
				int j = array_exercise.length();
				for (int i = 0; i < j; i++) {
					PunchModel punchModel = new PunchModel();
					punchModel = punchModel.paser(array_exercise.optJSONObject(i));
					punch_list_exercise.add(punchModel);
					tags_sport.addAll(punchModel.tagViewModels);
				}
			}
		}
		return this;
	}
	
	/**
	 * Maps null or "" to "0" and returns any other text, including whitespace, unchanged.
	 */
	private String nullToZero(String str){
		if(str==null||"".equals(str)){
			return "0";
		}
		return str;
	}
	@Override
	public HealthViewModel changeToViewModel(HealthModel model) {
		HealthViewModel healthViewModel = new HealthViewModel();
		String unit="大卡";
		// Only measure_unit "2" selects 瘦点; any other value, including empty, keeps 大卡.
		if("2".equals(model.measure_unit)){
			unit="瘦点";
		}
		// Example: two breakfast punches carrying three tags add a header plus 2, giving 3 punchs
		// entries, and a header plus 3, giving 4 tags entries. Categories always appear in the
		// fixed type order 1 to 5.
		if(punch_list_zao.size()>0){
			PunchModel punchModel=new PunchModel();
			punchModel.type=1;
			// The header text joins prefix, energy and unit, so bmr_zao "350" with 大卡 gives
			// "摄入350大卡".
			punchModel.energy="摄入"+bmr_zao+unit;
			TagViewModel tagViewModel = new TagViewModel();
			tagViewModel.cardTagModel.type=1;
			punchModel.name="早餐";
			tagViewModel.cardTagModel.name="早餐";
			tagViewModel.cardTagModel.energy="摄入"+bmr_zao+unit;
			healthViewModel.punchs.add(punchModel);
			healthViewModel.punchs.addAll(punch_list_zao);
			healthViewModel.tags.add(tagViewModel);
			healthViewModel.tags.addAll(tags_zao);
			
		}
		if(punch_list_zhong.size()>0){
			PunchModel punchModel=new PunchModel();
			punchModel.type=2;
			punchModel.energy="摄入"+bmr_zhong+unit;
			TagViewModel tagViewModel = new TagViewModel();
			tagViewModel.cardTagModel.type=2;
			punchModel.name="午餐";
			tagViewModel.cardTagModel.name="午餐";
			tagViewModel.cardTagModel.energy="摄入"+bmr_zhong+unit;
			healthViewModel.punchs.add(punchModel);
			healthViewModel.punchs.addAll(punch_list_zhong);
			healthViewModel.tags.add(tagViewModel);
			healthViewModel.tags.addAll(tags_zhong);
			
		}
		// The dinner header reads bmr_wu, the dinner intake field.
		if(punch_list_wan.size()>0){
			PunchModel punchModel=new PunchModel();
			punchModel.type=3;
			punchModel.energy="摄入"+bmr_wu+unit;
			TagViewModel tagViewModel = new TagViewModel();
			tagViewModel.cardTagModel.type=3;
			punchModel.name="晚餐";
			tagViewModel.cardTagModel.name="晚餐";
			tagViewModel.cardTagModel.energy="摄入"+bmr_wu+unit;
			healthViewModel.punchs.add(punchModel);
			healthViewModel.punchs.addAll(punch_list_wan);
			healthViewModel.tags.add(tagViewModel);
			healthViewModel.tags.addAll(tags_wan);
		}
		if(punch_list_jia.size()>0){
			PunchModel punchModel=new PunchModel();
			punchModel.type=4;
			punchModel.energy="摄入"+bmr_jia+unit;
			TagViewModel tagViewModel = new TagViewModel();
			tagViewModel.cardTagModel.type=4;
			punchModel.name="加餐";
			tagViewModel.cardTagModel.name="加餐";
			tagViewModel.cardTagModel.energy="摄入"+bmr_jia+unit;
			healthViewModel.punchs.add(punchModel);
			healthViewModel.punchs.addAll(punch_list_jia);
			healthViewModel.tags.add(tagViewModel);
			healthViewModel.tags.addAll(tags_jia);
		}
		// The exercise header uses the 消耗 prefix with bmr_exercise, and its tags come from
		// tags_sport.
		if(punch_list_exercise.size()>0){
			PunchModel punchModel=new PunchModel();
			punchModel.type=5;
			punchModel.energy="消耗"+bmr_exercise+unit;
			TagViewModel tagViewModel = new TagViewModel();
			tagViewModel.cardTagModel.type=5;
			punchModel.name="运动";
			tagViewModel.cardTagModel.name="运动";
			tagViewModel.cardTagModel.energy="消耗"+bmr_exercise+unit;
			healthViewModel.punchs.add(punchModel);
			healthViewModel.punchs.addAll(punch_list_exercise);
			healthViewModel.tags.add(tagViewModel);
			healthViewModel.tags.addAll(tags_sport);
		}
		return healthViewModel;
	}

}
