/*
 * Wraps one order object and, by its "source" value, hands the same JSON to either
 * MyOrderPackageEntity or MyOrderItemEntity, leaving the other null.
 */
package com.renmelin.yesshou.module.more.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class MyOrderEntity extends BaseEntity {
	private String source;
	private MyOrderItemEntity item;
	private MyOrderPackageEntity packages;

	@Override
	public MyOrderEntity paser(JSONObject json) throws Exception {
		if (json != null) {
			this.source = json.optString("source");
			// source 1产品,2套餐
			if ("2".equals(source)) {
				packages = new MyOrderPackageEntity();
				// The whole order object is passed, not a nested member, so the package reads its
				// keys from the same level as source.
				packages.paser(json);
			} else if ("1".equals(source)) {
				item = new MyOrderItemEntity();
				item.paser(json);
			}
		}
		return this;
	}

	public MyOrderItemEntity getItem() {
		return item;
	}

	public void setItem(MyOrderItemEntity item) {
		this.item = item;
	}

	public MyOrderPackageEntity getPackages() {
		return packages;
	}

	public void setPackages(MyOrderPackageEntity packages) {
		this.packages = packages;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

}
