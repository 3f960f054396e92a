/*
 * Wraps a single UserInfoBean beside the inherited status fields, and has no logic of its own.
 */
package com.mimelin.wajueji.bean;

/**
 * The answer of the user-info calls when only the user object is wanted.
 */
public class StudentInfoBean extends BaseBean {

	private UserInfoBean userinfo;

	public UserInfoBean getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfoBean userinfo) {
		this.userinfo = userinfo;
	}

	@Override
	public String toString() {
		// Prints only the nested user, not recode or errmsg, so a failed call logs as a null
		// userinfo.
		return "StudentInfoBean [userinfo=" + userinfo + "]";
	}

}
