/*
 * Draws the overlay in screen coordinates, ignoring map zoom and offset, and answers taps on it.
 * The constructor lays out the two button rects and builds the first statistics panel. draw paints
 * the panel and the buttons each frame from those cached rects. timer rebuilds the statistics, and
 * onClick hit-tests taps against the button rects. The button layout is fixed at construction, so
 * the layer has to be rebuilt for a new window size or ratio.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * The layer on top of the map: the zoom in (+) and zoom out (-) buttons at the bottom left and the
 * knowledge point statistics at the top left. Sizes are relative to a 1080-wide screen (ratio),
 * and the positions are fixed when the layer is built, from the window size surfaceCreated set.
 */
public class MenuLayer extends DrawLayer {

	private RectF zoomInRect = new RectF();
	private RectF zoomOutRect = new RectF();
	private RectF statisticsRect = new RectF();

	private Paint bgPaint = new Paint();
	private Paint buttonTextPaint = new Paint();
	private Paint textPaint = new Paint();

	private float margin;
	private float corner;
	private String statisticsText;

	public MenuLayer() {
		// For example, with ratio 1 on a 1920-high window, zoom out spans y 1760 to 1880 and zoom
		// in spans 1620 to 1740, both from x 40 to 160.
		float buttonSize = 120 * SpaceViewGlobal.ratio;
		float gap = 20 * SpaceViewGlobal.ratio;
		margin = 40 * SpaceViewGlobal.ratio;
		corner = 16 * SpaceViewGlobal.ratio;

		// zoom out at the bottom left, zoom in just above it
		zoomOutRect.set(margin, SpaceViewGlobal.windowHeight - margin - buttonSize,
				margin + buttonSize, SpaceViewGlobal.windowHeight - margin);
		zoomInRect.set(margin, zoomOutRect.top - gap - buttonSize,
				margin + buttonSize, zoomOutRect.top - gap);

		bgPaint.setAntiAlias(true);
		bgPaint.setColor(SpaceViewGlobal.menuBgColor);
		bgPaint.setStyle(Paint.Style.FILL);

		buttonTextPaint.setAntiAlias(true);
		buttonTextPaint.setColor(SpaceViewGlobal.menuTextColor);
		// The + and − glyphs take 70% of the button height.
		buttonTextPaint.setTextSize(buttonSize * 0.7f);
		buttonTextPaint.setTextAlign(Paint.Align.CENTER);

		textPaint.setAntiAlias(true);
		textPaint.setColor(SpaceViewGlobal.menuTextColor);
		textPaint.setTextSize(36 * SpaceViewGlobal.ratio);
		textPaint.setTextAlign(Paint.Align.CENTER);

		calcStatistics();
	}

	/**
	 * Builds the statistics text and the panel around it from the counters that calcData and
	 * PlanetLayer.updatePlanet keep: the points learnt (grade above 0) out of all points, and the
	 * points with full stars (grade 4).
	 */
	private void calcStatistics() {
		statisticsText = "已学知识点 " + SpaceViewGlobal.totalKnownPoints + "/"
				+ SpaceViewGlobal.totalPoints + "   已掌握 " + SpaceViewGlobal.totalGrade4Points;
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		float padding = 20 * SpaceViewGlobal.ratio;
		// The panel hugs the text. Its width is the measured text plus padding on both sides, and
		// its height is the ascent-to-descent span plus padding, so it widens as the counters gain
		// digits.
		statisticsRect.set(margin, margin,
				margin + textPaint.measureText(statisticsText) + padding * 2,
				margin + fontMetrics.descent - fontMetrics.ascent + padding * 2);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(statisticsRect, corner, corner, bgPaint);
		drawCenterText(canvas, statisticsText, statisticsRect, textPaint);

		canvas.drawRoundRect(zoomInRect, corner, corner, bgPaint);
		drawCenterText(canvas, "+", zoomInRect, buttonTextPaint);

		canvas.drawRoundRect(zoomOutRect, corner, corner, bgPaint);
		drawCenterText(canvas, "−", zoomOutRect, buttonTextPaint);
	}

	/**
	 * Centres the text in rect; both paints are centre-aligned.
	 */
	private void drawCenterText(Canvas canvas, String text, RectF rect, Paint p) {
		Paint.FontMetricsInt fontMetrics = p.getFontMetricsInt();
		// ascent is negative and descent positive, so subtracting their mean from the centre puts
		// the middle of the glyphs on the rect's centre. For example, ascent -30 and descent 8
		// place the baseline 11 px below the centre.
		float baseline = rect.centerY() - (fontMetrics.ascent + fontMetrics.descent) / 2f;
		canvas.drawText(text, rect.centerX(), baseline, p);
	}

	/**
	 * The counters change only when the planet layer applies server data, after the request its
	 * own timer() sends, so the statistics are rebuilt on this 10 s tick rather than on every
	 * frame; a change shows at the next tick.
	 */
	@Override
	public void timer() {
		calcStatistics();
	}

	/**
	 * Returns SpaceView.BUTTON_ZOOM_IN or BUTTON_ZOOM_OUT for a tap on a zoom button, and 0 for a
	 * tap anywhere else (the statistics panel included), which SpaceView passes on to the planets.
	 */
	public int onClick(MotionEvent event) {
		// Tap coordinates are screen pixels, the same space as the rects, because the menu ignores
		// zoom and offset.
		if (zoomInRect.contains(event.getX(), event.getY())) {
			return SpaceView.BUTTON_ZOOM_IN;
		} else if (zoomOutRect.contains(event.getX(), event.getY())) {
			return SpaceView.BUTTON_ZOOM_OUT;
		}
		return 0;
	}
}
