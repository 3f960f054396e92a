/*
 * A plain holder with getters and setters and no checks. Callers must handle a null from any
 * getter before unboxing it to an int.
 */
package com.mimelin.wajueji.bean;

/**
 * The user's purse. coin and diamond are the balances the wealth centre shows; balance is what
 * an unlock's price is checked against. All three are boxed and read as null when absent.
 */
public class AccountBean {

	private Integer coin;
	private Integer diamond;
	private Integer balance;
	
	
	public Integer getCoin() {
		return coin;
	}
	public void setCoin(Integer coin) {
		this.coin = coin;
	}
	public Integer getDiamond() {
		return diamond;
	}
	public void setDiamond(Integer diamond) {
		this.diamond = diamond;
	}
	public Integer getBalance() {
		return balance;
	}
	public void setBalance(Integer balance) {
		this.balance = balance;
	}
	/**
	 * toString prints null for absent counts, so a partial server answer shows up clearly in a
	 * log.
	 */
	@Override
	public String toString() {
		return "AccountBean [coin=" + coin + ", diamond=" + diamond
				+ ", balance=" + balance + "]";
	}

}
