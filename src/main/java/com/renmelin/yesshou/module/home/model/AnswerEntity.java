/*
 * A serializable pair of a name and a numeric score, with a toString that lists both.
 */
package com.renmelin.yesshou.module.home.model;

import java.io.Serializable;

public class AnswerEntity implements Serializable{
	public String name;
	public double score;
	@Override
	public String toString() {
		return "AnswerEntity [name=" + name + ", score=" + score + "]";
	}

	
}
