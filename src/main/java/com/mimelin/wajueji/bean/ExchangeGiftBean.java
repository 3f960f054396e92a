/*
 * Adds a coin amount and an account to the shared envelope. With only getters, both fields are
 * filled by reflection and stay null when the answer lacks them.
 */
package com.mimelin.wajueji.bean;

/**
 * The answer of exchangegift: the coins the gift code was worth and the account after they
 * were added.
 */
public class ExchangeGiftBean extends BaseBean {

	private Integer coin;
	private AccountBean account;
	
	
	public Integer getCoin() {
		return coin;
	}
	public AccountBean getAccount() {
		return account;
	}

}
