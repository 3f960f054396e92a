/*
 * Wraps a list of point states in the shared envelope.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

/**
 * quizfinish: the new state of every point the quiz touched, under the JSON key "pointState".
 */
public class QuizFinishBean extends BaseBean {

	/**
	 * This is null, not empty, when the key is absent, so check it before iterating.
	 */
	private List<PointStateBean> pointState;

	public List<PointStateBean> getPointState() {
		return pointState;
	}

	public void setPointState(List<PointStateBean> pointState) {
		this.pointState = pointState;
	}

	@Override
	public String toString() {
		return "QuizFinishBean [pointState=" + pointState + "]";
	}

}
