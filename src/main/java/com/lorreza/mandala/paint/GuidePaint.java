/*
 * Draws the guide lines into a transparent square bitmap of its own, which lasts as long as the
 * object and is handed out by getLineBitmap. drawGuideLine clears that layer and draws it again,
 * so it has to be called again after the centre or the symmetry changes.
 */
package com.lorreza.mandala.paint;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.util.UiUtil;

/**
 * The guide: thin lines from the centre to the edge at every guide angle, on a layer of their own.
 */
public class GuidePaint {
    private int canvasSize;
    private Bitmap lineBitmap;
    private Canvas lineCanvas;
    private Paint linePaint;

    public GuidePaint(int canvasSize) {
        this.canvasSize = canvasSize;
        lineBitmap = UiUtil.getBitmap(canvasSize, canvasSize, Color.TRANSPARENT);
        lineCanvas = new Canvas(lineBitmap);
        linePaint = UiUtil.createPaint();
        linePaint.setColor(0xAA888888);
        linePaint.setStrokeWidth(1);
    }

    public void drawGuideLine(int centerX, int centerY) {
        lineBitmap.eraseColor(Color.TRANSPARENT);
        // The step is read from PaintInfo at call time; for example, 8 copies with mirroring give
        // 22.5 degrees and 16 lines.
        for (float degree = 0; degree < 360; degree += PaintInfo.getDegreeForGuide()) {
            lineCanvas.save();
            lineCanvas.rotate(degree, centerX, centerY);
            // Each line is one canvas side long, which reaches past every edge and corner when the
            // centre is the square's middle, since the farthest corner is then about 0.71 sides
            // away.
            lineCanvas.drawLine(centerX, centerY, centerX + canvasSize, centerY, linePaint);
            lineCanvas.restore();
        }
    }

    public Bitmap getLineBitmap() {
        return lineBitmap;
    }
}
