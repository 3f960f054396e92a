/*
 * Wraps a list of plans in the shared envelope.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

/**
 * getstudentschemehistory: every plan made for the student.
 */
public class SchemeHistoryBean extends BaseBean {

	/**
	 * This is null, not empty, when the answer has no "schemelist" key.
	 */
	private List<SchemeMapBean> schemelist;

	public List<SchemeMapBean> getSchemelist() {
		return schemelist;
	}

	public void setSchemelist(List<SchemeMapBean> schemelist) {
		this.schemelist = schemelist;
	}

	@Override
	public String toString() {
		return "SchemeHistoryBean [schemelist=" + schemelist + "]";
	}

}
