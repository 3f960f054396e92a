/*
 * Adds the account object to the shared envelope, with a getter, a setter and a toString.
 */
package com.mimelin.wajueji.bean;

/**
 * getassignmentaward: the account after the reward was paid in.
 */
public class GetAssignmentAwardBean extends BaseBean {

	private AccountBean account;

	public AccountBean getAccount() {
		return account;
	}

	public void setAccount(AccountBean account) {
		this.account = account;
	}

	@Override
	public String toString() {
		// Only the account is printed. The inherited recode and errmsg are left out.
		return "GetAssignmentAwardBean [account=" + account + "]";
	}

}
