/*
 * Parses a response into five tag groups, each read from the "data" object under its own fixed
 * numeric key. Each group is parsed by its field's own TrylessTagViewModel.paser, and the field is
 * replaced with what that call returns. If "data" is absent, all five fields keep the default
 * instances they were created with, so the getters still return those objects.
 */
package com.renmelin.yesshou.module.tryless.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class TrylessTagsViewModel extends BaseEntity {
	private TrylessTagViewModel instrument = new TrylessTagViewModel();
	private TrylessTagViewModel tcm = new TrylessTagViewModel();
	private TrylessTagViewModel sport = new TrylessTagViewModel();
	private TrylessTagViewModel diet = new TrylessTagViewModel();
	private TrylessTagViewModel meal = new TrylessTagViewModel();

	@Override
	public TrylessTagsViewModel paser(JSONObject json) throws Exception {
		// Base fields are parsed first, from the same top-level object; the tag groups come from
		// its nested "data" object.
		super.paser(json);
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			// optJSONObject returns null when a key is missing or is not an object, and that null
			// is passed on to the nested paser unchanged.
			JSONObject sportJson = data.optJSONObject("285");
			sport = sport.paser(sportJson);

			JSONObject dietJson = data.optJSONObject("432");
			diet = diet.paser(dietJson);

			JSONObject mealtJson = data.optJSONObject("7363");
			meal = meal.paser(mealtJson);

			JSONObject instrumentJson = data.optJSONObject("7779");
			instrument = instrument.paser(instrumentJson);

			JSONObject tcmJson = data.optJSONObject("8413");
			tcm = tcm.paser(tcmJson);
		}
		// Returns this so the caller can use the result of paser directly, matching how the nested
		// models are assigned above.
		return this;
	}

	public TrylessTagViewModel getInstrument() {
		return instrument;
	}

	public void setInstrument(TrylessTagViewModel instrument) {
		this.instrument = instrument;
	}

	public TrylessTagViewModel getTcm() {
		return tcm;
	}

	public void setTcm(TrylessTagViewModel tcm) {
		this.tcm = tcm;
	}

	public TrylessTagViewModel getSport() {
		return sport;
	}

	public void setSport(TrylessTagViewModel sport) {
		this.sport = sport;
	}

	public TrylessTagViewModel getDiet() {
		return diet;
	}

	public void setDiet(TrylessTagViewModel diet) {
		this.diet = diet;
	}

	public TrylessTagViewModel getMeal() {
		return meal;
	}

	public void setMeal(TrylessTagViewModel meal) {
		this.meal = meal;
	}
}
