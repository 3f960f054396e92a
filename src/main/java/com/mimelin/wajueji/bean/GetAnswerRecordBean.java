/*
 * Adds a point name and a list of records to the shared envelope. It has only getters, so the
 * parser fills the fields directly.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

/**
 * The answer of getanswerrecord: the name of the point and the questions answered on it, one
 * AnswerRecordBean each.
 */
public class GetAnswerRecordBean extends BaseBean {

	private String pointname;
	/**
	 * This is null, not empty, when the answer has no "records" key, so check it before iterating.
	 */
	private List<AnswerRecordBean> records;
	
	
	public String getPointname() {
		return pointname;
	}
	public List<AnswerRecordBean> getRecords() {
		return records;
	}

}
