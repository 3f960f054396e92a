/*
 * Wraps one ParentBean in the shared envelope.
 */
package com.mimelin.wajueji.bean;

/**
 * searchparents: the parent whose account matches the key.
 */
public class SearchParentBean extends BaseBean {

	/**
	 * This is null when the answer has no "parent" key, so check it before use.
	 */
	private ParentBean parent;

	public ParentBean getParent() {
		return parent;
	}

	public void setParent(ParentBean parent) {
		this.parent = parent;
	}

	@Override
	public String toString() {
		return "SearchParentBean [parent=" + parent + "]";
	}

}
