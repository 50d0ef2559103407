/*
 * Erases along a finger stroke in every symmetric copy. The path is built in canvas coordinates
 * from press to lift. While it grows, onDraw strokes it with a preview paint in the background
 * colour, which only covers the drawing on screen. On lift the same path goes through
 * drawSymmetric with mPaint, whose CLEAR mode makes the pixels under it transparent, and a
 * snapshot then goes to undo. drawCopy reads its paint from copyPaint, so each caller sets that
 * field before drawing.
 */
package com.lorreza.mandala.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.plugin.UnRedoPlugin;
import com.lorreza.mandala.util.UiUtil;
import com.lorreza.mandala.view.DrawView;

/**
 * Previews the stroke in the background colour while the finger moves, and on lift clears the
 * drawing along it in every copy.
 */
public class EraserPaint extends BasePaint {
    /** Widths in dp of eraserType 0, 1 and 2. */
    private static final int[] SIZES = {10, 25, 50};

    private Paint previewPaint = UiUtil.createPaint();
    /** The paint drawCopy uses: previewPaint in onDraw, mPaint (clear) on lift. */
    private Paint copyPaint;

    public EraserPaint(DrawView drawView) {
        super(drawView);
        // CLEAR ignores colour and alpha, so mPaint needs only a stroke width.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void onDraw(Canvas canvas) {
        copyPaint = previewPaint;
        drawSymmetric(canvas);
    }

    @Override
    protected void drawCopy(Canvas canvas) {
        canvas.drawPath(mPath, copyPaint);
    }

    @Override
    public void onTouch(MotionEvent event, float rate, float[] tran, Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        touchEvent(event, rate, tran, unRedoPlugin);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The width is read on each press, so a change of eraser size applies from the
                // next stroke; eraserType must be 0 to 2 to index SIZES.
                mPaint.setStrokeWidth(UiUtil.dp2px(drawView.getContext(), SIZES[PaintInfo.eraserType]));
                previewPaint.setStrokeWidth(mPaint.getStrokeWidth());
                // The preview uses the background colour, so the wiped area already looks erased
                // before the lift.
                previewPaint.setColor(PaintInfo.bgColor);
                mPath.reset();
                mPath.moveTo(currX, currY);
                break;
            case MotionEvent.ACTION_MOVE:
                mPath.lineTo(currX, currY);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(currX, currY);
                copyPaint = mPaint;
                drawSymmetric(canvas);
                // Resetting the path stops onDraw from previewing it again once the stroke is
                // done.
                mPath.reset();
                addUndo(bitmap, unRedoPlugin);
                break;
        }
    }
}
