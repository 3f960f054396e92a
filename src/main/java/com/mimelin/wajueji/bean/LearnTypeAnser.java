/*
 * Holds one answer as three nullable Integers: id, select and style_learn, with plain accessors
 * and a toString that prints all three.
 */
package com.mimelin.wajueji.bean;

public class LearnTypeAnser {
	
	private Integer id;
	private Integer select;
	private Integer style_learn;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getSelect() {
		return select;
	}
	public void setSelect(Integer select) {
		this.select = select;
	}
	public Integer getStyle_learn() {
		return style_learn;
	}
	public void setStyle_learn(Integer style_learn) {
		this.style_learn = style_learn;
	}
	
	@Override
	public String toString() {
		return "LearnTypeAnser [id=" + id + ", select=" + select
				+ ", style_learn=" + style_learn + "]";
	}
	
	

}
