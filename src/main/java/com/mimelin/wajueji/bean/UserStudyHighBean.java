/*
 * Pairs a point name with the grade reached on it. It is Serializable so that a list of these can
 * travel with a plan between screens. It offers a full constructor and an empty one, and the empty
 * one leaves pointname null and grade 0.
 */
package com.mimelin.wajueji.bean;

import java.io.Serializable;

/**
 * A weak point of a plan: its name and the grade reached on it.
 */
public class UserStudyHighBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String pointname;
	private int grade;

	/**
	 * Stores both values as given, null pointname included, and does no range check on grade.
	 */
	public UserStudyHighBean(String pointname, int grade) {
		this.pointname = pointname;
		this.grade = grade;
	}

	/**
	 * Used by Gson when it parses a plan.
	 */
	public UserStudyHighBean() {
	}

	public String getPointname() {
		return pointname;
	}
	public void setPointname(String pointname) {
		this.pointname = pointname;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	@Override
	public String toString() {
		return "UserStudyHighBean [pointname=" + pointname + ", grade="
				+ grade + "]";
	}

}
