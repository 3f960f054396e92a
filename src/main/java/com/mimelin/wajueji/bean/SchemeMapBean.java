/*
 * Holds one plan record as plain fields, with getters, setters and toString. It can be written by
 * Java serialization. equals and hashCode both use only createtime and subjectname, so two beans
 * with the same pair count as equal even when their scores or costs differ. Lookups such as
 * List.indexOf and contains, and HashMap keys, rely on this. If another field is added to equals,
 * the same field must also be added to hashCode.
 */
package com.mimelin.wajueji.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An improvement plan: the predicted score (calculatescore) and the target score
 * (highcalculatescore), the weak points (userstudyhigh), the class hours, weeks and cost it
 * needs, the advice, when it was made ("yyyy-MM-dd HH:mm") and the school that offers it.
 * Serializable, because it travels in Bundles. Two beans are equal when they are the plan for
 * the same subject made at the same time, so a plan passed in an Intent is found again in a
 * freshly parsed history list.
 */
public class SchemeMapBean implements Serializable {

	/**
	 * With this value fixed, a serialized plan still reads back after fields change compatibly.
	 * Without it, reading throws InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String subjectname;
	/**
	 * Both scores are doubles, so fractional values such as 85.5 are kept. They default to 0.0
	 * when not set.
	 */
	private double calculatescore;
	private double highcalculatescore;
	/**
	 * For serialization to succeed, UserStudyHighBean and the list's own class must also be
	 * Serializable.
	 */
	private List<UserStudyHighBean> userstudyhigh;
	/**
	 * needclass and needcos are boxed and may be null. Unboxing them without a check throws a
	 * NullPointerException.
	 */
	private Integer needclass;
	private String needtime;
	private Integer needcos;
	private String propose;
	private String createtime;
	private String schoolname;
	
	
	public String getSubjectname() {
		return subjectname;
	}
	public void setSubjectname(String subjectname) {
		this.subjectname = subjectname;
	}
	public double getCalculatescore() {
		return calculatescore;
	}
	public void setCalculatescore(double calculatescore) {
		this.calculatescore = calculatescore;
	}
	public double getHighcalculatescore() {
		return highcalculatescore;
	}
	public void setHighcalculatescore(double highcalculatescore) {
		this.highcalculatescore = highcalculatescore;
	}
	public List<UserStudyHighBean> getUserstudyhigh() {
		return userstudyhigh;
	}
	public void setUserstudyhigh(List<UserStudyHighBean> userstudyhigh) {
		this.userstudyhigh = userstudyhigh;
	}
	public Integer getNeedclass() {
		return needclass;
	}
	public void setNeedclass(Integer needclass) {
		this.needclass = needclass;
	}
	public String getNeedtime() {
		return needtime;
	}
	public void setNeedtime(String needtime) {
		this.needtime = needtime;
	}
	public Integer getNeedcos() {
		return needcos;
	}
	public void setNeedcos(Integer needcos) {
		this.needcos = needcos;
	}
	public String getPropose() {
		return propose;
	}
	public void setPropose(String propose) {
		this.propose = propose;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	@Override
	public int hashCode() {
		// This hash folds in the same two fields that equals compares, so equal beans always get
		// equal hashes.
		final int prime = 31;
		int result = 1;
		// A null field adds 0, so the hash does not throw on it. For example, with both fields
		// null the result is 31*(31*1+0)+0 = 961.
		result = prime * result
				+ ((createtime == null) ? 0 : createtime.hashCode());
		result = prime * result
				+ ((subjectname == null) ? 0 : subjectname.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because this uses getClass rather than instanceof, a subclass instance never equals a
		// SchemeMapBean.
		if (getClass() != obj.getClass())
			return false;
		SchemeMapBean other = (SchemeMapBean) obj;
		// Two null createtime values count as equal, while a null and a non-null value do not.
		if (createtime == null) {
			if (other.createtime != null)
				return false;
		} else if (!createtime.equals(other.createtime))
			return false;
		// subjectname gets the same null-aware comparison as createtime. All other fields are
		// ignored.
		if (subjectname == null) {
			if (other.subjectname != null)
				return false;
		} else if (!subjectname.equals(other.subjectname))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "SchemeMapBean [subjectname=" + subjectname
				+ ", calculatescore=" + calculatescore
				+ ", highcalculatescore=" + highcalculatescore
				+ ", userstudyhigh=" + userstudyhigh + ", needclass="
				+ needclass + ", needtime=" + needtime + ", needcos="
				+ needcos + ", propose=" + propose + ", createtime="
				+ createtime + ", schoolname=" + schoolname + "]";
	}

}
