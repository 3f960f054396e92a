/*
 * Base type for the map's layers: a subclass paints itself onto the canvas it is handed and may
 * override timer() for slow periodic work.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;

/**
 * One layer of the star map. SpaceView draws its layers in list order on every frame and calls
 * timer() on each of them every 10 s on the UI thread.
 */
public abstract class DrawLayer {

	public abstract void draw(Canvas canvas);

	/**
	 * Periodic work of the layer. Layers with nothing to do periodically keep this default, which
	 * does nothing.
	 */
	public void timer() {
	}
}
