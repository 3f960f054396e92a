/*
 * Plain data holder for one section, with its star counts and a list of PointBean entries, filled
 * by a JSON parser or the setters. The int fields read as 0 when absent, and the two strings and
 * the list read as null.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

/**
 * A sub-unit (section) of a unit with its points. star counts the stars won out of startotal.
 */
public class SubUnit {

	private String chapter;
	private String name;
	private int star;
	private int startotal;
	/**
	 * Held by reference: the getter returns the same list the setter stored, so changes made
	 * through one caller show to every other holder of this bean.
	 */
	private List<PointBean> points;
	
	
	public String getChapter() {
		return chapter;
	}
	public void setChapter(String chapter) {
		this.chapter = chapter;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getStar() {
		return star;
	}
	public void setStar(int star) {
		this.star = star;
	}
	public int getStartotal() {
		return startotal;
	}
	public void setStartotal(int startotal) {
		this.startotal = startotal;
	}
	public List<PointBean> getPoints() {
		return points;
	}
	public void setPoints(List<PointBean> points) {
		this.points = points;
	}
	@Override
	public String toString() {
		return "SubUnit [chapter=" + chapter + ", name=" + name + ", star="
				+ star + ", startotal=" + startotal + ", points=" + points
				+ "]";
	}

}
