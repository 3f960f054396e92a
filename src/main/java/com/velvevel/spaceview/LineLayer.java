/*
 * Draws one straight line per linked record. On every draw it reads all records from
 * SpaceViewGlobal.data together with the shared zoom, offset and level, so a pan, zoom or level
 * change shows on the next frame without rebuilding the layer.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.velvevel.spaceview.bean.SpaceRecodeBean;

/**
 * Draws the links of the knowledge tree. Each record holds its own link, from the parent's
 * position (x0, y0) to its own position (x1, y1), so the level-1 root, which has no parent, has no
 * line. Only records within the current level are linked; deeper records are drawn as dots by the
 * planet layer and get no line.
 */
public class LineLayer extends DrawLayer {

	/**
	 * The paint is configured once. Its stroke width is not multiplied by zoom, so lines keep the
	 * same thickness at every zoom.
	 */
	private Paint linePaint = new Paint();

	public LineLayer() {
		linePaint.setAntiAlias(true);
		linePaint.setColor(SpaceViewGlobal.lineColor);
		// lineStrokeWidth is set from the screen density in surfaceCreated, before the layers are
		// built.
		linePaint.setStrokeWidth(SpaceViewGlobal.lineStrokeWidth);
		linePaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	public void draw(Canvas canvas) {
		for (SpaceRecodeBean node : SpaceViewGlobal.data.values()) {
			// For example, at level 3 the records of levels 2 and 3 get lines, and a level-4
			// record is skipped here.
			if (node.getLevel() > 1 && node.getLevel() <= SpaceViewGlobal.level) {
				// Map position to screen: map coordinate times zoom, minus the view offset.
				float startX = node.getX0() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX;
				float startY = node.getY0() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY;
				float stopX = node.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX;
				float stopY = node.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY;
				canvas.drawLine(startX, startY, stopX, stopY, linePaint);
			}
		}
	}
}
