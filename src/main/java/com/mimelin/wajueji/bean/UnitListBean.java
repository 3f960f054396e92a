/*
 * Wraps the list of UnitBean entries beside the inherited status fields; the list stays null until
 * set, and toString prints only the list.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

/**
 * getunitlist: the units (chapters) of one textbook.
 */
public class UnitListBean extends BaseBean {

	private List<UnitBean> units;

	public List<UnitBean> getUnits() {
		return units;
	}

	public void setUnits(List<UnitBean> units) {
		this.units = units;
	}

	@Override
	public String toString() {
		return "UnitListBean [units=" + units + "]";
	}

}
