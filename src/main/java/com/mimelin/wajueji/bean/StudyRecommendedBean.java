/*
 * Parses a list of recommendation entries inside a response that also carries the inherited status
 * fields, and the nested class holds one entry's four strings. RecommendationBean is static, so it
 * needs no outer instance and a JSON parser can create each list element on its own.
 */
package com.mimelin.wajueji.bean;

import java.util.List;

/**
 * recommendation: the study apps to show, each with an icon, a title, a text and a link.
 */
public class StudyRecommendedBean extends BaseBean {

	/**
	 * Stays null until set, so an answer without the list yields null rather than an empty list,
	 * and callers must check before iterating.
	 */
	private List<RecommendationBean> recommendation;

	public List<RecommendationBean> getRecommendation() {
		return recommendation;
	}

	public void setRecommendation(List<RecommendationBean> recommendation) {
		this.recommendation = recommendation;
	}

	@Override
	public String toString() {
		return "StudyRecommendedBean [recommendation=" + recommendation + "]";
	}

	public static class RecommendationBean {

		private String headurl;
		private String title;
		private String content;
		private String link;
		
		
		/**
		 * The getter returns exactly what was stored, so no URL or link value is checked or
		 * normalised here.
		 */
		public String getHeadurl() {
			return headurl;
		}
		public void setHeadurl(String headurl) {
			this.headurl = headurl;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getLink() {
			return link;
		}
		public void setLink(String link) {
			this.link = link;
		}
		@Override
		public String toString() {
			return "RecommendationBean [headurl=" + headurl + ", title="
					+ title + ", content=" + content + ", link=" + link + "]";
		}

	}

}
