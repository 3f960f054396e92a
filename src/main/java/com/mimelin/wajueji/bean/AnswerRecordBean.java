/*
 * A read-only holder with getters but no setters, so its fields are filled only by
 * reflection-based JSON parsing. AnswerWrongActivity reads every field to build one page of the
 * record.
 */
package com.mimelin.wajueji.bean;

/**
 * One answered question of a point's record: the question with its choices, the id of the
 * choice the student picked (answer, 0 when none was picked), the analysis (parse, HTML), and for
 * a subjective question the self-given score (scores, null before grading) and the address of
 * the uploaded answer picture (answerimg). time is when it was answered, as the server writes it.
 */
public class AnswerRecordBean {

	private QuestionBean question;
	/**
	 * A primitive int, so a missing value parses as 0, the same as no choice picked.
	 */
	private int answer;
	private String parse;
	/**
	 * Boxed so that "not graded" (null) stays distinct from a score of 0.
	 */
	private Integer scores;
	private String answerimg;
	private String time;
	
	
	public QuestionBean getQuestion() {
		return question;
	}
	public int getAnswer() {
		return answer;
	}
	public String getParse() {
		return parse;
	}
	public Integer getScores() {
		return scores;
	}
	public String getAnswerimg() {
		return answerimg;
	}
	public String getTime() {
		return time;
	}

}
