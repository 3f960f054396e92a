/*
 * Builds the explanatory text for the four learning-style dimensions from string resources.
 * getStyleResult walks the static resource table row by row and turns each row into one
 * LearnTypeResult in the same order. It needs a Context only to resolve the strings.
 */
package com.mimelin.wajueji.engine;

import android.content.Context;

import com.mimelin.wajueji.R;
import com.mimelin.wajueji.bean.LearnTypeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习风格的说明文字
 * 四个维度按题目的style_learn编号排列，每个维度有A、B两种风格：
 * 1 主动/反思，2 感悟/直觉，3 视觉/言语，4 序列/全局
 */
public class LearnStyleEngine {
	private Context context;

	/** 每个维度A、B两种风格的名称、简介、详细说明 */
	private static final int[][] STYLE_RES = {
			{ R.string.fg_zhudong, R.string.fg_zhudong_intro, R.string.fg_zhudong_more,
					R.string.fg_fansi, R.string.fg_fansi_intro, R.string.fg_fansi_more },
			{ R.string.fg_ganzhi, R.string.fg_ganzhi_intro, R.string.fg_ganzhi_more,
					R.string.fg_zhijue, R.string.fg_zhijue_intro, R.string.fg_zhijue_more },
			{ R.string.fg_shijue, R.string.fg_shijue_intro, R.string.fg_shijue_more,
					R.string.fg_yanyu, R.string.fg_yanyu_intro, R.string.fg_yanyu_more },
			{ R.string.fg_xulie, R.string.fg_xulie_intro, R.string.fg_xulie_more,
					R.string.fg_quanju, R.string.fg_quanju_intro, R.string.fg_quanju_more } };

	public LearnStyleEngine(Context context) {
		this.context = context;
	}

	/**
	 * 各维度的说明，第i个对应style_learn为i+1的维度
	 * more为A、B两种风格的详细说明，各占一段
	 * @return
	 */
	public List<LearnTypeResult> getStyleResult() {
		List<LearnTypeResult> results = new ArrayList<LearnTypeResult>();
		for (int i = 0; i < STYLE_RES.length; i++) {
			// Each row holds six ids: indexes 0 to 2 are name, intro and detail for style A, and 3
			// to 5 the same for style B. The setters below depend on that layout.
			int[] res = STYLE_RES[i];
			LearnTypeResult result = new LearnTypeResult();
			result.setStyleA(context.getString(res[0]));
			result.setIntroA(context.getString(res[1]));
			result.setStyleB(context.getString(res[3]));
			result.setIntroB(context.getString(res[4]));
			// Joins the two detail texts with a newline, A first, so row 0 gives the A detail, a
			// line break, then the B detail.
			result.setMore(context.getString(res[2]) + "\n" + context.getString(res[5]));
			results.add(result);
		}
		// Always holds four entries, one per row. Nothing is cached, so each call resolves the
		// strings again through the Context.
		return results;
	}
}
