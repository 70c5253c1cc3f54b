/*
 * Stand-in for LitePal's query object, written for this project: holds the where clause and the
 * limit of a query made through DataSupport.where / DataSupport.limit.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

	String[] conditions;
	int limit = -1;

	public ClusterQuery limit(int value) {
		limit = value;
		return this;
	}

	public <T> List<T> find(Class<T> modelClass) {
		return DataSupport.query(modelClass, conditions, limit);
	}
}
