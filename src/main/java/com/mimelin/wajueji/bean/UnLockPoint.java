/*
 * Wraps the account returned after a point unlock beside the inherited status fields; the account
 * stays null until set.
 */
package com.mimelin.wajueji.bean;

/**
 * unlockpoint: the account after the point was paid for.
 */
public class UnLockPoint extends BaseBean {

	private AccountBean account;

	public AccountBean getAccount() {
		return account;
	}

	public void setAccount(AccountBean account) {
		this.account = account;
	}

	@Override
	public String toString() {
		return "UnLockPoint [account=" + account + "]";
	}

}
