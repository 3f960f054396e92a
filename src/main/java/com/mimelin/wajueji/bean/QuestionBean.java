/*
 * Holds one question: an id, a text, a time limit, a type and a list of answers. It can be written
 * by Java serialization.
 */
package com.mimelin.wajueji.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A question: its HTML text, its choices, the time allowed in seconds (spenttime) and its type
 * (qtype 4 is a subjective question answered with a photo). Serializable, because it travels
 * to the upload screen. id is a long, read back there with getLongExtra.
 */
public class QuestionBean implements Serializable {

	/**
	 * With this value fixed, a serialized question still reads back after fields change
	 * compatibly. Without it, reading throws InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The id is a long. A reader that uses an int type would narrow it or fail.
	 */
	private long id;
	private String text;
	/**
	 * This is a plain int that defaults to 0 when not set. Nothing here checks it.
	 */
	private int spenttime;
	private int qtype;
	/**
	 * For serialization to succeed, AnswerBean and the list's own class must also be Serializable.
	 * Otherwise writing throws NotSerializableException.
	 */
	private List<AnswerBean> answers;
	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getSpenttime() {
		return spenttime;
	}
	public void setSpenttime(int spenttime) {
		this.spenttime = spenttime;
	}
	public int getQtype() {
		return qtype;
	}
	public void setQtype(int qtype) {
		this.qtype = qtype;
	}
	public List<AnswerBean> getAnswers() {
		return answers;
	}
	public void setAnswers(List<AnswerBean> answers) {
		this.answers = answers;
	}
	@Override
	public String toString() {
		return "QuestionBean [id=" + id + ", text=" + text + ", spenttime="
				+ spenttime + ", qtype=" + qtype + ", answers=" + answers
				+ "]";
	}

}
