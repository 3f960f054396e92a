/*
 * Adds one unit and a list of sub-units to the shared envelope.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

/**
 * getpointmap: one unit and its sub-units, each with its points.
 */
public class PointMap extends BaseBean {

	private UnitBean unit;
	private List<SubUnit> subunits;
	
	
	public UnitBean getUnit() {
		return unit;
	}
	public void setUnit(UnitBean unit) {
		this.unit = unit;
	}
	public List<SubUnit> getSubunits() {
		return subunits;
	}
	public void setSubunits(List<SubUnit> subunits) {
		this.subunits = subunits;
	}
	@Override
	public String toString() {
		// Unlike its siblings, this toString also prints the inherited recode through getRecode().
		return "PointMap [recode=" + getRecode() + ", unit=" + unit
				+ ", subunits=" + subunits + "]";
	}

}
