/*
 * Holds an update-check response with an error message, the last version, a result code and an
 * update value, all nullable, with plain accessors.
 */
package com.mimelin.wajueji.bean;

public class CheckUpdateBean {

	private String errmsg;
	private String lastversion;
	private Integer recode;
	private String update;
	
	
	
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public String getLastversion() {
		return lastversion;
	}
	public void setLastversion(String lastversion) {
		this.lastversion = lastversion;
	}
	public Integer getRecode() {
		return recode;
	}
	public void setRecode(Integer recode) {
		this.recode = recode;
	}
	public String getUpdate() {
		return update;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	/**
	 * Prints all four fields, showing null for any that was never set.
	 */
	@Override
	public String toString() {
		return "CheckUpdateBean [errmsg=" + errmsg + ", lastversion="
				+ lastversion + ", recode=" + recode + ", update=" + update
				+ "]";
	}



}
