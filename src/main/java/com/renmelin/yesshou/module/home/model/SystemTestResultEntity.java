/*
 * Holds a body test result. It covers profile values (sex, birthday, age), measurements as doubles
 * and ints, BMI strings and a set of result strings, all reached through plain getters and
 * setters. paser only runs the base parsing, so each field keeps its Java default (null, 0 or 0.0)
 * until a setter assigns it. Callers that build a result must therefore fill every field they
 * later read through its setter.
 */
package com.renmelin.yesshou.module.home.model;

import com.renmelin.yesshou.model.BaseEntity;

import org.json.JSONObject;

public class SystemTestResultEntity extends BaseEntity {

	/**
	 * A String, not a code number, so callers compare it as text.
	 */
	private String sex;// gender

	private String birthday;// birthday

	/**
	 * An int that stays 0 until setAge is called, so 0 cannot be told apart from a value never
	 * set.
	 */
	private int age;// age

	/**
	 * An int like crowd, while useCrowd below is a String; both ints default to 0.
	 */
	private int cycle;

	private int crowd;

	/**
	 * Plain text; nothing in this class parses or splits it.
	 */
	private String qa;

	private String jianyi;// suggest

	private String jianCycle;

	private String fatType;

	private String yishi;

	private String yili;

	private String xuqiu;

	private String useCrowd;

	/**
	 * Kept as a String, so any arithmetic needs the caller to parse it first, and a value such as
	 * an empty string would fail that parse.
	 */
	private String bmi;// bmi

	private String bmiType;// bmi_type

	private String bmiDec;// bmi_msg

	private String daixie;

	private String xinlv;

	private String healthWeight;// healthWeight

	private String need;// need

	private String recommendType;// recommendType

	/**
	 * Height, weight and goalWeight are doubles, so fractional values such as 62.5 are kept.
	 */
	private double height;// height

	private double weight;// weight

	private double goalWeight;// goalWeight

	/**
	 * Whole-number ints, unlike height and weight, so a fractional measurement would need rounding
	 * before setXiongwei.
	 */
	private int xiongwei;// xiongwei

	private int yaowei;// yaowei

	private int tunwei;// tunwei

	/**
	 * Defaults to 0 until setId is called.
	 */
	private int id;// id

	/**
	 * Calls the base parse so that shared response fields are filled. json must not be null,
	 * because optJSONObject is then called on it directly.
	 */
	@Override
	public SystemTestResultEntity paser(JSONObject json) throws Exception {
		super.paser(json);
		// the "data" payload is read but not mapped into fields
		json.optJSONObject("data");
		return this;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getCycle() {
		return cycle;
	}

	public void setCycle(int cycle) {
		this.cycle = cycle;
	}

	public int getCrowd() {
		return crowd;
	}

	public void setCrowd(int crowd) {
		this.crowd = crowd;
	}

	public String getQa() {
		return qa;
	}

	public void setQa(String qa) {
		this.qa = qa;
	}

	public String getJianyi() {
		return jianyi;
	}

	public void setJianyi(String jianyi) {
		this.jianyi = jianyi;
	}

	public String getJianCycle() {
		return jianCycle;
	}

	public void setJianCycle(String jianCycle) {
		this.jianCycle = jianCycle;
	}

	public String getFatType() {
		return fatType;
	}

	public void setFatType(String fatType) {
		this.fatType = fatType;
	}

	public String getYishi() {
		return yishi;
	}

	public void setYishi(String yishi) {
		this.yishi = yishi;
	}

	public String getYili() {
		return yili;
	}

	public void setYili(String yili) {
		this.yili = yili;
	}

	public String getXuqiu() {
		return xuqiu;
	}

	public void setXuqiu(String xuqiu) {
		this.xuqiu = xuqiu;
	}

	public String getUseCrowd() {
		return useCrowd;
	}

	public void setUseCrowd(String useCrowd) {
		this.useCrowd = useCrowd;
	}

	public String getBmi() {
		return bmi;
	}

	public void setBmi(String bmi) {
		this.bmi = bmi;
	}

	public String getBmiType() {
		return bmiType;
	}

	public void setBmiType(String bmiType) {
		this.bmiType = bmiType;
	}

	public String getBmiDec() {
		return bmiDec;
	}

	public void setBmiDec(String bmiDec) {
		this.bmiDec = bmiDec;
	}

	public String getDaixie() {
		return daixie;
	}

	public void setDaixie(String daixie) {
		this.daixie = daixie;
	}

	public String getXinlv() {
		return xinlv;
	}

	public void setXinlv(String xinlv) {
		this.xinlv = xinlv;
	}

	public String getHealthWeight() {
		return healthWeight;
	}

	public void setHealthWeight(String healthWeight) {
		this.healthWeight = healthWeight;
	}

	public String getNeed() {
		return need;
	}

	public void setNeed(String need) {
		this.need = need;
	}

	public String getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(String recommendType) {
		this.recommendType = recommendType;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getGoalWeight() {
		return goalWeight;
	}

	public void setGoalWeight(double goalWeight) {
		this.goalWeight = goalWeight;
	}

	public int getXiongwei() {
		return xiongwei;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setXiongwei(int xiongwei) {
		this.xiongwei = xiongwei;
	}

	public int getYaowei() {
		return yaowei;
	}

	public void setYaowei(int yaowei) {
		this.yaowei = yaowei;
	}

	public int getTunwei() {
		return tunwei;
	}

	public void setTunwei(int tunwei) {
		this.tunwei = tunwei;
	}

}
