/*
 * Renders a tree node as a full planet, or as a dot when it lies past the current level.
 * reInitialized caches the shortened label, the star text and the ring sweep from the record, and
 * draw reads only these caches. It must therefore run again whenever the label, star or startotal
 * change. Each draw maps the record's own position through the shared zoom and offset, then paints
 * the halo if selected, then the bitmap, the ring and the texts, so each later part sits on top of
 * the earlier ones.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velvevel.spaceview.bean.SpaceRecodeBean;

/**
 * Draws a node of the tree (subject, module, unit or subunit) as the big planet bitmap with a
 * progress ring for star / startotal, its label inside and a star icon with the star count under
 * the label. When its level is deeper than the current level, it draws a single dot instead.
 */
public class NodePlanetItem extends PlanetItem {
    private Matrix mMatrix = new Matrix();
    private RectF progressRect = new RectF();
    Paint paint = new Paint();
    /**
     * The text paints are per item and are changed inside drawText, which switches their size
     * between the label and the star line.
     */
    Paint textPaint = new Paint();
    Paint textStrokePaint = new Paint();
    Paint progressPaint = new Paint();

    // Cached by reInitialized: the star count text and the sweep of the progress ring.
    private String starText;
    private float progressAngle;

    public NodePlanetItem(SpaceRecodeBean bean, int bright) {
        super(bean, bright);
        // Every node reports the unit type, so PlanetItem.selected never halves its hit radius the
        // way it does for points.
        super.type = SpaceViewGlobal.PLANET_TYPE_UNIT;

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);   //对位图进行滤波处理

