package com.mimelin.wajueji.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class SpanUtils
{
	/**
	 *部分字体颜色的修改
	 * 查找字体，并设置字体样式
	 * @param strColor
	 * @param start
	 * @param end
	 * @param color
	 * @return
	 */

	public static SpannableString spanColorChange(String strColor,int start,int end,int color) {
		// Range is start inclusive, end exclusive; out-of-range indices make setSpan throw.
		SpannableString span = new SpannableString(strColor);
		span.setSpan(new ForegroundColorSpan(color),start,end, 
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);			
		return span;
	}

	/**
	 *部分字体的修改，包括颜色和大小尺寸
	 * 查找字体，并设置字体样式
	 * @param strSize
	 * @param start
	 * @param end
	 * @param size
	 * @param color
	 * @return
	 */
	public static SpannableString spanSizeChange(String strSize,int start,int end,float size,int color) {
		SpannableString span = new SpannableString(strSize);
		span.setSpan(new ForegroundColorSpan(color), start, end, 
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		// Size is a multiplier, e.g. 1.5f draws the range at 150%; this span uses exclusive flags
		// while the color span is inclusive.
		span.setSpan(new RelativeSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		return span;
	}
}
