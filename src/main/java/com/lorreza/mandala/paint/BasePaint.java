package com.lorreza.mandala.paint;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.DiscretePathEffect;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;

import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.bean.UndoBean;
import com.lorreza.mandala.plugin.UnRedoPlugin;
import com.lorreza.mandala.util.UiUtil;
import com.lorreza.mandala.view.DrawView;

/**
 * A drawing tool of DrawView. Points are kept in canvas coordinates: (touch - tran) / rate.
 */
public abstract class BasePaint {
    private static final int[] RAINBOW = {0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00C000, 0xFF0080FF, 0xFF8000FF, 0xFFFF0000};

    protected DrawView drawView;
    protected Paint mPaint = UiUtil.createPaint();
    protected Path mPath = new Path();
    protected Path mMirrorPath = new Path();
    protected float currX, currY, preX, preY;

    public BasePaint(DrawView drawView) {
        this.drawView = drawView;
    }

    /**
     * The live preview of the stroke under way.
     */
    public abstract void onDraw(Canvas canvas);

    public abstract void onTouch(MotionEvent event, float rate, float[] tran, Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin);

    /**
     * Moves the current point to the previous one and maps the touch into canvas coordinates. On
     * ACTION_DOWN both are the touched point.
     */
    protected void touchEvent(MotionEvent event, float rate, float[] tran, UnRedoPlugin unRedoPlugin) {
        preX = currX;
        preY = currY;
        currX = (event.getX() - tran[0]) / rate;
        currY = (event.getY() - tran[1]) / rate;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            preX = currX;
            preY = currY;
        }
    }

    /**
     * The reflection of y about the horizontal axis through the canvas centre.
     */
    protected float getmirY(float y) {
        return 2 * drawView.getCenterY() - y;
    }

    /**
     * Gives paint the look of PaintInfo.brushType and the shader of PaintInfo.paintColorMode;
     * colour, width and style stay the caller's.
     */
    protected void setBrush(Paint paint) {
        float size = PaintInfo.paintSize;
        PathEffect effect = null;
        MaskFilter filter = null;
        switch (PaintInfo.brushType) {
            case 1:
                effect = new DashPathEffect(new float[]{size * 3, size * 2}, 0);
                break;
            case 2:
            case 9:
                effect = new DashPathEffect(new float[]{1, size * 2}, 0);
                break;
            case 3:
                filter = new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL);
                break;
            case 4:
                filter = new BlurMaskFilter(size * 2, BlurMaskFilter.Blur.SOLID);
                break;
            case 5:
                effect = new DiscretePathEffect(size, size / 2);
                break;
        }
        paint.setPathEffect(effect);
        paint.setMaskFilter(filter);
        paint.setShader(createShader());
    }

    /**
     * Modes 1, 2 and 3 run from the paint colour into white, 4, 5 and 6 through the rainbow:
     * linear across, radial from and sweep around the canvas centre.
     */
    private Shader createShader() {
        int mode = PaintInfo.paintColorMode;
        if (mode <= 0) {
            return null;
        }
        float cx = drawView.getCenterX();
        float cy = drawView.getCenterY();
        float radius = drawView.getCanvasSize() / 2f;
        int[] colors = mode > 3 ? RAINBOW : new int[]{PaintInfo.paintColor, Color.WHITE};
        switch ((mode - 1) % 3) {
            case 0:
                return new LinearGradient(cx - radius, cy, cx + radius, cy, colors, null, Shader.TileMode.CLAMP);
            case 1:
                return new RadialGradient(cx, cy, radius, colors, null, Shader.TileMode.CLAMP);
            default:
                return new SweepGradient(cx, cy, colors, null);
        }
    }

    /**
     * Calls drawCopy once for each copy around the canvas centre and, in mirror mode, once more
     * with the canvas reflected about the horizontal axis through the centre.
     */
    protected void drawSymmetric(Canvas canvas) {
        for (float degree = 0; degree < 360; degree += PaintInfo.getDegree()) {
            canvas.save();
            canvas.rotate(degree, drawView.getCenterX(), drawView.getCenterY());
            drawCopy(canvas);
            if (PaintInfo.rotateMode == 1) {
                canvas.scale(1, -1, drawView.getCenterX(), drawView.getCenterY());
                drawCopy(canvas);
            }
            canvas.restore();
        }
    }

    protected void drawCopy(Canvas canvas) {
    }

    protected void addUndo(Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(MyApp.mContext, bitmap, false)));
    }
}
