/*
 * Extends BaseBean with one string-to-string map named conclusion, with a getter and setter.
 */
package com.mimelin.wajueji.bean;

import java.util.Map;

public class GetStyleBean extends BaseBean {
	
	private Map<String, String> conclusion;

	public Map<String, String> getConclusion() {
		return conclusion;
	}

	public void setConclusion(Map<String, String> conclusion) {
		this.conclusion = conclusion;
	}

	@Override
	public String toString() {
		return "GetStyleBean [conclusion=" + conclusion + "]";
	}

	

}
