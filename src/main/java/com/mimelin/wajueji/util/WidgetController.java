/*
 * Changes one dimension of a view in place, or sizes a square image from a design value scaled by
 * GloableParams.RATIO.
 */
package com.mimelin.wajueji.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimelin.wajueji.GloableParams;

/*
 * 工具类，设置控件尺寸
 */
public class WidgetController
{
	/*
	 * 设置控件高度
	 * @param height 像素
	 */
	public static void setLayoutHeight(View view, int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = height;
		// Setting the params back triggers a new layout with the new height.
		view.setLayoutParams(params);
	}

	/*
	 * 设置控件宽度
	 * @param width 像素
	 */
	public static void setLayoutWidth(View view, int width)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		view.setLayoutParams(params);
	}

	/*
	 * 设置正方形图片的边长
	 * @param size 设计稿上的尺寸，按GloableParams.RATIO换算
	 */
	public static void setImageSize(ImageView imageView, int size)
	{
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// The product is truncated: with a RATIO of 0.75, size 99 gives 74.25, so each side
		// becomes 74 px.
		params.width = (int) (size * GloableParams.RATIO);
		params.height = (int) (size * GloableParams.RATIO);
		imageView.setLayoutParams(params);
	}
}
