package com.mimelin.wajueji.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ColorUtils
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
        // Colors characters from start up to, but not including, end; indices outside the text
        // make setSpan throw.
        SpannableString span = new SpannableString(strColor);
       span.setSpan(new ForegroundColorSpan(color), start, end, 
    		   Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return span;
    }
}
