/*
 * Draws a fixed preview dial: a pale background, grey radial lines spaced by
 * PaintInfo.getDegreeForGuide(), a grey and white ring, a translucent disc with an opaque lower
 * half, and a black centre dot outlined in blue. Two labels below the centre show
 * PaintInfo.rotateNum and PaintInfo.getDegree() to one decimal. Sizes in dp are set once in
 * common, and onMeasure derives the centre, line length and arc bounds from the measured size.
 * onDraw only reads PaintInfo, so the view shows new values only after it is invalidated.
 */
package com.lorreza.mandala.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.util.UiUtil;

import java.text.DecimalFormat;

public class MirrorView extends View {
    Paint circlePaint, tranPaint, swapPaint, bluePaint;
    Paint mPaint;
    Paint linePaint;
    float length;
    int width, height, centerX, centerY;
    TextPaint textPaint;
    DecimalFormat format;
    RectF rectf = new RectF();

    public MirrorView(Context context) {
        super(context);
        common(context);
    }

    public MirrorView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        common(context);
    }

    private void common(Context context) {

        // "#.0" gives one decimal place with no forced leading zero: 22.5 gives "22.5", 30 gives
        // "30.0" and 0.5 gives ".5".
        format = new DecimalFormat("#.0");
        mPaint = new Paint();
        mPaint.setColor(0xFFD6E4ED);

        linePaint = UiUtil.createPaint();
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(1);
        BlurMaskFilter blurMaskFilter = new BlurMaskFilter(0.01f, BlurMaskFilter.Blur.NORMAL);
        linePaint.setMaskFilter(blurMaskFilter);
        circleRadius = UiUtil.dp2px(context, 55);
        circleSize = UiUtil.dp2px(context, 15);
        // The ring stroke is centred on circleRadius, so this is its inner edge: at 3 px per dp,
        // 165 - 45 / 2 = 143 in integer division.
        tranCircleSize = circleRadius - circleSize / 2;
        textXPadding = UiUtil.dp2px(context, 10);
        textYPadding = UiUtil.dp2px(context, 15);


        circlePaint = UiUtil.createPaint();
        circlePaint.setColor(Color.GRAY);
        circlePaint.setStrokeWidth(circleSize);

        bluePaint = UiUtil.createPaint();
        bluePaint.setColor(0xFF6EC1FA);
        bluePaint.setStrokeWidth(2);

        tranPaint = UiUtil.createPaint();
        tranPaint.setColor(0x99434343);
        tranPaint.setStyle(Paint.Style.FILL);


        swapPaint = UiUtil.createPaint();
        swapPaint.setStyle(Paint.Style.FILL);
        swapPaint.setColor(Color.BLACK);

        textPaint = new TextPaint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
    }

    int circleRadius, circleSize;
    int tranCircleSize;
    int textXPadding, textYPadding;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colours and widths are reset on each draw because the passes below change circlePaint
        // and tranPaint.
        mPaint.setColor(0xFFD6E4ED);
        canvas.drawRect(0, 0, width, height, mPaint);
        drawLine(canvas);
        circlePaint.setColor(Color.GRAY);
        circlePaint.setStrokeWidth(circleSize);
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
        circlePaint.setColor(Color.WHITE);
        // A white stroke 2 px narrower over the grey one leaves a 1 px grey border on each side of
        // the ring.
        circlePaint.setStrokeWidth(circleSize - 2);
        canvas.drawCircle(centerX, centerY, circleRadius, circlePaint);
        canvas.drawCircle(centerX, centerY, circleRadius, bluePaint);
        tranPaint.setColor(0x99434343);
        canvas.drawCircle(centerX, centerY, tranCircleSize, tranPaint);
        tranPaint.setColor(0xFF434343);
        // Android measures angles clockwise from the right, so 0 to 180 with useCenter fills the
        // lower half of the disc in the opaque colour.
        canvas.drawArc(rectf, 0, 180, true, tranPaint);
        canvas.drawCircle(centerX, centerY, circleSize, swapPaint);
        canvas.drawCircle(centerX, centerY, circleSize, bluePaint);
        textPaint.setTextSize(30);
        // The count is drawn left of centre and the degree label to its right, both just below the
        // centre dot.
        canvas.drawText(PaintInfo.rotateNum + "", centerX - circleSize - textXPadding, centerY + circleSize + textYPadding, textPaint);
        textPaint.setTextSize(20);
        canvas.drawText(format.format(PaintInfo.getDegree()) + "°", centerX + circleSize - textXPadding, centerY + circleSize + textYPadding, textPaint);
    }

    private void drawLine(Canvas canvas) {

        // The step must be positive; 45 gives eight lines at 0, 45, ..., 315.
        for (float i = 0; i < 360; i += PaintInfo.getDegreeForGuide()) { // 每次旋转一个引导线角度
            canvas.save();
            canvas.rotate(i, centerX, centerY);
            // 旋转角度
            canvas.drawLine(centerX, centerY, centerX + length, centerY, linePaint);
            canvas.restore();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        centerX = width / 2;
        centerY = height / 2;
        // centerY / sin 45° is centerY × √2, half the diagonal of a square view: centerY 100 gives
        // about 141.4, long enough to reach the corners.
        length = (float) (centerY / Math.sin(Math.toRadians(45)));
        // The bounds of the inner disc, used by the half-disc arc in onDraw.
        rectf.set(centerX - tranCircleSize, centerY - tranCircleSize, centerX + tranCircleSize, centerY + tranCircleSize);
    }
}
