/*
 * Holds the numbers for one point as plain fields, with getters, setters and toString. Some values
 * are text and others are ints or doubles.
 */
package com.mimelin.wajueji.bean;

/**
 * The state of one point after a quiz, written into the sky-map database. point is the point id
 * and grade its grade (0-4), both as text.
 */
public class PointStateBean {

	/**
	 * point and grade are text. A caller that needs numbers must parse them, and the parse fails
	 * on null or non-digit text.
	 */
	private String point;
	private String grade;
	private int siteadv;
	private int video;
	private int isbuy;
	/**
	 * averagestar and frequency are doubles, so they can hold fractions such as 2.5.
	 */
	private double averagestar;
	private int areaadv;
	/**
	 * Unlike the other measures, difficulty is text, so it is compared as a string.
	 */
	private String difficulty;
	private double frequency;
	/**
	 * A plain int that defaults to 0 when the answer leaves it out.
	 */
	private int questiontotal;
	
	
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getGrade() {
		return grade;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public int getSiteadv() {
		return siteadv;
	}
	public void setSiteadv(int siteadv) {
		this.siteadv = siteadv;
	}
	public int getVideo() {
		return video;
	}
	public void setVideo(int video) {
		this.video = video;
	}
	public int getIsbuy() {
		return isbuy;
	}
	public void setIsbuy(int isbuy) {
		this.isbuy = isbuy;
	}
	public double getAveragestar() {
		return averagestar;
	}
	public void setAveragestar(double averagestar) {
		this.averagestar = averagestar;
	}
	public int getAreaadv() {
		return areaadv;
	}
	public void setAreaadv(int areaadv) {
		this.areaadv = areaadv;
	}
	public String getDifficulty() {
		return difficulty;
	}
	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}
	public double getFrequency() {
		return frequency;
	}
	public void setFrequency(double frequency) {
		this.frequency = frequency;
	}
	public int getQuestiontotal() {
		return questiontotal;
	}
	public void setQuestiontotal(int questiontotal) {
		this.questiontotal = questiontotal;
	}
	@Override
	public String toString() {
		// Every field is printed, and the doubles appear in Java's default decimal format, for
		// example 2.5.
		return "PointStateBean [point=" + point + ", grade=" + grade
				+ ", siteadv=" + siteadv + ", video=" + video + ", isbuy="
				+ isbuy + ", averagestar=" + averagestar + ", areaadv="
				+ areaadv + ", difficulty=" + difficulty + ", frequency="
				+ frequency + ", questiontotal=" + questiontotal + "]";
	}

}
