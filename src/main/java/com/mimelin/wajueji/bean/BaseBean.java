/*
 * Stores the result code and error message that every response bean here inherits. Both are only
 * stored and returned.
 */
package com.mimelin.wajueji.bean;

/**
 * The envelope every server answer shares: recode 0 means success, anything else comes with an
 * errmsg. recode is a boxed Integer, so it reads as null when the response did not set it.
 */
public class BaseBean {

	/**
	 * Test this with equals, or check it for null first. Writing recode == 0 unboxes the value and
	 * throws a NullPointerException when recode is null.
	 */
	private Integer recode;
	private String errmsg;
	
	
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
	@Override
	public String toString() {
		return "BaseBean [recode=" + recode + ", errmsg=" + errmsg + "]";
	}
	
}
