/*
 * Adds no fields. It only overrides toString to print the inherited code, message, session id and
 * user id.
 */
package com.mimelin.wajueji.bean;

/**
 * 注册返回的Bean. A new account answers with the same session fields as a login.
 */
public class RegisterBean extends SidUidBean {

	@Override
	public String toString() {
		return "RegisterBean [recode=" + getRecode() + ", errmsg=" + getErrmsg()
				+ ", sessionid=" + getSessionid() + ", uid=" + getUid() + "]";
	}

}
