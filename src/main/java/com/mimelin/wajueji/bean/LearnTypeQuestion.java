/*
 * Holds one question row as plain fields: an id, a text, two choice texts and a style number.
 */
package com.mimelin.wajueji.bean;

/**
 * One question of the learning-style test, a row of lt_question: its text, the two choices and
 * the style (1-4) it measures.
 */
public class LearnTypeQuestion {

	private int id;
	private String content;
	/**
	 * The underscores are kept in the field and getter names. Renaming a field also changes its
	 * getter, and any mapping that matches by name.
	 */
	private String select_a;
	private String select_b;
	/**
	 * This is an int with no range check here, so any value the source holds is kept.
	 */
	private int style_learn;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSelect_a() {
		return select_a;
	}
	public void setSelect_a(String select_a) {
		this.select_a = select_a;
	}
	public String getSelect_b() {
		return select_b;
	}
	public void setSelect_b(String select_b) {
		this.select_b = select_b;
	}
	public int getStyle_learn() {
		return style_learn;
	}
	public void setStyle_learn(int style_learn) {
		this.style_learn = style_learn;
	}
	@Override
	public String toString() {
		return "LearnTypeQuestion [id=" + id + ", content=" + content
				+ ", select_a=" + select_a + ", select_b=" + select_b
				+ ", style_learn=" + style_learn + "]";
	}

}
