/*
 * Plain holder with a getter and setter per list and no logic, extending BaseBean. Callers must
 * null-check each list before iterating it.
 */
package com.velvevel.spaceview.bean;

import java.util.List;

import com.mimelin.wajueji.bean.BaseBean;
import com.mimelin.wajueji.bean.PointBean;
import com.mimelin.wajueji.bean.UnitBean;

/**
 * getknowledgeskyMap: the server's figures for the planets asked for, one list per level of the
 * request (module, unit, subunit, point). A list the answer leaves out stays null.
 */
public class SkyMapBean extends BaseBean {

	private List<UnitBean> module;
	private List<UnitBean> unit;
	private List<UnitBean> subunit;
	/**
	 * Points arrive as PointBean, unlike the three UnitBean levels above them.
	 */
	private List<PointBean> point;
	
	
	public List<UnitBean> getModule() {
		return module;
	}
	public void setModule(List<UnitBean> module) {
		this.module = module;
	}
	public List<UnitBean> getUnit() {
		return unit;
	}
	public void setUnit(List<UnitBean> unit) {
		this.unit = unit;
	}
	public List<UnitBean> getSubunit() {
		return subunit;
	}
	public void setSubunit(List<UnitBean> subunit) {
		this.subunit = subunit;
	}
	public List<PointBean> getPoint() {
		return point;
	}
	public void setPoint(List<PointBean> point) {
		this.point = point;
	}
	@Override
	public String toString() {
		// Each list is printed through its own toString, so the output grows with the reply.
		return "SkyMapBean [module=" + module + ", unit=" + unit
				+ ", subunit=" + subunit + ", point=" + point + "]";
	}

}
