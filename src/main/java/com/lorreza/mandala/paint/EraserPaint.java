package com.lorreza.mandala.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.plugin.UnRedoPlugin;
import com.lorreza.mandala.util.UiUtil;
import com.lorreza.mandala.view.DrawView;

/**
 * Clears the drawing along the stroke, in every copy, as the finger moves.
 */
public class EraserPaint extends BasePaint {
    /** Widths in dp of eraserType 0, 1 and 2. */
    private static final int[] SIZES = {10, 25, 50};

    public EraserPaint(DrawView drawView) {
        super(drawView);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Nothing to preview: the eraser works on the bitmap at once.
     */
    @Override
    public void onDraw(Canvas canvas) {
    }

    @Override
    protected void drawCopy(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void onTouch(MotionEvent event, float rate, float[] tran, Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        touchEvent(event, rate, tran, unRedoPlugin);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPaint.setStrokeWidth(UiUtil.dp2px(drawView.getContext(), SIZES[PaintInfo.eraserType]));
        }
        mPath.reset();
        mPath.moveTo(preX, preY);
        mPath.lineTo(currX, currY);
        drawSymmetric(canvas);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            addUndo(bitmap, unRedoPlugin);
        }
    }
}
