/*
 * Stands in for ShareSDK (cn.sharesdk.framework.PlatformDb): a platform's account (user id and
 * token), kept in memory per platform name for the life of the process.
 *
 * No sign-in page or network here: the account a test or the start puts in with putUserId and
 * putToken is the one the platform signs in with. removeAccount() ends the authorization (the
 * reads give null) but the platform still knows the account, so the next authorize() signs it
 * in again, as a user would on the platform's page.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

	private static final HashMap<String, PlatformDb> DBS = new HashMap<String, PlatformDb>();

	private String userId;
	private String token;
	private boolean authorized;

	static synchronized PlatformDb get(String platformName) {
		PlatformDb db = DBS.get(platformName);
		if (db == null) {
			db = new PlatformDb();
			DBS.put(platformName, db);
		}
		return db;
	}

	public synchronized void putUserId(String userId) {
		this.userId = userId;
		authorized = true;
	}

	public synchronized void putToken(String token) {
		this.token = token;
		authorized = true;
	}

	public synchronized String getUserId() {
		return authorized ? userId : null;
	}

	public synchronized String getToken() {
		return authorized ? token : null;
	}

	/**
	 * 有帐号时登录，返回是否成功
	 */
	synchronized boolean signIn() {
		if (userId == null || token == null) {
			return false;
		}
		authorized = true;
		return true;
	}

	synchronized void removeAccount() {
		authorized = false;
	}
}
