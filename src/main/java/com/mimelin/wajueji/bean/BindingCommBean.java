/*
 * Holds a response made of a result code, an error message and a head URL; each stays null until
 * its setter is called.
 */
package com.mimelin.wajueji.bean;

public class BindingCommBean {

	private String errmsg;
	/**
	 * Boxed Integer, so an absent value reads as null, not 0.
	 */
	private Integer recode;
	private String headurl;
	
	
	public Integer getRecode() {
		return recode;
	}
	public void setRecode(Integer recode) {
		this.recode = recode;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public String getHeadurl() {
		return headurl;
	}
	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}
	@Override
	public String toString() {
		return "BindingCommBean [recode=" + recode + ", errmsg=" + errmsg
				+ ", headurl=" + headurl + "]";
	}
	


}
