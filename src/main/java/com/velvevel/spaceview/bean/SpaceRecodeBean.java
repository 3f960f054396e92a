/*
 * Mutable holder for one planet's row, with plain fields, a getter and setter each, and no
 * validation. The layout fields (positions and level) decide where and how the planet is drawn.
 * The progress fields (star, startotal, grade and the grade counts) are changed in place when
 * newer figures are applied.
 */
package com.velvevel.spaceview.bean;

/**
 * One row of the relation table: a planet of the sky map. target is its rid ("u" + unit id or
 * "p" + point id) and source the rid of its parent. x0/y0 is the parent's position and x1/y1
 * its own. level runs from 1 (the subject) to 5 (a point). date is when its stars were last
 * fetched, in milliseconds. pointNumGrade0..4 count the points below it at each grade.
 */
public class SpaceRecodeBean {

	/**
	 * id is the table row number, separate from target and source, which link the records.
	 */
	private int id;
	private String source;
	private String target;
	/**
	 * This is the row's stored type, separate from PlanetItem.type, which the item's class sets.
	 */
	private int type;
	/**
	 * x0, y0 copy the parent's position, so a link line can be drawn from this record alone
	 * without looking the parent up.
	 */
	private float x0;
	private float y0;
	/**
	 * Positions are map units, not pixels: drawing multiplies them by SpaceViewGlobal.zoom and
	 * subtracts the offset.
	 */
	private float x1;
	private float y1;
	private String label;
	/**
	 * A record up to the current level is drawn as a planet with a label. A deeper record is drawn
	 * as a dot.
	 */
	private int level;
	private float siteadv;
	private int video;
	/**
	 * The grade values 0 to 4 match pointNumGrade0..4, one counter per grade.
	 */
	private int grade;
	private long date;
	private int star;
	/**
	 * startotal 0 is allowed and means no progress ring is drawn.
	 */
	private int startotal;
	private int isBuy;
	private int notbuynumber;
	private double frequency;
	private String difficulty;
	private double averagestar;
	private int areaadv;
	private int questiontotal;
	/**
	 * Every point below a node has exactly one grade, so the five counters sum to the number of
	 * points below it.
	 */
	private int pointNumGrade0;
	private int pointNumGrade1;
	private int pointNumGrade2;
	private int pointNumGrade3;
	private int pointNumGrade4;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public float getX0() {
		return x0;
	}
	public void setX0(float x0) {
		this.x0 = x0;
	}
	public float getY0() {
		return y0;
	}
	public void setY0(float y0) {
		this.y0 = y0;
	}
	public float getX1() {
		return x1;
	}
	public void setX1(float x1) {
		this.x1 = x1;
	}
	public float getY1() {
		return y1;
	}
	public void setY1(float y1) {
		this.y1 = y1;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public float getSiteadv() {
		return siteadv;
	}
	public void setSiteadv(float siteadv) {
		this.siteadv = siteadv;
	}
	public int getVideo() {
		return video;
	}
	public void setVideo(int video) {
		this.video = video;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public long getDate() {
		return date;
	}
	public void setDate(long date) {
		this.date = date;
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
	public int getIsBuy() {
		return isBuy;
	}
	public void setIsBuy(int isBuy) {
		this.isBuy = isBuy;
	}
	public int getNotbuynumber() {
		return notbuynumber;
	}
	public void setNotbuynumber(int notbuynumber) {
		this.notbuynumber = notbuynumber;
	}
	public double getFrequency() {
		return frequency;
	}
	public void setFrequency(double frequency) {
		this.frequency = frequency;
	}
	public String getDifficulty() {
		return difficulty;
	}
	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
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
	public int getQuestiontotal() {
		return questiontotal;
	}
	public void setQuestiontotal(int questiontotal) {
		this.questiontotal = questiontotal;
	}
	public int getPointNumGrade0() {
		return pointNumGrade0;
	}
	public void setPointNumGrade0(int pointNumGrade0) {
		this.pointNumGrade0 = pointNumGrade0;
	}
	public int getPointNumGrade1() {
		return pointNumGrade1;
	}
	public void setPointNumGrade1(int pointNumGrade1) {
		this.pointNumGrade1 = pointNumGrade1;
	}
	public int getPointNumGrade2() {
		return pointNumGrade2;
	}
	public void setPointNumGrade2(int pointNumGrade2) {
		this.pointNumGrade2 = pointNumGrade2;
	}
	public int getPointNumGrade3() {
		return pointNumGrade3;
	}
	public void setPointNumGrade3(int pointNumGrade3) {
		this.pointNumGrade3 = pointNumGrade3;
	}
	public int getPointNumGrade4() {
		return pointNumGrade4;
	}
	public void setPointNumGrade4(int pointNumGrade4) {
		this.pointNumGrade4 = pointNumGrade4;
	}
	@Override
	public String toString() {
		// toString lists every field, so a new field must be added here to appear in the output.
		return "SpaceRecodeBean [id=" + id + ", source=" + source
				+ ", target=" + target + ", type=" + type + ", x0=" + x0 + ", y0=" + y0
				+ ", x1=" + x1 + ", y1=" + y1 + ", label=" + label + ", level=" + level
				+ ", siteadv=" + siteadv + ", video=" + video + ", grade=" + grade
				+ ", date=" + date + ", star=" + star + ", startotal=" + startotal
				+ ", isBuy=" + isBuy + ", notbuynumber=" + notbuynumber
				+ ", frequency=" + frequency + ", difficulty=" + difficulty
				+ ", averagestar=" + averagestar + ", areaadv=" + areaadv
				+ ", questiontotal=" + questiontotal + ", pointNumGrade0=" + pointNumGrade0
				+ ", pointNumGrade1=" + pointNumGrade1
				+ ", pointNumGrade2=" + pointNumGrade2
				+ ", pointNumGrade3=" + pointNumGrade3
				+ ", pointNumGrade4=" + pointNumGrade4 + "]";
	}

}
