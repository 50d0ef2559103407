/*
 * Draws a freehand stroke repeated around the drawing view's center at each rotation step, with an
 * optional vertically mirrored copy and an optional fill. Down and move events build a smoothed
 * path and its mirror. On up, both are drawn onto the given canvas, cleared, and a bitmap copy
 * goes to the undo plugin. onDraw draws the unfinished paths as a live preview.
 */
package com.lorreza.mandala.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.bean.UndoBean;
import com.lorreza.mandala.plugin.UnRedoPlugin;
import com.lorreza.mandala.util.UiUtil;
import com.lorreza.mandala.view.DrawView;

public class ColorLinePaint extends BasePaint {

    private float circleX;
    private float circleY;
    private float mirrCircleX;
    private float mirrCircleY;
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorLinePaint(DrawView drawView) {
        super(drawView);
        circleX = drawView.getCenterX() - 10;
        circleY = drawView.getCenterX() - 10;
        mirrCircleX = circleX;
        mirrCircleY = getmirY(circleY);
    }


    @Override
    public void onDraw(Canvas canvas) {
        drawLine(canvas);
    }

    @Override
    public void onTouch(MotionEvent event, float rate, float[] tran, Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        // Runs before the switch, so the cases below read the point fields as it leaves them.
        touchEvent(event, rate, tran, unRedoPlugin);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Paint settings are read only at touch-down, so changes made during a stroke
                // apply to the next one.
                setPaintInfo();
                mPath.reset();
                mPath.moveTo(currX, currY);

                mMirrorPath.reset();
                mMirrorPath.moveTo(currX, getmirY(currY));

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // The previous point is the control point and the midpoint is the end point, which
                // smooths the curve; with previous (10,10) and current (20,30) the segment ends at
                // (15,20).
                mPath.quadTo(preX, preY
                        , (currX + preX) / 2, (currY + preY) / 2);
                mMirrorPath.quadTo(preX, getmirY(preY)
                        , (currX + preX) / 2, (getmirY(currY) + getmirY(preY)) / 2);
                break;
            }
            case MotionEvent.ACTION_UP: {
                drawLine(canvas);
                mPath.reset();
                mMirrorPath.reset();
                unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(MyApp.mContext, bitmap, false)));
                break;
            }
        }
    }

    private void drawLine(Canvas canvas) {
        if (null != mPath) {
            // Draws one copy per step, so a 60-degree step gives copies at 0, 60, ..., 300, six in
            // all.
            for (float rotateDegree = 0; rotateDegree < 360; rotateDegree += PaintInfo.getDegree()) {
                // save and restore let each pass rotate from the unrotated matrix instead of
                // adding up the angles.
                canvas.save();
                canvas.rotate(rotateDegree, drawView.getCenterX(), drawView.getCenterY());//旋转一次添加一个mPath
                drawShape(canvas, mPath);
                if (PaintInfo.rotateMode == 1) {
                    drawShape(canvas, mMirrorPath);
                }
                canvas.restore();
            }
        }
    }

    /**
     * Brush 6 fills the shape's inside with the fill colour under its outline.
     */
    private void drawShape(Canvas canvas, Path path) {
        // Filling before the stroke keeps the outline on top.
        if (PaintInfo.brushType == 6) {
            canvas.drawPath(path, fillPaint);
        }
        canvas.drawPath(path, mPaint);
    }

    private void setPaintInfo() {
        mPaint.setColor(PaintInfo.paintColor);
        mPaint.setStrokeWidth(PaintInfo.paintSize);
        mPaint.setStyle(Paint.Style.STROKE);
        setBrush(mPaint);
        fillPaint.setColor(PaintInfo.fillColor);
    }
}
