/*
 * Each test opens the main screen through AppTest, sets the static PaintInfo fields that choose
 * the tool and the symmetry, then feeds touches in canvas coordinates. Results are read from
 * drawBitmap, which holds only committed drawing, or through shown, which renders the whole view
 * with guide lines and previews. Copies turn about the centre (107, 107), where a quarter turn
 * takes an offset (dx, dy) to (-dy, dx).
 */
package com.lorreza.mandala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.graphics.PathParser;
import android.view.MotionEvent;

import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.bean.PathBean;
import com.lorreza.mandala.ui.MainActivity;
import com.lorreza.mandala.view.DrawView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * The canvas (214 px square, centre 107, 107) and its tools, through DrawView's touch handling.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest extends AppTest {

    @Test
    public void brushStrokeIsRepeatedRoundTheCentreAndMirroredInMirrorMode() {
        DrawView view = drawView(startMain());
        // Four copies, a quarter turn apart.
        PaintInfo.rotateNum = 4;
        stroke(view, 130, 40, 160, 40, 190, 40);
        // (150, 40) turned by 90, 180 and 270 degrees about the centre
        assertTrue(drawn(view, 150, 40) && drawn(view, 174, 150) && drawn(view, 64, 174) && drawn(view, 40, 64));
        assertFalse("its reflection", drawn(view, 150, 174));

        view.clear();
        // Mode 1 adds mirrored copies, among them the reflection of (150, 40) across y = 107.
        PaintInfo.rotateMode = 1;
        stroke(view, 130, 40, 160, 40, 190, 40);
        assertTrue(drawn(view, 150, 174) && drawn(view, 174, 150));
    }

    @Test
    public void filledShapeBrushFillsItsInsideWithTheFillColour() {
        DrawView view = drawView(startMain());
        PaintInfo.rotateNum = 1;
        PaintInfo.brushType = 6;
        // A closed square from 60 to 150 on each axis, ending where it began.
        stroke(view, 60, 60, 150, 60, 150, 150, 60, 150, 60, 60);
        assertEquals(PaintInfo.fillColor, view.drawBitmap.getPixel(105, 105));
        assertFalse(drawn(view, 20, 20));
    }

    @Test
    public void circleBrushDrawsARingFromPressToLiftAndItsReflection() {
        DrawView view = drawView(startMain());
        PaintInfo.rotateNum = 1;
        PaintInfo.rotateMode = 1;
        PaintInfo.brushType = 7;
        // Pressed at (107, 60) and lifted 20 px to the right: a ring of radius 20 about the press
        // point passes (127, 60) and (107, 40), and its reflection across y = 107 is centred at
        // (107, 154).
        stroke(view, 107, 60, 127, 60);
        assertTrue(drawn(view, 127, 60) && drawn(view, 107, 40) && drawn(view, 127, 154));
        assertFalse(drawn(view, 107, 60) || drawn(view, 107, 154));
    }

    @Test
    public void chainBrushDrawsARingAtEachPoint() {
        DrawView view = drawView(startMain());
        PaintInfo.rotateNum = 1;
        PaintInfo.brushType = 10;
        PaintInfo.paintSize = 10;
        stroke(view, 60, 60, 120, 60);
        // The rings pass 10 px to the right of the touched points (60, 60) and (120, 60), while
        // those points stay blank.
        assertTrue(drawn(view, 70, 60) && drawn(view, 130, 60));
        assertFalse(drawn(view, 60, 60));
    }

    @Test
    public void eraserClearsTheStrokeInEveryCopy() {
        DrawView view = drawView(startMain());
        PaintInfo.rotateNum = 4;
        stroke(view, 130, 40, 160, 40, 190, 40);
        PaintInfo.drawMode = 10;
        PaintInfo.eraserType = 2;
        touch(view, MotionEvent.ACTION_DOWN, 140, 40);
        touch(view, MotionEvent.ACTION_MOVE, 160, 40);
        // The bitmap still holds the stroke, yet the rendered view already shows the background
        // where the quarter-turn copy was.
        assertTrue("only a preview while moving", drawn(view, 150, 40) && shown(view, 174, 150) == PaintInfo.bgColor);
        touch(view, MotionEvent.ACTION_UP, 160, 40);
        assertFalse(drawn(view, 150, 40) || drawn(view, 174, 150));
    }

    @Test
    public void bucketFillsTheTouchedRegionUpToItsBorder() {
        DrawView view = drawView(startMain());
        PaintInfo.rotateNum = 1;
        PaintInfo.brushType = 7;
        // A ring of radius 40 about the centre; its right-edge pixel is kept as the border colour.
        stroke(view, 107, 107, 147, 107);
        int border = view.drawBitmap.getPixel(147, 107);
        PaintInfo.drawMode = 30;
        stroke(view, 107, 107);
        assertEquals(PaintInfo.fillColor, view.drawBitmap.getPixel(107, 107));
        assertEquals(border, view.drawBitmap.getPixel(147, 107));
        assertFalse("outside the ring", drawn(view, 20, 20));
    }

    @Test
    public void stickerFollowsTheFingerAndIsStampedInEveryCopyOnLift() {
        MainActivity main = startMain();
        DrawView view = drawView(main);
        PaintInfo.rotateNum = 4;
        PaintInfo.rotateMode = 1;
        PaintInfo.drawMode = 20;
        ArrayList<PathBean> square = new ArrayList<>();
        // An 80 px square path, from 10 to 90 on each axis.
        square.add(new PathBean(PathParser.createPathFromPathData("M10,10 L90,10 L90,90 L10,90 Z")));
        main.setStickerPathList(square);
        touch(view, MotionEvent.ACTION_DOWN, 107, 107);
        touch(view, MotionEvent.ACTION_MOVE, 150, 30);
        assertFalse("only a preview while moving", drawn(view, 150, 30));
        // (150, 30) is offset (43, -77) from the centre; a quarter turn gives (77, 43), so (184,
        // 150), and the reflection gives (150, 184).
        touch(view, MotionEvent.ACTION_UP, 150, 30);
        // its place, turned by 90 degrees, and reflected
        for (int[] p : new int[][]{{150, 30}, {184, 150}, {150, 184}}) {
            assertEquals(PaintInfo.fillColor, view.drawBitmap.getPixel(p[0], p[1]));
        }
    }

    @Test
    public void guideLinesFollowTheSymmetryAndHide() {
        MainActivity main = startMain();
        DrawView view = drawView(main);
        PaintInfo.rotateNum = 4;
        view.refreshGuideLine();
        // (137, 137) lies on the diagonal through the centre and (160, 107) on the horizontal line
        // through it; with four plain copies only the horizontal line carries a guide.
        assertEquals(Color.WHITE, shown(view, 137, 137));
        assertNotEquals(Color.WHITE, shown(view, 160, 107));
        PaintInfo.rotateMode = 1;
        view.refreshGuideLine();
        assertNotEquals("mirror axes between the copies", Color.WHITE, shown(view, 137, 137));
        // showDismiss hides the guide lines, so that pixel shows white again.
        main.showDismiss(null);
        assertEquals(Color.WHITE, shown(view, 160, 107));
    }

    @Test
    public void undoRedoAndClearRestoreTheDrawing() {
        MainActivity main = startMain();
        DrawView view = drawView(main);
        stroke(view, 130, 40, 160, 40, 190, 40);
        main.undo(null);
        assertFalse(drawn(view, 150, 40));
        // A second undo at the first state does nothing, so the stroke stays available to redo.
        main.undo(null);
        main.redo(null);
        assertTrue("undo past the first state keeps what can be redone", drawn(view, 150, 40));

        main.undo(null);
        stroke(view, 130, 80, 160, 80, 190, 80);
        main.redo(null);
        assertFalse("a new stroke empties redo", drawn(view, 150, 40));
        assertTrue(drawn(view, 150, 80));

        main.clear(null);
        // After clear, undo does not bring the second stroke back.
        main.undo(null);
        assertFalse(drawn(view, 150, 80));
    }

    @Test
    public void twoFingersZoomSoThatStrokesLandCloserToTheCentre() {
        DrawView view = drawView(startMain());
        PaintInfo.rotateNum = 1;
        float left = (view.getWidth() - view.getCanvasSize()) / 2f;
        pinch(view);
        // screen x 290 to 320 is canvas x 132 to 147 now, 157 to 187 before
        stroke(view, 290 - left, 107, 305 - left, 107, 320 - left, 107);
        assertTrue(drawn(view, 137, 107));
        assertFalse(drawn(view, 170, 107));
    }

    @Test
    public void aPinchInEraserOrBucketModeLeavesTheDrawingAsItWas() {
        DrawView view = drawView(startMain());
        stroke(view, 130, 40, 160, 40, 190, 40);
        Bitmap before = view.drawBitmap.copy(Bitmap.Config.ARGB_8888, false);
        PaintInfo.drawMode = 10;
        PaintInfo.eraserType = 2;
        touch(view, MotionEvent.ACTION_DOWN, 150, 40);
        touch(view, MotionEvent.ACTION_MOVE, 155, 40);
        pinch(view);
        // The erase begun before the second finger went down was never committed.
        assertTrue("eraser", before.sameAs(view.drawBitmap));
        PaintInfo.drawMode = 30;
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        pinch(view);
        assertTrue("bucket", before.sameAs(view.drawBitmap));
    }

    /** Fingers spread from 80 to 160 px apart around the canvas centre, zoom 2, then lift. */
    private static void pinch(DrawView view) {
        float left = (view.getWidth() - view.getCanvasSize()) / 2f;
        // The second pointer goes down at index 1; the fingers are 80 px apart with their midpoint
        // on the canvas centre x = 107.
        twoFingers(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), left + 67, left + 147);
        // Each finger moves 40 px outward: now 160 px apart, twice the starting spacing.
        twoFingers(view, MotionEvent.ACTION_MOVE, left + 27, left + 187);
        twoFingers(view, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), left + 27, left + 187);
        // The last finger lifts, ending the gesture.
        touch(view, MotionEvent.ACTION_UP, 0, 0);
    }

    private static void twoFingers(DrawView view, int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Distinct pointer ids 0 and 1; both pointers sit on the centre line y = 107.
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[1].x = x1;
        coords[0].y = coords[1].y = 107;
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The pixel shown at canvas point (x, y). */
    private static int shown(DrawView view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The whole view is drawn and x is shifted by the side margin; y needs no shift because
        // touch places the canvas at the view's top.
        return bitmap.getPixel(x + (view.getWidth() - view.getCanvasSize()) / 2, y);
    }
}
