/*
 * Draws one circle per stroke, repeated by drawSymmetric. The press fixes the centre in canvas
 * coordinates, and each move sets the radius to the distance from that centre. While the radius is
 * above zero, onDraw serves as the preview. On lift the final circle is drawn onto the given
 * canvas, the radius returns to zero so the preview ends, and a snapshot goes to undo.
 */
package com.lorreza.mandala.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.plugin.UnRedoPlugin;
import com.lorreza.mandala.util.MathUtil;
import com.lorreza.mandala.view.DrawView;

/**
 * Brushes 7 circle, 8 disc and 9 dotted circle: the press sets the centre, the drag the radius.
 */
public class CirclePaint extends BasePaint {
    private float centerX, centerY, radius;

    public CirclePaint(DrawView drawView) {
        super(drawView);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (radius > 0) {
            drawSymmetric(canvas);
        }
    }

    @Override
    protected void drawCopy(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, mPaint);
    }

    @Override
    public void onTouch(MotionEvent event, float rate, float[] tran, Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        touchEvent(event, rate, tran, unRedoPlugin);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPaint.setColor(PaintInfo.paintColor);
                mPaint.setStrokeWidth(PaintInfo.paintSize);
                // Brush 8 fills the circle; brushes 7 and 9 stroke it, and setBrush dots brush 9's
                // outline.
                mPaint.setStyle(PaintInfo.brushType == 8 ? Paint.Style.FILL : Paint.Style.STROKE);
                setBrush(mPaint);
                centerX = currX;
                centerY = currY;
                // A zero radius keeps onDraw from previewing anything until the first move.
                radius = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                radius = MathUtil.distance(centerX, centerY, currX, currY);
                break;
            case MotionEvent.ACTION_UP:
                // The radius is measured again at the lift point because the finger can move after
                // the last move event; a lift exactly on the centre leaves radius 0, so onDraw
                // draws nothing.
                radius = MathUtil.distance(centerX, centerY, currX, currY);
                onDraw(canvas);
                radius = 0;
                addUndo(bitmap, unRedoPlugin);
                break;
        }
    }
}
