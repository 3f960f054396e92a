/*
 * Draws one knowledge point as a planet: a bitmap centred on the bean's scaled position, a row of
 * three stars showing its grade, and its label underneath. When the bean's level is above the
 * current display level, it draws only a single dot. Grade is turned into stars once here at
 * construction; later changes arrive through PlanetLayer.updatePlanet.
 */
package com.velvevel.spaceview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.velvevel.spaceview.bean.SpaceRecodeBean;

public class PointPlanetItem extends PlanetItem {
    private Matrix mMatrix = new Matrix();
    Paint paint = new Paint();
    Paint textPaint = new Paint();

    /**
     * Sets the item type so PlanetLayer treats this item as a point. The label is shortened once
     * here by abbrString with the level-5 length limit of 20, not on every draw.
     */
    public PointPlanetItem(SpaceRecodeBean bean, int bright) {
        super(bean, bright);
        super.type = SpaceViewGlobal.PLANET_TYPE_POINT;
        // map mastery grade to number of stars
        switch (bean.getGrade()) {
            case 0:
                bean.setStar(0);
                break;
            case 1:
                bean.setStar(0);
                break;
            case 2:
                bean.setStar(1);
                break;
            case 3:
                bean.setStar(2);
                break;
            case 4:
                bean.setStar(3);
                break;
            default:
                break;
        }

        displayName = abbrString(bean.getLabel(), SpaceViewGlobal.fontLengthLevel5);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);   //对位图进行滤波处理

        textPaint.setAntiAlias(true);
        textPaint.setColor(SpaceViewGlobal.planetTextColor);
        textPaint.setStrokeWidth(SpaceViewGlobal.textStrokeWidth);
    }

    @Override
    public void draw(Canvas canvas) {
        // Converts world to screen: position times zoom minus offset, the same transform
        // PlanetLayer uses to centre the view.
        float x = bean.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX;
        float y = bean.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY;
        if (bean.getLevel() <= SpaceViewGlobal.level) {
            float radius = getRadius(5, SpaceViewGlobal.zoom);

            // The halo is drawn before the bitmap so it sits underneath it.
            if(isSelect){
                drawHalo(canvas, radius, x, y);
            }

            // Scales the bitmap to a square radius pixels wide and shifts it back by half that
            // width, so its centre sits on (x, y). Example: radius 70 on a 140-pixel bitmap gives
            // scale 0.5 and a top-left corner at x - 35.
            mMatrix.setScale(radius / SpaceViewGlobal.planetBgImgLow.getWidth(),
                    radius / SpaceViewGlobal.planetBgImgLow.getHeight());
            mMatrix.postTranslate((int) x - radius / 2, (int) y - radius / 2);
            canvas.drawBitmap(SpaceViewGlobal.planetBgImgLow, mMatrix, paint);

            drawStar(canvas, bean.getStar(), x, y, radius, radius);

            drawText(canvas, displayName, x - radius / 2, y - radius / 2, radius, radius);
        } else {
            canvas.drawPoint(x, y, starPaint);
        }
    }

    /**
     * Each star is width/4 wide, and the first is centred on (left, top), which draw passes as the
     * planet centre. The second moves one star width left, and the third moves width/2 right from
     * there, giving left, centre and right slots. The left star lights at 1 star, the centre at 2
     * and the right at 3. Example: width 80 gives 20-pixel stars centred at x-20, x and x+20.
     */
    private void drawStar(Canvas canvas, int star, float left, float top, float width, float height) {
        Matrix m = new Matrix();
        float starWidth = width / 4f;
        m.setScale(starWidth / SpaceViewGlobal.starYellowImg.getWidth(),
                starWidth / SpaceViewGlobal.starYellowImg.getHeight());
        m.postTranslate(left - starWidth / 2, top - starWidth / 2);

        // first star
        if (star >= 2) {
            canvas.drawBitmap(SpaceViewGlobal.starYellowImg, m, paint);
        } else {
            canvas.drawBitmap(SpaceViewGlobal.starBlackImg, m, paint);
        }

        // second star
        m.postTranslate(-width / 4, 0);
        if (star >= 1) {
            canvas.drawBitmap(SpaceViewGlobal.starYellowImg, m, paint);
        } else {
            canvas.drawBitmap(SpaceViewGlobal.starBlackImg, m, paint);
        }

        // third star
        m.postTranslate(width / 2, 0);
        if (star >= 3) {
            canvas.drawBitmap(SpaceViewGlobal.starYellowImg, m, paint);
        } else {
            canvas.drawBitmap(SpaceViewGlobal.starBlackImg, m, paint);
        }
    }


    /**
     * Text size scales with zoom, so size 15 at zoom 0.4 becomes 6. The text is centred on left +
     * width/2, with its baseline one font height below the bitmap's bottom edge.
     */
    private void drawText(Canvas canvas, String str, float left, float top, float width, float height) {
        textPaint.setTextSize(SpaceViewGlobal.fontSizeLevel5 * SpaceViewGlobal.zoom);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        int fontHeight = fontMetrics.descent - fontMetrics.ascent;
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(str, left + width / 2, top + height + fontHeight, textPaint);
    }
}
