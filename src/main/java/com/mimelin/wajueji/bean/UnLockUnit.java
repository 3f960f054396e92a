/*
 * Wraps the account returned after a unit unlock beside the inherited status fields; the account
 * stays null until set.
 */
package com.mimelin.wajueji.bean;

/**
 * unlockunit: the account after the unit was paid for.
 */
public class UnLockUnit extends BaseBean {

	private AccountBean account;

	public AccountBean getAccount() {
		return account;
	}

	public void setAccount(AccountBean account) {
		this.account = account;
	}

	@Override
	public String toString() {
		return "UnLockUnit [account=" + account + "]";
	}

}
