/*
 * Reads a page of coin history: the page count and the rows, each parsed by CoinHistoryViewModel
 * in array order.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the coin history, read from the "data" object of a response.
 */
public class CoinHistorysViewModel extends BaseEntity {
	private int totalPages;
	private List<CoinHistoryViewModel> coinHistory = new ArrayList<CoinHistoryViewModel>();

	@Override
	public CoinHistorysViewModel paser(JSONObject json) throws Exception {
		super.paser(json);
		// Without a "data" object, totalPages stays 0 and the list stays empty.
		JSONObject data = json.optJSONObject("data");
		if (data != null) {
			// optInt gives 0 when the key is missing or not a number.
			totalPages = data.optInt("totalPages");
			JSONArray array_coinHistory = data.optJSONArray("coinHistory");
			// A missing "coinHistory" array leaves the list empty, not null; a non-object slot
			// adds a row with null fields.
			if (array_coinHistory != null) {
				for (int i = 0; i < array_coinHistory.length(); i++) {
					CoinHistoryViewModel item = new CoinHistoryViewModel();
					coinHistory.add(item.paser(array_coinHistory.optJSONObject(i)));
				}
			}
		}
		return this;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public List<CoinHistoryViewModel> getCoinHistory() {
		return coinHistory;
	}
}
