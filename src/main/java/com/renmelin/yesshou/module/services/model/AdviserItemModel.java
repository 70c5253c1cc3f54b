package com.renmelin.yesshou.module.services.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

/**
 * One adviser of the adviser list. It is also the cached LitePal row of that list: the screen sets
 * the role it was listed under before saving, and reads the cache back by role.
 */
public class AdviserItemModel extends BaseEntity {
	private String uid;
	private String realName;
	private String cover;
	private String grade;
	private String aptitude;
	/**
	 * Years, counts, distance and price stay the strings the server sends; callers must parse them
	 * before comparing or sorting.
	 */
	private String job_year;
	private String skilled;
	private String intro;
	private String server_count;
	private String comment_count;
	private String distance;
	private String price;
	/**
	 * "artificer", "dietitian" or "percoach"; not in the response, set by the list screen.
	 */
	private String role;

	@Override
	public AdviserItemModel paser(JSONObject json) throws Exception {
		if (json != null) {
			uid = json.optString("uid");
			realName = json.optString("realName");
			cover = json.optString("cover");
			grade = json.optString("grade");
			aptitude = json.optString("aptitude");
			job_year = json.optString("job_year");
			skilled = json.optString("skilled");
			intro = json.optString("intro");
			server_count = json.optString("server_count");
			comment_count = json.optString("comment_count");
			distance = json.optString("distance");
			price = json.optString("price");
		}
		return this;
	}

	public String getUid() {
		return uid;
	}

	public String getRealName() {
		return realName;
	}

	public String getCover() {
		return cover;
	}

	public String getGrade() {
		return grade;
	}

	public String getAptitude() {
		return aptitude;
	}

	public String getJob_year() {
		return job_year;
	}

	public String getSkilled() {
		return skilled;
	}

	public String getIntro() {
		return intro;
	}

	public String getServer_count() {
		return server_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getDistance() {
		return distance;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * Call after paser and before saving the row, or the cache cannot be read back by role.
	 */
	public void setRole(String role) {
		this.role = role;
	}
}
