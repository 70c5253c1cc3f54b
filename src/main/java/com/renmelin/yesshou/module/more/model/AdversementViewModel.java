/*
 * Collects the adverts of a reply in array order, one AdversementEntity per element.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The adverts of one place, read from the "data" array of a response.
 */
public class AdversementViewModel extends BaseEntity {
	private List<AdversementEntity> advers = new ArrayList<AdversementEntity>();

	@Override
	public AdversementViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		JSONArray data = json.optJSONArray("data");
		if (data != null) {
			for (int i = 0; i < data.length(); i++) {
				AdversementEntity item = new AdversementEntity();
				// A non-object slot still adds an entity with null fields, so the list length
				// equals the array length.
				advers.add(item.paser(data.optJSONObject(i)));
			}
		}
		return this;
	}

	public List<AdversementEntity> getAdvers() {
		return advers;
	}
}
