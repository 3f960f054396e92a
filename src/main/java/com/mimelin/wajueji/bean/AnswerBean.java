/*
 * Serializable so that a question's choices can travel in an Intent extra together with
 * QuestionBean, as AnswerWrongActivity receives them.
 */
package com.mimelin.wajueji.bean;

import java.io.Serializable;

/**
 * One choice of a question: its HTML text and whether it is right (rightanswer 1) or wrong (0).
 * id is what submitanswer sends as the answer.
 */
public class AnswerBean implements Serializable {

	/**
	 * A fixed serial version, so serialized choices read back as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private String answertext;
	/**
	 * Only the value 1 is treated as right; AnswerWrongActivity treats any other value as a wrong
	 * choice.
	 */
	private int rightanswer;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAnswertext() {
		return answertext;
	}
	public void setAnswertext(String answertext) {
		this.answertext = answertext;
	}
	public int getRightanswer() {
		return rightanswer;
	}
	public void setRightanswer(int rightanswer) {
		this.rightanswer = rightanswer;
	}
	@Override
	public String toString() {
		return "AnswerBean [id=" + id + ", answertext=" + answertext
				+ ", rightanswer=" + rightanswer + "]";
	}

}