        textPaint.setAntiAlias(true);
        textPaint.setColor(SpaceViewGlobal.planetTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The label is outlined in the background colour so it stays readable over lines and
        // over the planet bitmap.
        textStrokePaint.setAntiAlias(true);
        textStrokePaint.setColor(SpaceViewGlobal.backgroundColor);
        textStrokePaint.setStyle(Paint.Style.STROKE);
        textStrokePaint.setStrokeWidth(SpaceViewGlobal.textStrokeWidth);
        textStrokePaint.setTextAlign(Paint.Align.CENTER);

        progressPaint.setAntiAlias(true);
        progressPaint.setColor(SpaceViewGlobal.progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(SpaceViewGlobal.progressWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        reInitialized();
    }

    /**
     * Recomputes the label, the star text and the progress ring from the record, after
     * PlanetLayer.updatePlanet has changed it. The level-1 root keeps its full label; deeper
     * levels are cut to their fontLength.
     */
    public void reInitialized() {
        // For example, a 10-character level-3 label with fontLengthLevel3 6 becomes its first 5
        // characters plus "…".
        switch (bean.getLevel()) {
            case 2:
                displayName = abbrString(bean.getLabel(), SpaceViewGlobal.fontLengthLevel2);
                break;
            case 3:
                displayName = abbrString(bean.getLabel(), SpaceViewGlobal.fontLengthLevel3);
                break;
            case 4:
                displayName = abbrString(bean.getLabel(), SpaceViewGlobal.fontLengthLevel4);
                break;
            default:
                displayName = bean.getLabel();
                break;
        }

        // For example, 3 of 12 stars gives "3/12" and a 90° sweep. startotal 0 gives a sweep of 0,
        // so no ring is drawn.
        starText = bean.getStar() + "/" + bean.getStartotal();
        if (bean.getStartotal() > 0) {
            progressAngle = 360f * bean.getStar() / bean.getStartotal();
        } else {
            progressAngle = 0;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Map position to screen: map coordinate times zoom, minus the view offset.
        float x = bean.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX;
        float y = bean.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY;
        // A deeper record gets only a dot in starPaint, with no halo, ring or text.
        if (bean.getLevel() <= SpaceViewGlobal.level) {
            float radius = getRadius(bean.getLevel(), SpaceViewGlobal.zoom);

            if(isSelect){
                drawHalo(canvas, radius, x, y);
            }

            // Unlike a point, a node's radius is a true radius: the bitmap is scaled to a circle
            // 2 * radius wide centred on x, y.
            mMatrix.setScale(radius * 2 / SpaceViewGlobal.planetBgImgHigh.getWidth(),
                    radius * 2 / SpaceViewGlobal.planetBgImgHigh.getHeight());
            // The scale turns the bitmap into a square 2 * radius wide, and the translate moves
            // its top left to x - radius, y - radius. setScale replaces the previous frame's
            // matrix first.
            mMatrix.postTranslate(x - radius, y - radius);
            canvas.drawBitmap(SpaceViewGlobal.planetBgImgHigh, mMatrix, paint);

            drawProgress(canvas, x, y, radius);

            drawText(canvas, x, y, radius);
        } else {
            canvas.drawPoint(x, y, starPaint);
        }
    }

    /**
     * The ring runs inside the planet edge, progressOffset in from it, clockwise from the top.
     */
    private void drawProgress(Canvas canvas, float x, float y, float radius) {
        if (progressAngle > 0) {
            // For example, radius 100, progressOffset 6 and progressWidth 8 give r = 90, so the
            // stroke spans 86 to 94 from the centre and stays inside the planet.
            float r = radius - SpaceViewGlobal.progressOffset - SpaceViewGlobal.progressWidth / 2;
            progressRect.set(x - r, y - r, x + r, y + r);
            // A start angle of -90 begins the arc at the top, a positive sweep runs clockwise, and
            // false leaves out the lines to the centre.
            canvas.drawArc(progressRect, -90, progressAngle, false, progressPaint);
        }
    }

    /**
     * The label sits just above the centre, and a star icon followed by "star/startotal" just
     * below it, in a smaller font. The icon is yellow once at least one star is earned.
     */
    private void drawText(Canvas canvas, float x, float y, float radius) {
        float fontSize;
        // The font scales with zoom, like the radius, and any level above 3 uses the level-4 size.
        switch (bean.getLevel()) {
            case 1:
                fontSize = SpaceViewGlobal.fontSizeLevel1 * SpaceViewGlobal.zoom;
                break;
            case 2:
                fontSize = SpaceViewGlobal.fontSizeLevel2 * SpaceViewGlobal.zoom;
                break;
            case 3:
                fontSize = SpaceViewGlobal.fontSizeLevel3 * SpaceViewGlobal.zoom;
                break;
            default:
                fontSize = SpaceViewGlobal.fontSizeLevel4 * SpaceViewGlobal.zoom;
                break;
        }

        textPaint.setTextSize(fontSize);
        textStrokePaint.setTextSize(fontSize);
        // The outline is drawn first so the fill lands on top and the stroke shows only as a rim.
        canvas.drawText(displayName, x, y, textStrokePaint);
        canvas.drawText(displayName, x, y, textPaint);

        float smallSize = fontSize * 0.8f;
        textPaint.setTextSize(smallSize);
        textStrokePaint.setTextSize(smallSize);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Subtracting the negative ascent puts the top of the star line at y, just under the
        // label's baseline.
        float baseline = y - fontMetrics.ascent;
        float textWidth = textPaint.measureText(starText);

        // The icon is one small font size wide, left of the text and centred on the text's
        // height; icon and text are centred together on x.
        float left = x - (smallSize + textWidth) / 2;
        float iconTop = baseline + (fontMetrics.ascent + fontMetrics.descent) / 2f - smallSize / 2;
        Matrix m = new Matrix();
        m.setScale(smallSize / SpaceViewGlobal.starYellowImg.getWidth(),
                smallSize / SpaceViewGlobal.starYellowImg.getHeight());
        m.postTranslate(left, iconTop);
        if (bean.getStar() > 0) {
            canvas.drawBitmap(SpaceViewGlobal.starYellowImg, m, paint);
        } else {
            canvas.drawBitmap(SpaceViewGlobal.starBlackImg, m, paint);
        }

        // textX is the text's centre because textPaint is centre-aligned. For example, x 100,
        // smallSize 20 and textWidth 40 give left 70, the icon from 70 to 90, and a text centre of
        // 110.
        float textX = left + smallSize + textWidth / 2;
        canvas.drawText(starText, textX, baseline, textStrokePaint);
        canvas.drawText(starText, textX, baseline, textPaint);
    }
}
