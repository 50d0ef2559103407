/*
 * Collects every touch point of a stroke and, while the stroke lasts, previews a ring at each
 * point through drawSymmetric. On lift the same rings are drawn once onto the given canvas, the
 * point list is cleared, and a snapshot goes to undo.
 */
package com.lorreza.mandala.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.plugin.UnRedoPlugin;
import com.lorreza.mandala.view.DrawView;

import java.util.ArrayList;
import java.util.List;

/**
 * Brush 10: a chain of rings of radius paintSize, one at each point of the stroke.
 */
public class CircleCirclePaint extends BasePaint {
    private final List<PointF> points = new ArrayList<>();

    public CircleCirclePaint(DrawView drawView) {
        super(drawView);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!points.isEmpty()) {
            drawSymmetric(canvas);
        }
    }

    @Override
    protected void drawCopy(Canvas canvas) {
        for (PointF point : points) {
            canvas.drawCircle(point.x, point.y, PaintInfo.paintSize, mPaint);
        }
    }

    @Override
    public void onTouch(MotionEvent event, float rate, float[] tran, Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        touchEvent(event, rate, tran, unRedoPlugin);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPaint.setColor(PaintInfo.paintColor);
            // The ring's line grows with the paint size: for example, size 8 gives 8 / 4 + 1 = 3.
            mPaint.setStrokeWidth(PaintInfo.paintSize / 4f + 1);
            mPaint.setStyle(Paint.Style.STROKE);
            setBrush(mPaint);
            points.clear();
        }
        // Every event adds a point, including the press and the lift, so even a tap leaves a ring.
        points.add(new PointF(currX, currY));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Calling onDraw with the drawing canvas stamps the rings; clearing afterwards stops
            // the preview from drawing them again.
            onDraw(canvas);
            points.clear();
            addUndo(bitmap, unRedoPlugin);
        }
    }
}
