/*
 * Holds an assignment-list response: a list of AssignmentBean, a list of SignminListBean, an error
 * message and a result code, each with a plain getter and setter.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

public class GetAssignmentListBean {
	
	private List<AssignmentBean> assignmentlist;
	private String errmsg;
	private Integer recode;
	private List<SignminListBean> signminlist;
	
	
	
	public List<AssignmentBean> getAssignmentlist() {
		return assignmentlist;
	}
	public void setAssignmentlist(List<AssignmentBean> assignmentlist) {
		this.assignmentlist = assignmentlist;
	}
	public String getErrmsg() {
		return errmsg;
	}
	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
	public Integer getRecode() {
		return recode;
	}
	public void setRecode(Integer recode) {
		this.recode = recode;
	}
	public List<SignminListBean> getSignminlist() {
		return signminlist;
	}
	public void setSignminlist(List<SignminListBean> signminlist) {
		this.signminlist = signminlist;
	}
	/**
	 * Prints assignmentlist, errmsg and recode only; signminlist does not appear in the output.
	 */
	@Override
	public String toString() {
		return "GetAssignmentListBean [assignmentlist=" + assignmentlist
				+ ", errmsg=" + errmsg + ", recode=" + recode + "]";
	}
	

	
	

}
