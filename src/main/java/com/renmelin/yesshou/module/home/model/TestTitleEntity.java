/*
 * A serializable holder for one test question. It keeps the title text, its answers, a numeric
 * value, the chosen index and a type flag in public fields, and toString prints them all.
 */
package com.renmelin.yesshou.module.home.model;

import java.io.Serializable;
import java.util.List;

public class TestTitleEntity implements Serializable {

	public String titie;

	public List<AnswerEntity> answers;

	public double value = 0;

	/**
	 * Starts at -1, which is outside any list index and marks no choice made.
	 */
	public int select = -1;

	public int type;// 多选还是单选

	@Override
	public String toString() {
		return "TestTitleEntity [titie=" + titie + ", answers=" + answers + ", value=" + value + ", select=" + select + ", type=" + type
				+ "]";
	}

}
