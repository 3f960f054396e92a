/*
 * Wraps one QuestionBean in the shared envelope.
 */
package com.mimelin.wajueji.bean;

/**
 * getquestion: the next question of the quiz.
 */
public class GetQuestionBean extends BaseBean {

	private QuestionBean question;

	public QuestionBean getQuestion() {
		return question;
	}

	public void setQuestion(QuestionBean question) {
		this.question = question;
	}

	@Override
	public String toString() {
		// Only the question is printed. The inherited recode and errmsg are left out.
		return "GetQuestionBean [question=" + question + "]";
	}

}
