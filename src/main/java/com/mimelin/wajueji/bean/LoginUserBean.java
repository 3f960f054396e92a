/*
 * Extends SidUidBean with login-response data: announcements, first-login and update flags, a
 * new-message count, a source type, the user's info and a scheme value. Every field is nullable
 * with plain accessors; newscheme alone starts with a value.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

public class LoginUserBean extends SidUidBean {

	private List<AnnouncementListBean> announcement;
	/**
	 * The two first-login values have different types, an Integer here and a String for
	 * isfirstlogin, so they are read and compared differently.
	 */
	private Integer csfirstlogin;
	private String isfirstlogin; 
	private String needinfo;
	private String needupdate;
	private Integer newmessage;
	private String sourcetype;
	private UserInfoBean userinfo;
	/**
	 * Starts at 0, so getNewscheme returns 0 rather than null when nothing was set;
	 * setNewscheme(null) can still store null.
	 */
	private Integer newscheme = 0;

	public String getSourcetype() {
		return sourcetype;
	}

	public void setSourcetype(String sourcetype) {
		this.sourcetype = sourcetype;
	}

	public String getIsfirstlogin() {
		return isfirstlogin;
	}

	public void setIsfirstlogin(String isfirstlogin) {
		this.isfirstlogin = isfirstlogin;
	}

	public Integer getNewscheme() {
		return newscheme;
	}

	/**
	 * Prints only this class's fields, and none from SidUidBean.
	 */
	@Override
	public String toString() {
		return "LoginUserBean [announcement=" + announcement
				+ ", csfirstlogin=" + csfirstlogin + ", needinfo=" + needinfo
				+ ", needupdate=" + needupdate + ", newmessage=" + newmessage
				+ ", userinfo=" + userinfo + ", newscheme=" + newscheme
				+ ", sourcetype=" + sourcetype + ", isfirstlogin="
				+ isfirstlogin + "]";
	}

	public void setNewscheme(Integer newscheme) {
		this.newscheme = newscheme;
	}

	public Integer getCsfirstlogin() {
		return csfirstlogin;
	}

	public void setCsfirstlogin(Integer csfirstlogin) {
		this.csfirstlogin = csfirstlogin;
	}

	public String getNeedinfo() {
		return needinfo;
	}

	public void setNeedinfo(String needinfo) {
		this.needinfo = needinfo;
	}

	public String getNeedupdate() {
		return needupdate;
	}

	public void setNeedupdate(String needupdate) {
		this.needupdate = needupdate;
	}

	public Integer getNewmessage() {
		return newmessage;
	}

	public void setNewmessage(Integer newmessage) {
		this.newmessage = newmessage;
	}

	public List<AnnouncementListBean> getAnnouncement() {
		return announcement;
	}

	public void setAnnouncement(List<AnnouncementListBean> announcement) {
		this.announcement = announcement;
	}

	public UserInfoBean getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfoBean userinfo) {
		this.userinfo = userinfo;
	}

}
