/*
 * Plain data holder for one unit's figures, with no logic: a JSON parser or the setters fill it,
 * and screens read it back. Every number is a primitive, so fields missing from the answer read as
 * 0, or 0.0 for the two doubles, rather than null. The three String fields read as null. The same
 * shape serves units, modules and sub-units, so which fields are meaningful depends on the answer
 * that filled it.
 */
package com.mimelin.wajueji.bean;

/**
 * A unit (chapter), and on the sky map also a module or a sub-unit. star counts the stars won
 * out of startotal. nianji is the school year the unit belongs to and volume the half of the
 * year (1 上, 2 下). isbuy is 1 once the unit is bought.
 */
public class UnitBean {

	/**
	 * There is no equals or hashCode, so two beans with the same id are still different objects in
	 * a list or set.
	 */
	private int id;
	private String name;
	private String chapter;
	/**
	 * nianji is text while level and grade are ints, and this class never derives one from
	 * another, so each must be set from the answer.
	 */
	private String nianji;
	/**
	 * An absent volume reads as 0, which is neither of the two halves of the year.
	 */
	private int volume;
	private int level;
	private int grade;
	private int star;
	private int startotal;
	private int errtotal;
	private int video;
	/**
	 * Because absence reads as 0, a unit whose answer lacks isbuy looks not bought.
	 */
	private int isbuy;
	/**
	 * Kept apart from isbuy and price, and nothing here computes one from the others, so all three
	 * must come from the same answer to agree.
	 */
	private int notbuynumber;
	private int price;
	/**
	 * Held as doubles so that fractional averages such as 3.5 survive, whereas star and startotal
	 * are whole counts.
	 */
	private double averagestar;
	private int areaadv;
	private String difficulty;
	private double frequency;
	private int siteadv;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getChapter() {
		return chapter;
	}
	public void setChapter(String chapter) {
		this.chapter = chapter;
	}
	public String getNianji() {
		return nianji;
	}
	public void setNianji(String nianji) {
		this.nianji = nianji;
	}
	public int getVolume() {
		return volume;
	}
	public void setVolume(int volume) {
		this.volume = volume;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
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
	public int getErrtotal() {
		return errtotal;
	}
	public void setErrtotal(int errtotal) {
		this.errtotal = errtotal;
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
	public int getNotbuynumber() {
		return notbuynumber;
	}
	public void setNotbuynumber(int notbuynumber) {
		this.notbuynumber = notbuynumber;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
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
	public int getSiteadv() {
		return siteadv;
	}
	public void setSiteadv(int siteadv) {
		this.siteadv = siteadv;
	}
	@Override
	public String toString() {
		// Lists every field, so the log line grows with each field added and should be updated
		// when fields change.
		return "UnitBean [id=" + id + ", name=" + name + ", chapter="
				+ chapter + ", nianji=" + nianji + ", volume=" + volume
				+ ", level=" + level + ", grade=" + grade + ", star=" + star
				+ ", startotal=" + startotal + ", errtotal=" + errtotal
				+ ", video=" + video + ", isbuy=" + isbuy
				+ ", notbuynumber=" + notbuynumber + ", price=" + price
				+ ", averagestar=" + averagestar + ", areaadv=" + areaadv
				+ ", difficulty=" + difficulty + ", frequency=" + frequency
				+ ", siteadv=" + siteadv + "]";
	}

}
