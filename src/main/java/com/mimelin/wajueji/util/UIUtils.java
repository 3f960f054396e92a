/*
 * Resizes views by editing the LayoutParams they already hold, and decodes image resources without
 * density scaling. Margin only carries four pixel values into the second setLayoutParams.
 */
package com.mimelin.wajueji.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import java.io.InputStream;

/*
 * 工具类，按比例设置控件尺寸、读取图片资源
 */
public class UIUtils
{
	/*
	 * 外边距
	 */
	public static class Margin
	{
		public int left;
		public int top;
		public int right;
		public int bottom;

		public Margin(int left, int top, int right, int bottom)
		{
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}
	}

	/*
	 * 设置控件宽高，沿用控件在父布局中原有的LayoutParams
	 * @param view 控件
	 * @param width 宽，像素或MATCH_PARENT/WRAP_CONTENT
	 * @param height 高，像素或MATCH_PARENT/WRAP_CONTENT
	 */
	public static void setLayoutParams(View view, int width, int height)
	{
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		params.height = height;
		// Setting the params back is what requests a new layout; changing the fields alone would
		// not resize the view.
		view.setLayoutParams(params);
	}

	/*
	 * 设置控件宽高和外边距
	 * @param margin 左、上、右、下外边距
	 */
	public static void setLayoutParams(View view, int width, int height, Margin margin)
	{
		// The cast needs params from a parent whose LayoutParams extend MarginLayoutParams, such
		// as LinearLayout; otherwise it throws ClassCastException.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.width = width;
		params.height = height;
		params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
		view.setLayoutParams(params);
	}

	/*
	 * 读取图片资源，不按屏幕密度缩放
	 * @param context
	 * @param resId 图片资源ID
	 * @return
	 */
	public static Bitmap readBitMapRef(Context context, int resId)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// ARGB_8888 takes 4 bytes a pixel, so a 100 x 100 image uses 40000 bytes.
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		InputStream is = context.getResources().openRawResource(resId);
		// Decoding the raw stream with no density set keeps the image at the pixel size stored in
		// the file.
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
