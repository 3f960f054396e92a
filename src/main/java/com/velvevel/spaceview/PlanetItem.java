/*
 * Base for everything drawn as a planet. It keeps a record plus per-item draw state, and answers
 * the position questions all subclasses share. Every screen position is the record's x1, y1 times
 * SpaceViewGlobal.zoom minus the offsets, so needDraw, selected and the subclass draw agree on
 * where a planet is. selected only tests geometry. select and unSelect toggle the flag that
 * subclasses read to decide whether to draw the halo.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.velvevel.spaceview.bean.SpaceRecodeBean;

/**
 * One record of SpaceViewGlobal.data as drawn on the map. Subclasses draw it; this class holds the
 * record, the selection state, the hit test, the size by level and the halo of a selected planet.
 */
public abstract class PlanetItem {
    SpaceRecodeBean bean;
    /**
     * This stays UNKNOW unless a subclass constructor sets it. selected compares it with
     * PLANET_TYPE_POINT.
     */
    int type = SpaceViewGlobal.PLANET_TYPE_UNKNOW;
    // Last time the record was fetched from the server. It starts from the date stored in the
    // database, so a record reset to 0 (resetStarTimestamp) is queued again on its next draw.
    long updateTime;
    String displayName;
    boolean isSelect = false;
    // Paint of the dot drawn for a planet deeper than the current level.
    Paint starPaint = new Paint();

    private Paint haloPaint = new Paint();
    private int haloFrame = 0;

    public PlanetItem(SpaceRecodeBean bean, int bright) {
        this.bean = bean;
        this.updateTime = bean.getDate();

        // bright (0-99) makes the dots of the far planets differ in strength, like stars in the
        // sky: 0 gives a faint dot, 99 a nearly opaque one.
        starPaint.setAntiAlias(true);
        starPaint.setColor(SpaceViewGlobal.planetTextColor);
        // For example, bright 0 gives alpha 60, bright 50 gives 60 + 9750 / 99 = 158, and bright
        // 99 gives 255.
        starPaint.setAlpha(60 + bright * 195 / 99);
        // The width is doubled, so the round-capped point is twice starStrokeWidth across.
        starPaint.setStrokeWidth(SpaceViewGlobal.starStrokeWidth * 2);
        starPaint.setStrokeCap(Paint.Cap.ROUND);

        haloPaint.setAntiAlias(true);
        haloPaint.setStyle(Paint.Style.FILL);
    }

    public abstract void draw(Canvas canvas);

    /**
     * True when the planet lies within the window, with its radius as margin so a planet cut by
     * the window edge is still drawn.
     */
    public boolean needDraw() {
        float x = bean.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX;
        float y = bean.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY;
        float radius = getRadius(bean.getLevel(), SpaceViewGlobal.zoom);
        // For example, a planet at x = -30 with radius 40 still reaches the left edge and is
        // drawn, while one at x = -50 is skipped.
        return x + radius >= 0 && x - radius <= SpaceViewGlobal.windowWidth
                && y + radius >= 0 && y - radius <= SpaceViewGlobal.windowHeight;
    }

    /**
     * Hit test at screen position x, y. Only planets drawn as planets (level within the current
     * level) can be hit, not the dots. A point is drawn getRadius wide, so its hit circle has half
     * that radius.
     */
    public boolean selected(float x, float y) {
        if (bean.getLevel() > SpaceViewGlobal.level) {
            return false;
        }
        float px = bean.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX;
        float py = bean.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY;
        float radius = getRadius(bean.getLevel(), SpaceViewGlobal.zoom);
        if (type == SpaceViewGlobal.PLANET_TYPE_POINT) {
            radius = radius / 2;
        }
        float dx = x - px;
        float dy = y - py;
        // Comparing squared distances avoids a square root, and a tap exactly on the edge counts
        // as a hit.
        return dx * dx + dy * dy <= radius * radius;
    }

    public void select() {
        isSelect = true;
        // The halo starts growing from the planet edge.
        haloFrame = 0;
    }

    public void unSelect() {
        isSelect = false;
    }

    public int getType() {
        return type;
    }

    /**
     * Size of a planet of the given level at the given zoom, in screen pixels. Levels above 5 are
     * drawn like points.
     */
    public float getRadius(int level, float zoom) {
        // Any level outside 1 to 4, including 0 or a negative value, takes the level-5 size.
        switch (level) {
            case 1:
                return SpaceViewGlobal.radiusLevel1 * zoom;
            case 2:
                return SpaceViewGlobal.radiusLevel2 * zoom;
            case 3:
                return SpaceViewGlobal.radiusLevel3 * zoom;
            case 4:
                return SpaceViewGlobal.radiusLevel4 * zoom;
            case 5:
            default:
                return SpaceViewGlobal.radiusLevel5 * zoom;
        }
    }

    /**
     * Draws one frame of the halo around a selected planet centred at x, y. Over HALO_FRAMES_NUM
     * frames the halo grows from the radius out by HALO_MAX_EXTEND_WIDTH (times zoom) and shrinks
     * back, fading as it grows. It is drawn before the planet, so only the part outside the planet
     * shows.
     */
    public void drawHalo(Canvas canvas, float radius, float x, float y) {
        int half = SpaceViewGlobal.HALO_FRAMES_NUM / 2;
        float extend;
        if (haloFrame < half) {
            // For example, with 20 frames and a maximum extend of 10, frames 0 to 9 give extend 0
            // to 9 and frames 10 to 19 give 10 down to 1.
            extend = SpaceViewGlobal.HALO_MAX_EXTEND_WIDTH * haloFrame / (float) half;
        } else {
            extend = SpaceViewGlobal.HALO_MAX_EXTEND_WIDTH
                    * (SpaceViewGlobal.HALO_FRAMES_NUM - haloFrame) / (float) half;
        }
        // The frame advances once per call, so the pulse speed follows the draw rate.
        haloFrame = (haloFrame + 1) % SpaceViewGlobal.HALO_FRAMES_NUM;

        // Alpha falls from 200 at extend 0 to 60 at full extend.
        int alpha = 200 - (int) (140 * extend / SpaceViewGlobal.HALO_MAX_EXTEND_WIDTH);
        haloPaint.setColor(Color.argb(alpha, Color.red(SpaceViewGlobal.haloColor),
                Color.green(SpaceViewGlobal.haloColor), Color.blue(SpaceViewGlobal.haloColor)));
        canvas.drawCircle(x, y, radius + extend * SpaceViewGlobal.zoom, haloPaint);
    }

    /**
     * Shortens str to at most maxLen characters; a shortened label ends with "…".
     */
    public String abbrString(String str, int maxLen) {
        // maxLen must be at least 1. A longer label keeps maxLen - 1 characters plus the ellipsis,
        // so the result is exactly maxLen long. A null str throws.
        if (str.length() > maxLen) {
            return str.substring(0, maxLen - 1) + "…";
        }
        return str;
    }
}
