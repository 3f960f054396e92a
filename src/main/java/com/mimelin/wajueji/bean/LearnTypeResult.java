/*
 * Holds five nullable strings, two styles, their two intros and a further text, with plain
 * accessors and no toString override.
 */
package com.mimelin.wajueji.bean;

/**
 * 学习类型的返回值
 */
public class LearnTypeResult {
	
	private String styleA;
	private String styleB;
	private String introA;
	private String introB;
	private String more;
	public String getStyleA() {
		return styleA;
	}
	public void setStyleA(String styleA) {
		this.styleA = styleA;
	}
	public String getStyleB() {
		return styleB;
	}
	public void setStyleB(String styleB) {
		this.styleB = styleB;
	}
	public String getIntroA() {
		return introA;
	}
	public void setIntroA(String introA) {
		this.introA = introA;
	}
	public String getIntroB() {
		return introB;
	}
	public void setIntroB(String introB) {
		this.introB = introB;
	}
	public String getMore() {
		return more;
	}
	public void setMore(String more) {
		this.more = more;
	}
	
	

}
