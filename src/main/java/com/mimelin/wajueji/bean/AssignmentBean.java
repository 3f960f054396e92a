/*
 * Holds one task record as plain fields with getters and setters, and toString prints every field.
 * Nothing is checked or derived, so whatever value a parser or caller sets is kept exactly as
 * given.
 */
package com.mimelin.wajueji.bean;

/**
 * A task of the task box. type 2 is a newbie task and 3 a daily one. status 1 is to do, 2 done
 * with the reward waiting and 3 rewarded. desc says which screen does the task.
 */
public class AssignmentBean {

	/**
	 * This is a boxed Integer, unlike the int fields, so it reads null when no id was set.
	 * Assigning a null to an int variable would throw a NullPointerException.
	 */
	private Integer assignmentid;
	private int type;
	private int status;
	private String title;
	private int coin;
	private int desc;
	
	
	public Integer getAssignmentid() {
		return assignmentid;
	}
	public void setAssignmentid(Integer assignmentid) {
		this.assignmentid = assignmentid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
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
	public int getDesc() {
		return desc;
	}
	public void setDesc(int desc) {
		this.desc = desc;
	}
	@Override
	public String toString() {
		// A null title prints as the word "null". Concatenation does not throw on it.
		return "AssignmentBean [assignmentid=" + assignmentid + ", type="
				+ type + ", status=" + status + ", title=" + title
				+ ", coin=" + coin + ", desc=" + desc + "]";
	}

}
