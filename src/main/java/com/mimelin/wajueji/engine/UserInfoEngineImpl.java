/*
 * Maps phase, grade and subject ids to display names and default values through plain switch
 * statements. The methods hold no state, except setSubjectMidId, which copies the current textbook
 * id and name in GloableParams into the fields of one subject. Unknown ids give an empty name, or
 * fall to the junior-school defaults.
 */
package com.mimelin.wajueji.engine;

import com.mimelin.wajueji.GloableParams;

/**
 * 学段、年级、学科、地区之间的换算
 * 学段：1、2 初中（2 为六年级起的初中），3、4、5 高中，6、7 小学
 * 学科：1 初中数学，2 初中物理，3 初中化学，4 高中数学，5 小学数学，6 高中物理，7 高中化学
 * 年级：1-9 一至九年级，10-12 高一至高三
 */
public class UserInfoEngineImpl {

	/** 初中默认地区：西安市 */
	private static final String AREA_JUNIOR = "610100";
	/** 高中默认地区：陕西省 */
	private static final String AREA_HIGH = "610000";
	/** 小学不分地区 */
	private static final String AREA_PRIMARY = "0";

	/**
	 * 学段名
	 * @param phase 学段ID
	 * @return 小学、初中、高中，未知学段为""
	 */
	public String getPhase(int phase) {
		// Returns an empty string, never null, so callers can show or concatenate the result
		// without a check.
		switch (phase) {
		case 1:
		case 2:
			return "初中";
		case 3:
		case 4:
		case 5:
			return "高中";
		case 6:
		case 7:
			return "小学";
		default:
			return "";
		}
	}

	/**
	 * 年级名
	 * @param grade 年级
	 * @return 如 "七年级"、"高一"，未知年级为""
	 */
	public String getGrade(int grade) {
		switch (grade) {
		case 1:
			return "一年级";
		case 2:
			return "二年级";
		case 3:
			return "三年级";
		case 4:
			return "四年级";
		case 5:
			return "五年级";
		case 6:
			return "六年级";
		case 7:
			return "七年级";
		case 8:
			return "八年级";
		case 9:
			return "九年级";
		case 10:
			return "高一";
		case 11:
			return "高二";
		case 12:
			return "高三";
		default:
			return "";
		}
	}

	/**
	 * 学段的默认学科（数学）
	 * @param phase 学段ID
	 * @return 学科ID
	 */
	public String getSubjectIdByPhase(int phase) {
		switch (phase) {
		case 3:
		case 4:
		case 5:
			return "4";
		case 6:
		case 7:
			return "5";
		default:
			// Any phase outside 3 to 7, including 1, 2 and unknown values such as 0, falls through
			// to subject 1.
			return "1";
		}
	}

	/**
	 * 学段的默认地区：中考按市，高考按省，小学不分地区
	 * @param phase 学段ID
	 * @return 地区ID
	 */
	public String getAreaByPhase(int phase) {
		switch (phase) {
		case 3:
		case 4:
		case 5:
			return AREA_HIGH;
		case 6:
		case 7:
			return AREA_PRIMARY;
		default:
			// As with the subject, phase 1, phase 2 and any unknown phase all get the
			// junior-school area.
			return AREA_JUNIOR;
		}
	}

	/**
	 * 学段的默认年级，即该学段的第一个年级
	 * @param phase 学段ID
	 * @return 年级
	 */
	public String getGradeByPhase(int phase) {
		// For example, phase 2 gives 6, phase 4 gives 10, phase 7 gives 3, and phase 1 or any
		// unknown value gives 7.
		switch (phase) {
		case 2:
			return "6";
		case 3:
		case 4:
		case 5:
			return "10";
		case 6:
		case 7:
			return "3";
		default:
			return "7";
		}
	}

	/**
	 * 把当前教材（MIDID、MIDNAME）记为该学科选定的教材
	 * @param subjectId 学科ID
	 */
	public void setSubjectMidId(int subjectId) {
		// Physics and chemistry share one pair of fields each across both school stages, and any
		// other subject id, unknown ones included, overwrites the maths fields. MIDID and MIDNAME
		// must already hold the chosen textbook.
		switch (subjectId) {
		case 2:
		case 6:
			GloableParams.PHYID = GloableParams.MIDID;
			GloableParams.PHYNAME = GloableParams.MIDNAME;
			break;
		case 3:
		case 7:
			GloableParams.CHMID = GloableParams.MIDID;
			GloableParams.CHMNAME = GloableParams.MIDNAME;
			break;
		default:
			GloableParams.MATHID = GloableParams.MIDID;
			GloableParams.MATHNAME = GloableParams.MIDNAME;
			break;
		}
	}
}
