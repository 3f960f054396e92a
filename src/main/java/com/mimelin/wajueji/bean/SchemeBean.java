/*
 * Wraps one SchemeMapBean in the shared envelope.
 */
package com.mimelin.wajueji.bean;

/**
 * getstudentscheme: the student's current improvement plan.
 */
public class SchemeBean extends BaseBean {

	/**
	 * This is null when the answer has no "schememap" key.
	 */
	private SchemeMapBean schememap;

	public SchemeMapBean getSchememap() {
		return schememap;
	}

	public void setSchememap(SchemeMapBean schememap) {
		this.schememap = schememap;
	}

	@Override
	public String toString() {
		return "SchemeBean [schememap=" + schememap + "]";
	}

}
