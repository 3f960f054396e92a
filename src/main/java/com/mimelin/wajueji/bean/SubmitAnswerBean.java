/*
 * Carries the result of one submitted answer as plain fields with getters and setters, and has no
 * logic: two finish flags, the point's id, name and grade, and the point's figures. Every field is
 * a primitive, a String or an Integer, so the whole object serializes and can travel in a Bundle
 * between screens. Int and double fields read as 0 when absent, and only recode and the two
 * strings can be null.
 */
package com.mimelin.wajueji.bean;

import java.io.Serializable;

/**
 * The answer to a submitted answer. quizfinish ends the quiz, pointfinish the current point.
 * pointstatus is the point's grade (0-4). The point's figures (video, isbuy, price, averagestar,
 * areaadv, difficulty, frequency, siteadv) feed the point dialog. questionattemptsid, or
 * questionattempts when that is 0, names the attempt a self-grade is given to.
 * Serializable, because it travels between the answer, upload and self-grade screens; it keeps
 * its own recode for that reason.
 */
public class SubmitAnswerBean implements Serializable {

	/**
	 * Fixed at 1, so a serialized copy written by a class with different fields still reads back
	 * with the missing fields at their defaults; changing the id makes such a read fail instead.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it reads as null when no status was set, and it must be checked before unboxing
	 * into an int.
	 */
	private Integer recode;
	private boolean quizfinish;
	private boolean pointfinish;
	private int pointid;
	private String pointname;
	/**
	 * A plain int, so a missing grade reads as 0 and cannot be told apart from a real grade of 0.
	 */
	private int pointstatus;
	private int video;
	private int isbuy;
	private int price;
	/**
	 * averagestar and frequency are doubles and may carry fractions, while the other figures are
	 * whole numbers.
	 */
	private double averagestar;
	private int areaadv;
	/**
	 * The only point figure held as text, so it is passed on as given and never compared
	 * numerically here.
	 */
	private String difficulty;
	private double frequency;
	private int siteadv;
	/**
	 * Both attempt fields are ints, so an absent id reads as 0, and a 0 is the case that makes the
	 * reader fall back to questionattempts.
	 */
	private int questionattemptsid;
	private int questionattempts;
	
	
	public Integer getRecode() {
		return recode;
	}
	public void setRecode(Integer recode) {
		this.recode = recode;
	}
	public boolean isQuizfinish() {
		return quizfinish;
	}
	public void setQuizfinish(boolean quizfinish) {
		this.quizfinish = quizfinish;
	}
	public boolean isPointfinish() {
		return pointfinish;
	}
	public void setPointfinish(boolean pointfinish) {
		this.pointfinish = pointfinish;
	}
	public int getPointid() {
		return pointid;
	}
	public void setPointid(int pointid) {
		this.pointid = pointid;
	}
	public String getPointname() {
		return pointname;
	}
	public void setPointname(String pointname) {
		this.pointname = pointname;
	}
	public int getPointstatus() {
		return pointstatus;
	}
	public void setPointstatus(int pointstatus) {
		this.pointstatus = pointstatus;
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
	public int getQuestionattemptsid() {
		return questionattemptsid;
	}
	public void setQuestionattemptsid(int questionattemptsid) {
		this.questionattemptsid = questionattemptsid;
	}
	public int getQuestionattempts() {
		return questionattempts;
	}
	public void setQuestionattempts(int questionattempts) {
		this.questionattempts = questionattempts;
	}
	@Override
	public String toString() {
		return "SubmitAnswerBean [recode=" + recode + ", quizfinish="
				+ quizfinish + ", pointfinish=" + pointfinish + ", pointid="
				+ pointid + ", pointname=" + pointname + ", pointstatus="
				+ pointstatus + ", video=" + video + ", isbuy=" + isbuy
				+ ", price=" + price + ", averagestar=" + averagestar
				+ ", areaadv=" + areaadv + ", difficulty=" + difficulty
				+ ", frequency=" + frequency + ", siteadv=" + siteadv
				+ ", questionattemptsid=" + questionattemptsid
				+ ", questionattempts=" + questionattempts + "]";
	}

}
