/*
 * Holds the fields of a package record as private state, with no accessors and no parser of its
 * own. Its paser is therefore inherited from BaseEntity and fills only the envelope fields.
 */
package com.renmelin.yesshou.model;

import java.util.ArrayList;
import java.util.List;

public class PackageEntity extends BaseEntity {

	private String realName;
	private String merchant_name;
	private String waste_time;
	private String title;
	private String uid;
	private String avatar;
	private String cover;
	private String tags;
	private String apply_status;
	private String collect_status;
	private String content;
	private String area;
	private String buy_price;
	private String market_price;
	/**
	 * The two list fields start as empty ArrayLists rather than null.
	 */
	private List<String> attach = new ArrayList<String>();;
	private String circle_id;
	private List<LabsEntity> crowds = new ArrayList<LabsEntity>();;
	private int id;
	private String items;
	private String role;
	private String apply_count;
	private String tag_ids;
	private String rules;
	private String task_id;
	private String addr;
	private String price;
	private String grade;
	private String is_authent;
	private String is_zhengduoyan;
	private String grade_details;

}
