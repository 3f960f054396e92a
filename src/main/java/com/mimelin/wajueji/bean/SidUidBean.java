/*
 * Holds the session id and uid parsed from an answer, alongside the recode and errmsg fields that
 * BaseBean supplies through its getters; it has plain accessors and no logic.
 */
package com.mimelin.wajueji.bean;

/**
 * The session a login, a registration or an SMS code hands back: sessionid becomes
 * GloableParams.SID and uid GloableParams.UID.
 */
public class SidUidBean extends BaseBean {

	private String sessionid;
	private String uid;
	
	
	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	@Override
	public String toString() {
		// Reads recode and errmsg through the inherited getters, so a logged bean shows the status
		// together with the session.
		return "SidUidBean [recode=" + getRecode() + ", errmsg=" + getErrmsg()
				+ ", sessionid=" + sessionid + ", uid=" + uid + "]";
	}

}
