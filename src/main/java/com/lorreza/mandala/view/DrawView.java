/*
 * A square drawing surface whose side comes from MyApp.getmSHeight() minus Constant.TOOL_SIZE,
 * drawn as layers: the background bitmap, the committed drawBitmap, the active helper's
 * in-progress content, and the guide-line bitmap on top. PaintInfo.drawMode picks the helper: 0
 * chooses circlePaint, circleCirclePaint or normalPaint by circle type and brushType, 10 the
 * eraser, 20 the image helper and 30 the fill helper, which has no draw case. One-finger events go
 * to that helper together with the scale rate and origin offset read from matrix; two-finger
 * events go to scaleMode, which zooms and pans matrix. unRedoPlugin receives a copy of the empty
 * drawing layer on creation and again after clear.
 */
package com.lorreza.mandala.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.R;
import com.lorreza.mandala.bean.Constant;
import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.bean.PathBean;
import com.lorreza.mandala.bean.UndoBean;
import com.lorreza.mandala.paint.CircleCirclePaint;
import com.lorreza.mandala.paint.CirclePaint;
import com.lorreza.mandala.paint.ColorLinePaint;
import com.lorreza.mandala.paint.EraserPaint;
import com.lorreza.mandala.paint.FillPaint;
import com.lorreza.mandala.paint.GuidePaint;
import com.lorreza.mandala.paint.ImagePaint;
import com.lorreza.mandala.plugin.UnRedoPlugin;
import com.lorreza.mandala.util.MathUtil;
import com.lorreza.mandala.util.UiUtil;

import java.util.ArrayList;

public class DrawView extends View {
    private Context context;
    public Canvas drawCanvas;
    public Bitmap drawBitmap;
    private ColorLinePaint normalPaint;
    private CircleCirclePaint circleCirclePaint;
    private CirclePaint circlePaint;
    private EraserPaint eraserPaint;
    public UnRedoPlugin unRedoPlugin;
    public ImagePaint imagePaint;
    private GuidePaint guidePaint;

    /**
     * Read in onDraw to decide whether the guide-line bitmap is drawn.
     */
    boolean isShowGuide = true;
    private Paint bitPaint = new Paint(); // 画布的画笔
    /**
     * 源点左边x,y主要用于绘制放大模式
     **/
    public float x0, x1, y0, y1;
    /**
     * --------------放大缩小配置---------------***
     */

    public boolean isRateMode = false; // 是否放大模式
    /**
     * scaleMode raises or lowers these counters by the direction of each zoom or pan step.
     */
    int xTranCount = 0, yTranCount = 0, optCount = 0;
    /**
     * Per-move deltas from scaleMode: scale is the zoom factor of the last step, tranX and tranY
     * are the midpoint shift, and oldDist is the finger spacing from the previous event.
     */
    float scale = 1.0f, tranX = 0, tranY = 0, oldDist = 1.0f;
    // 用于记录开始时候的坐标以及两指中点坐标,触点变换
    PointF mid = new PointF();
    private PointF saveMid = new PointF();
    /**
     * Maps bitmap coordinates to view coordinates; common starts it as a horizontal shift that
     * centres the square.
     */
    private Matrix matrix = new Matrix(); // 画布的变换矩阵
    /**
     * Copy of matrix.mapRadius(1) taken by setTranRate, passed to the helpers with tran.
     */
    float rate = 1.0f;// 缩放比率,用于计算两指

    /**
     * View position of the bitmap origin (0,0), filled by setTranRate.
     */
    private float tran[] = {0f, 0f};

    public FillPaint fillPaint;

    public boolean isShowGuide() {
        return isShowGuide;
    }

    public void setShowGuide(boolean isShowGuide) {
        this.isShowGuide = isShowGuide;
    }

    public DrawView(Context context) {
        super(context);
        this.context = context;
        common();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        common();
    }

    public int getCanvasSize() {
        return canvasSize;
    }

    public void setCanvasSize(int canvasSize) {
        this.canvasSize = canvasSize;
    }

