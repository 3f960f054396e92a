/*
 * Decodes an image resource straight from its raw stream into a bitmap with four bytes per pixel.
 */
package com.mimelin.wajueji.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/*
 * 工具类，读取本地图片资源
 */
public class BitmapUtils
{
	/*
	 * 读取本地资源的图片，不按屏幕密度缩放
	 * @param context
	 * @param resId 图片资源ID
	 * @return
	 */
	public static Bitmap readBitMap(Context context, int resId)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// Reads the raw file bytes, which bypasses the density scaling that decoding the resource
		// by id would apply.
		InputStream is = context.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, opt);
	}
}
