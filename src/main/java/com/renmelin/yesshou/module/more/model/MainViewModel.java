/*
 * Reads a response whose "data" object carries four strings, a list of AdversementEntity entries
 * under "data.advert" and four counts in the nested "data.train_info" object. The base paser runs
 * on the whole response first.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainViewModel extends BaseEntity {

	private String ssg;// 私人定制
	private String percoach;// 私人教练
	private String artificer;// 整容美体
	private String dietitian;// 营养餐配

	/**
	 * These four are public and have no getters or setters; they stay null unless
	 * "data.train_info" is present, when each becomes its string value or an empty string.
	 */
	public String buy_count;
	public String not_start;
	public String on_going;
	public String join_count;
	
	
	private List<AdversementEntity> advers = new ArrayList<AdversementEntity>();

	@Override
	public MainViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			ssg = data.optString("ssg");
			percoach = data.optString("percoach");
			artificer = data.optString("artificer");
			dietitian = data.optString("dietitian");

			JSONArray advert = data.optJSONArray("advert");
			if (advert != null) {
				for (int i = 0; i < advert.length(); i++) {
					AdversementEntity adversementEntity = new AdversementEntity();
					// Each advert element is parsed by AdversementEntity and appended in array
					// order; a missing "advert" array leaves advers empty.
					adversementEntity = adversementEntity.paser((advert.optJSONObject(i)));
					this.advers.add(adversementEntity);
				}
			}
			// train_info is read independently of advert, so either one may be missing without
			// affecting the other.
			JSONObject train_info = data.optJSONObject("train_info");
			if (train_info != null) {
				buy_count = train_info.optString("buy_count");
				not_start = train_info.optString("not_start");
				on_going = train_info.optString("on_going");
				join_count = train_info.optString("join_count");
			}
		}
		return this;
	}

	public String getPercoach() {
		return percoach;
	}

	public void setPercoach(String percoach) {
		this.percoach = percoach;
	}

	public String getArtificer() {
		return artificer;
	}

	public void setArtificer(String artificer) {
		this.artificer = artificer;
	}

	public String getDietitian() {
		return dietitian;
	}

	public void setDietitian(String dietitian) {
		this.dietitian = dietitian;
	}

	public List<AdversementEntity> getAdvers() {
		return advers;
	}

	public void setAdvers(List<AdversementEntity> advers) {
		this.advers = advers;
	}

	public String getSsg() {
		return ssg;
	}

	public void setSsg(String ssg) {
		this.ssg = ssg;
	}
}
