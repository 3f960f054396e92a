/*
 * Stands in for ImageCoverFlow (com.dolphinwang.imagecoverflow.CoverFlowAdapter): the images a
 * CoverFlowView shows.
 */
package com.dolphinwang.imagecoverflow;

import android.graphics.Bitmap;

public abstract class CoverFlowAdapter {

	public abstract int getCount();

	public abstract Bitmap getImage(int position);
}
