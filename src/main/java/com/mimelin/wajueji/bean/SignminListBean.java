/*
 * Plain data holder for one sign-in entry, with no logic: a JSON parser or the setters fill its
 * five fields, and screens read them back through the getters.
 */
package com.mimelin.wajueji.bean;

/**
 * A sign-in entry: the daily sign-in or the "累计签到28天" reward. status 3 means signed in
 * today; total is the running count of days.
 */
public class SignminListBean {

	/**
	 * Boxed Integer, so an entry without an id reads as null rather than 0, while coin, status and
	 * total default to 0 when absent.
	 */
	private Integer assignmentid;
	private String title;
	private int coin;
	private int status;
	private int total;
	
	
	public Integer getAssignmentid() {
		return assignmentid;
	}
	public void setAssignmentid(Integer assignmentid) {
		this.assignmentid = assignmentid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getCoin() {
		return coin;
	}
	public void setCoin(int coin) {
		this.coin = coin;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	@Override
	public String toString() {
		return "SignminListBean [assignmentid=" + assignmentid + ", title="
				+ title + ", coin=" + coin + ", status=" + status
				+ ", total=" + total + "]";
	}

}