    int canvasSize;

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    int centerX, centerY;


    /**
     * Fills the whole background layer; nothing is invalidated here, so the colour shows on the
     * next redraw.
     */
    public void setBackColor(int color) {
        if (UiUtil.isBitmapNotNull(backBitmap)) {
            backBitmap.eraseColor(color);

        }
    }

    private Bitmap backBitmap;
    private Canvas backCanvas;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * Both bitmaps are canvasSize square; the guide is drawn once at the centre, and the helpers
     * get this view to work on.
     */
    private void common() {
        drawCanvas = new Canvas();
        int height = MyApp.getmSHeight() - Constant.TOOL_SIZE;
        canvasSize = height;
        centerX = height / 2;
        centerY = height / 2;
        drawBitmap = UiUtil.getBitmap(height, height, Color.TRANSPARENT);
        drawCanvas.setBitmap(drawBitmap);
        backBitmap = UiUtil.getBitmap(height, height, PaintInfo.bgColor);
        normalPaint = new ColorLinePaint(this);
        circleCirclePaint = new CircleCirclePaint(this);
        circlePaint = new CirclePaint(this);
        eraserPaint = new EraserPaint(this);
        guidePaint = new GuidePaint(canvasSize);
        guidePaint.drawGuideLine(centerX, centerY);
        imagePaint = new ImagePaint(context, this);
        fillPaint = new FillPaint(this);
        // Equals (screen width - canvasSize) / 2: with 1920 by 1080 and a TOOL_SIZE of 120,
        // canvasSize is 960 and left is (1920 - 1080 + 120) / 2 = 480 = (1920 - 960) / 2.
        int left = (MyApp.getmSWidth() - MyApp.getmSHeight() + Constant.TOOL_SIZE) / 2;
        matrix.postTranslate(left, 0);
        // Runs last, because the first undo entry copies drawBitmap, which must already exist.
        initPlugin();

    }

