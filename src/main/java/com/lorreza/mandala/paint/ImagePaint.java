package com.lorreza.mandala.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.bean.PathBean;
import com.lorreza.mandala.plugin.UnRedoPlugin;
import com.lorreza.mandala.util.UiUtil;
import com.lorreza.mandala.view.DrawView;

import java.util.ArrayList;
import java.util.List;

/**
 * The sticker tool: the finger drags the sticker, and each lift stamps it into the drawing in
 * every copy, its inside in the fill colour and its outline in the paint colour.
 */
public class ImagePaint extends BasePaint {
    /** The sticker's side as a share of the canvas side; its paths come in a 0-100 box. */
    private static final float STICKER_SHARE = 0.25f;

    private final List<Path> pathList = new ArrayList<>();
    private final List<Path> copyList = new ArrayList<>();
    private final Paint fillPaint = UiUtil.createPaint();

    public ImagePaint(Context context, DrawView drawView) {
        super(drawView);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Takes the sticker's paths, scaled and placed under the middle of what the view shows.
     */
    public void initPathList(ArrayList<PathBean> list, float rate, float[] tran) {
        float size = drawView.getCanvasSize() * STICKER_SHARE;
        Matrix matrix = new Matrix();
        matrix.setScale(size / 100, size / 100);
        matrix.postTranslate((drawView.getWidth() / 2f - tran[0]) / rate - size / 2,
                (drawView.getHeight() / 2f - tran[1]) / rate - size / 2);
        pathList.clear();
        for (PathBean bean : list) {
            Path path = new Path();
            bean.getPath().transform(matrix, path);
            pathList.add(path);
        }
        refreshWhenChangeGuide();
    }

    /**
     * Rebuilds the copies of the sticker for the current symmetry.
     */
    public void refreshWhenChangeGuide() {
        copyList.clear();
        Matrix matrix = new Matrix();
        for (float degree = 0; degree < 360; degree += PaintInfo.getDegree()) {
            matrix.setRotate(degree, drawView.getCenterX(), drawView.getCenterY());
            addCopies(matrix);
            if (PaintInfo.rotateMode == 1) {
                matrix.preScale(1, -1, drawView.getCenterX(), drawView.getCenterY());
                addCopies(matrix);
            }
        }
    }

    private void addCopies(Matrix matrix) {
        for (Path path : pathList) {
            Path copy = new Path();
            path.transform(matrix, copy);
            copyList.add(copy);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        onDraw(canvas, false);
    }

    /**
     * Draws the sticker and its copies: half transparent as the live preview, solid as the stamp.
     */
    public void onDraw(Canvas canvas, boolean isStamp) {
        int alpha = isStamp ? 255 : 128;
        fillPaint.setColor(PaintInfo.fillColor);
        fillPaint.setAlpha(alpha);
        mPaint.setColor(PaintInfo.paintColor);
        mPaint.setAlpha(alpha);
        mPaint.setStrokeWidth(PaintInfo.paintSize);
        for (Path path : copyList) {
            canvas.drawPath(path, fillPaint);
            canvas.drawPath(path, mPaint);
        }
    }

    @Override
    public void onTouch(MotionEvent event, float rate, float[] tran, Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        touchEvent(event, rate, tran, unRedoPlugin);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            for (Path path : pathList) {
                path.offset(currX - preX, currY - preY);
            }
            refreshWhenChangeGuide();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            onDraw(canvas, true);
            addUndo(bitmap, unRedoPlugin);
        }
    }
}
