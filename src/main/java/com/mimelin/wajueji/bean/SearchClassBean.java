/*
 * Wraps one BanJiBean in the shared envelope.
 */
package com.mimelin.wajueji.bean;

/**
 * searchclass: the class whose number matches the key, under the JSON key "banJi".
 */
public class SearchClassBean extends BaseBean {

	/**
	 * This is null when the answer has no "banJi" key, so check it before use.
	 */
	private BanJiBean banJi;

	public BanJiBean getBanJi() {
		return banJi;
	}

	public void setBanJi(BanJiBean banJi) {
		this.banJi = banJi;
	}

	@Override
	public String toString() {
		return "SearchClassBean [banJi=" + banJi + "]";
	}

}
