/*
 * Runs a bucket fill on the drawing bitmap when the finger lifts. The lift point is mapped into
 * canvas coordinates the same way the brushes map theirs, and points outside the bitmap are
 * ignored. The fill works on an int array of all pixels and writes it back once. Only a fill that
 * changed pixels pushes a copy of the bitmap onto the undo stack, so a tap on an area already in
 * the fill colour leaves undo alone.
 */
package com.lorreza.mandala.paint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.bean.UndoBean;
import com.lorreza.mandala.plugin.UnRedoPlugin;
import com.lorreza.mandala.util.UiUtil;
import com.lorreza.mandala.view.DrawView;

import java.util.ArrayDeque;

/**
 * The bucket: a tap fills, on lift, the touched region of the drawing with PaintInfo.fillColor.
 */
public class FillPaint {

    /**
     * The bucket works on the bitmap it is handed, so it keeps nothing of its view.
     */
    public FillPaint(DrawView drawView) {
    }

    /**
     * bitmap must be mutable, because setPixels writes into it.
     */
    public void fillMode(Context context, MotionEvent event, float rate, float[] tran, Canvas canvas, Bitmap bitmap, UnRedoPlugin unRedoPlugin) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return;
        }
        // The cast truncates toward zero, so a point slightly left of or above the bitmap, such as
        // x = -0.5, becomes 0 and still fills.
        int x = (int) ((event.getX() - tran[0]) / rate);
        int y = (int) ((event.getY() - tran[1]) / rate);
        if (x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) {
            return;
        }
        if (floodFill(bitmap, x, y, PaintInfo.fillColor)) {
            unRedoPlugin.addDataToUndo(new UndoBean(UiUtil.copy(context, bitmap, false)));
        }
    }

    /**
     * Fills the 4-connected region that has the colour of (x, y), row by row.
     *
     * @return false when that pixel already has the colour
     */
    private static boolean floodFill(Bitmap bitmap, int x, int y, int color) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Only pixels with exactly this ARGB value belong to the region, so anti-aliased edge
        // pixels stop the fill.
        int target = pixels[y * width + x];
        if (target == color) {
            return false;
        }
        // An explicit stack replaces recursion, so large regions cannot overflow the call stack;
        // it holds flat indices of the form y * width + x.
        ArrayDeque<Integer> stack = new ArrayDeque<>();
        stack.push(y * width + x);
        while (!stack.isEmpty()) {
            int index = stack.pop();
            // row is the index of the first pixel in the current row; for example, width 100 and
            // index 254 give 200.
            int row = index / width * width;
            int left = index;
            // Walks left to the start of the matching run, and the loop below then fills it
            // rightward to its end.
            while (left > row && pixels[left - 1] == target) {
                left--;
            }
            // above and below remember whether the previous pixel's neighbour matched, so one seed
            // is pushed per matching run in the rows above and below, not one per pixel.
            boolean above = false;
            boolean below = false;
            // A seed that was filled after it was pushed fails pixels[i] == target at once and
            // adds nothing.
            for (int i = left; i < row + width && pixels[i] == target; i++) {
                pixels[i] = color;
                if (i >= width) {
                    boolean match = pixels[i - width] == target;
                    if (match && !above) {
                        stack.push(i - width);
                    }
                    above = match;
                }
                if (i + width < pixels.length) {
                    boolean match = pixels[i + width] == target;
                    if (match && !below) {
                        stack.push(i + width);
                    }
                    below = match;
                }
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return true;
    }
}