    private void initPlugin() {
        unRedoPlugin = new UnRedoPlugin(context, this);
        // Seeds the history with the empty layer, so undo can return to a blank drawing.
        unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(context, drawBitmap, false)));
    }

    public void refreshGuideLine() {
        guidePaint.drawGuideLine(centerX, centerY);
        // In mode 20 the image helper is also updated after the guide changes.
        if (PaintInfo.drawMode == 20) {
            imagePaint.refreshWhenChangeGuide();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Applying the matrix first puts every layer under the same zoom and pan.
        canvas.concat(matrix);
        canvas.drawBitmap(backBitmap, 0, 0, bitPaint);
        canvas.drawBitmap(drawBitmap, 0, 0, bitPaint);
        // In-progress content goes above the committed strokes; the guide is drawn last so it
        // stays on top.
        toDrawContent(canvas);

        if (isShowGuide()) {
            canvas.drawBitmap(guidePaint.getLineBitmap(), 0, 0, bitPaint);
        }
    }

    private void toDrawContent(Canvas canvas) {
        // drawMode 30 has no case here, so nothing extra is drawn while filling.
        switch (PaintInfo.drawMode) {
            case 0:

                if (PaintInfo.isCircleType()) {

                    circlePaint.onDraw(canvas);
                } else {
                    if (PaintInfo.brushType == 10) {
                        circleCirclePaint.onDraw(canvas);
                    } else {
                        normalPaint.onDraw(canvas);
                    }
                }

                break;
            case 10:
                eraserPaint.onDraw(canvas);
                break;
            case 20:
                imagePaint.onDraw(canvas, false);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 1) {

            // After a two-finger gesture the finger left down is ignored until it lifts or is
            // cancelled, so ending a zoom does not draw a stroke.
            if (this.isRateMode) {
                // Ends the ignore state that scaleMode set when a finger lifted during a
                // two-finger gesture.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                    isRateMode = false;
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The transform is read only at the start of a stroke, so a whole stroke uses one
                // rate and offset; matrix changes only in scaleMode, which needs two pointers.
                setTranRate();
            }

            switch (PaintInfo.drawMode) {
                case 0:

                    if (PaintInfo.isCircleType()) {
                        circlePaint.onTouch(event, rate, tran, drawCanvas, drawBitmap, unRedoPlugin);
                    } else {
                        if (PaintInfo.brushType == 10) {
                            circleCirclePaint.onTouch(event, rate, tran, drawCanvas, drawBitmap, unRedoPlugin);
                        } else {
                            normalPaint.onTouch(event, rate, tran, drawCanvas, drawBitmap, unRedoPlugin);
                        }
                    }
                    break;
                case 10:

                    eraserPaint.onTouch(event, rate, tran, drawCanvas, drawBitmap, unRedoPlugin);
                    break;
                case 20:
                    imagePaint.onTouch(event, rate, tran, drawCanvas, drawBitmap, unRedoPlugin);
                    break;

                case 30:

                    fillPaint.fillMode(context, event, rate, tran, drawCanvas, drawBitmap, unRedoPlugin);

                    break;


            }
            // Redraws after every single-pointer event so the in-progress stroke follows the
            // finger.
            invalidate();
        } else {
            // Two or more pointers: zoom and pan instead of drawing.
            scaleMode(event);
        }
        return true;
    }


    /**
     * Erases only the drawing layer, not the background, and resets the undo history to a single
     * blank entry.
     */
    public void clear() {

        drawBitmap.eraseColor(Color.TRANSPARENT);

        invalidate();
        if (unRedoPlugin != null) {
            unRedoPlugin.clearUndoList();
            unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(context, drawBitmap, false)));
        }
    }


    /**
     * 获取保存用的图片
     *
     * @return
     */
    public Bitmap getSaveBitmap(boolean isAddWaterMarker) {
        // Builds the image from the background and drawing layers at canvasSize, without matrix or
        // guide lines.
        Bitmap bitmap = UiUtil.getBitmap(canvasSize, canvasSize, Color.TRANSPARENT);

        Canvas canvas = new Canvas(bitmap);
        if (UiUtil.isBitmapNotNull(backBitmap)) {
            canvas.drawBitmap(backBitmap, 0, 0, bitPaint);
        }

        if (UiUtil.isBitmapNotNull(drawBitmap)) {
            canvas.drawBitmap(drawBitmap, 0, 0, bitPaint);
        }

        if (isAddWaterMarker) {
            Bitmap water = BitmapFactory.decodeResource(getResources(), R.drawable.water);
            Matrix matrix = new Matrix();
            // Scales the watermark to a quarter of the canvas width: with canvasSize 960 and a
            // 480-wide water image, scale is 960 / 4 / 480 = 0.5, so it becomes 240 wide and sits
            // in the bottom-right corner.
            float scale = canvasSize * 1.0f / 4 / water.getWidth();
            matrix.setScale(scale, scale);

            Bitmap bitmap1 = Bitmap.createBitmap(water, 0, 0, water.getWidth(), water.getHeight(), matrix, true);


            canvas.drawBitmap(bitmap1, canvasSize - bitmap1.getWidth(), canvasSize - bitmap1.getHeight(), null);
            // Both temporary bitmaps are released once drawn; the returned bitmap belongs to the
            // caller.
            UiUtil.clearBmp(water);
            UiUtil.clearBmp(bitmap1);
        }
        return bitmap;

    }


    /**
     * Replaces the drawing layer with the decoded file at its own size; the undo history is left
     * as it is.
     */
    public void setCanvas(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A mutable bitmap is needed so drawCanvas can draw into it.
        options.inMutable = true;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A missing or unreadable file keeps the drawing as it is.
        if (bitmap == null) {
            return;
        }
        // The old layer is released before drawCanvas is pointed at the new one.
        UiUtil.clearBmp(drawBitmap);
        drawBitmap = bitmap;
        drawCanvas.setBitmap(drawBitmap);
        invalidate();
    }


    private void setTranRate() {
        // A fresh array, not overwritten values, so an array passed to a helper earlier keeps its
        // old values.
        tran = new float[2];
        tran[0] = 0;
        tran[1] = 0;
        // Maps the origin through matrix: with the starting shift of 480, tran becomes {480, 0};
        // after postScale(2, 2, 0, 0) it becomes {960, 0} and rate is 2.
        matrix.mapPoints(tran);
        rate = matrix.mapRadius(1);
    }

    private void scaleMode(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers sets isRateMode, so onTouchEvent ignores the
                // remaining finger until it lifts.
                isRateMode = true;//触点变换

                break;
            case MotionEvent.ACTION_POINTER_DOWN: //点变换
                // Records both finger positions, their spacing and midpoint as the baseline for
                // the moves that follow.
                isRateMode = true;
                x0 = event.getX(0);
                y0 = event.getY(0);
                x1 = event.getX(1);
                y1 = event.getY(1);

                oldDist = MathUtil.spacing(event);

                MathUtil.midPoint(mid, event);

                break;
            case MotionEvent.ACTION_MOVE: // 缩放时候的移动

                float x0 = event.getX(0);
                float y0 = event.getY(0);
                float x1 = event.getX(1);
                float y1 = event.getY(1);

                // 是否缩放?
                boolean scale = Math.abs(MathUtil.distance(x0, y0, x1, y1) - MathUtil.distance(this.x0, this.y0, this.x1, this.y1)) > 4;
                // Zoom applies only when the finger distance changed by more than 4 px since the
                // last event; the factor is the spacing ratio, for example 220 / 200 = 1.1.
                if (scale) {
                    float newDist = MathUtil.spacing(event);
                    if (newDist > oldDist) {
                        this.scale = newDist / oldDist;
                        optCount++;
                    } else {
                        this.scale = newDist / oldDist;
                        optCount--;
                    }
                    oldDist = newDist;
                } else {
                    this.scale = 1.0f;
                }

                // x轴是否移动了 x1 x0 表示是否同向移动了 (原来-现在<max) 即防止反方向位移
                if ((x0 - this.x0) * (x1 - this.x1) > 0) {
                    // Pans on an axis only when both fingers moved the same way on it; the shift
                    // is the change of the midpoint, for example 300 to 310 gives tranX 10.
                    float newMid = (x0 + x1) / 2;
                    if (newMid > mid.x) {
                        tranX = newMid - mid.x;
                        xTranCount++;
                    } else {
                        tranX = newMid - mid.x;
                        xTranCount--;
                    }
                    mid.x = newMid;
                } else {
                    tranX = 0;
                }

                // y...
                if ((y0 - this.y0) * (y1 - this.y1) > 0) {
                    float newMid = (y0 + y1) / 2;
                    if (newMid > mid.y) {
                        tranY = newMid - mid.y;
                        yTranCount++;
                    } else {
                        tranY = newMid - mid.y;
                        yTranCount--;
                    }
                    mid.y = newMid;
                } else {
                    tranY = 0;
                }
                // Stored after the comparisons, so the next move is measured against this event.
                this.x0 = x0;
                this.x1 = x1;
                this.y0 = y0;
                this.y1 = y1;// 更新x,y记录

                // Zoom is kept between mapRadius 0.6 and 30, checked before the step, so one step
                // can pass the limit slightly: 0.65 × 0.9 gives 0.585.
                if ((matrix.mapRadius(1) <= 0.6) && (this.scale < 1)) { // 调整最小最大放大倍数
                } else if ((matrix.mapRadius(1) >= 30) && (this.scale > 1)) {

                } else {
                    // Zooms about the midpoint updated just above.
                    matrix.postScale(this.scale, this.scale, mid.x, mid.y);
                }

                // The pan is applied even when the zoom step was held back at a limit.
                matrix.postTranslate(tranX, tranY);
                invalidate();
                break;

        }
    }

    /**
     * Reads the current transform first so imagePaint maps the paths with the present zoom and
     * pan.
     */
    public void initPathList(ArrayList<PathBean> pathListT) {//绘制时放大缩小中心修正

        setTranRate();
        imagePaint.initPathList(pathListT, rate, tran);
    }
}
