/*
 * Opens each toolbar popup on the main screen, picks an item or moves a control in it, and checks
 * the static PaintInfo fields and the visible rows the pick changes. Popup grids are clicked
 * through the inherited pick helper and popup contents are reached through latestPopup. Some
 * checks draw the DrawView into a bitmap or make a stroke, so the effect on screen is checked as
 * well as the stored field.
 */
package com.lorreza.mandala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.ui.MainActivity;
import com.lorreza.mandala.view.DrawView;
import com.lorreza.mandala.view.colorpick.ColorPickerDialog;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The tool popups, opened through the main screen's toolbar handlers as a tap opens them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupTest extends AppTest {

    @Test
    public void brushEraserAndColourModePicksSetTheToolAndItsRows() {
        MainActivity main = startMain();
        View fillRow = main.findViewById(R.id.draw_fill_color_root);
        // The top toolbar view serves only as the popup's anchor.
        main.showBrushPop(main.findViewById(R.id.top_root));
        // Brush 6 sets brushType to 6 and makes the fill-colour row visible.
        pick(R.id.brush_grid, 6);
        assertEquals(6, PaintInfo.brushType);
        assertEquals(View.VISIBLE, fillRow.getVisibility());

        // The eraser popup reuses brush_grid; a pick there sets drawMode 10 and eraserType, and
        // hides the fill row.
        main.eraser(main.findViewById(R.id.top_root));
        pick(R.id.brush_grid, 2);
        assertEquals(10, PaintInfo.drawMode);
        assertEquals(2, PaintInfo.eraserType);
        assertEquals(View.GONE, fillRow.getVisibility());

        main.showBrushPop(main.findViewById(R.id.top_root));
        // Picking brush 0 from the brush popup switches drawMode back from the eraser's 10 to 0.
        pick(R.id.brush_grid, 0);
        assertEquals(0, PaintInfo.drawMode);
        main.showPaintShaderDialog(main.findViewById(R.id.top_root));
        pick(R.id.brush_grid, 4);
        assertEquals(4, PaintInfo.paintColorMode);
        DrawView view = drawView(main);
        PaintInfo.rotateNum = 1;
        // A stroke along y 107 from x 60 to 150; pixel (100, 107) lies on it and must differ from
        // paintColor in colour mode 4.
        stroke(view, 60, 107, 107, 107, 150, 107);
        assertNotEquals("rainbow, not the paint colour", PaintInfo.paintColor, view.drawBitmap.getPixel(100, 107));
    }

    @Test
    public void widthSeekBarSetsThePaintSize() {
        MainActivity main = startMain();
        main.showSetWidthDialog(main.findViewById(R.id.top_root));
        View content = latestPopup().getContentView();
        ((SeekBar) content.findViewById(R.id.width_seekbar)).setProgress(20);
        // Progress 20 gives size 20 and the label "width: 20".
        assertEquals(20, PaintInfo.paintSize);
        assertEquals("width: 20", ((TextView) content.findViewById(R.id.width_text)).getText().toString());
        ((SeekBar) content.findViewById(R.id.width_seekbar)).setProgress(0);
        // Progress 0 gives size 1, never 0.
        assertEquals(1, PaintInfo.paintSize);
    }

    @Test
    public void colourPicksSetBackgroundPaintAndFill() {
        MainActivity main = startMain();
        main.showBgColorDialog(main.findViewById(R.id.top_root));
        pick(R.id.color_grid, 5);
        assertEquals(ColorPickerDialog.COLORS[5], PaintInfo.bgColor);
        DrawView view = drawView(main);
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // A point 20 px right of the view's centre and 20 px down shows the new background colour.
        assertEquals(ColorPickerDialog.COLORS[5], shown.getPixel(view.getWidth() / 2 + 20, 20));

        // Set to a non-zero mode first so the reset to 0 by a plain colour pick can be seen.
        PaintInfo.paintColorMode = 5;
        main.showPaintColorDialog(main.findViewById(R.id.draw_stroke_color_root));
        pick(R.id.color_grid, 7);
        assertEquals(ColorPickerDialog.COLORS[7], PaintInfo.paintColor);
        assertEquals(0, PaintInfo.paintColorMode);

        main.showFillColorDialog(main.findViewById(R.id.draw_fill_color_root));
        pick(R.id.color_grid, 9);
        assertEquals(ColorPickerDialog.COLORS[9], PaintInfo.fillColor);
        // A fill colour pick also closes its popup.
        assertFalse(latestPopup().isShowing());
    }

    @Test
    public void symmetryPopupSetsCopiesAndMirrorModeAndRedrawsTheGuide() {
        MainActivity main = startMain();
        DrawView view = drawView(main);
        main.showMirrorDialog(main.findViewById(R.id.top_root));
        View content = latestPopup().getContentView();
        ((SeekBar) content.findViewById(R.id.mirror_seekbar)).setProgress(6);
        ((RadioGroup) content.findViewById(R.id.mirror_group)).check(R.id.mirror_mirror_rotate);
        // Six copies with the mirror-rotate radio give rotateNum 6 and rotateMode 1, and the guide
        // angle comes out at 30 degrees.
        assertEquals(6, PaintInfo.rotateNum);
        assertEquals(1, PaintInfo.rotateMode);
        assertEquals(30f, PaintInfo.getDegreeForGuide(), 0.001f);
        ((SeekBar) content.findViewById(R.id.mirror_seekbar)).setProgress(0);
        // Progress 0 still leaves one copy.
        assertEquals(1, PaintInfo.rotateNum);

        // Restored to 6 because the seek bar just set it to 1; dismissing the popup then redraws
        // the guide.
        PaintInfo.rotateNum = 6;
        latestPopup().dismiss();
        idle();
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shown));
        // The canvas is centred horizontally in the view, so this is the canvas's left edge in
        // view coordinates.
        int left = (view.getWidth() - view.getCanvasSize()) / 2;
        assertNotEquals("a guide line at 30 degrees", 0xFFFFFFFF, shown.getPixel(left + 150, 132));
    }

    @Test
    public void stickerAfterTheFourthNeedsTheRewardVideoOnceTwoDaysHavePassed() {
        MainActivity main = startMain();
        main.sticker(main.findViewById(R.id.top_root));
        // A sticker pick sets drawMode 20 and stores its position in contentPos.
        pick(R.id.sticker_grid, 2);
        assertEquals(20, PaintInfo.drawMode);
        assertEquals(2, PaintInfo.contentPos);

        main.sticker(main.findViewById(R.id.top_root));
        pick(R.id.sticker_grid, 5);
        assertEquals("before two days: at once", 5, PaintInfo.contentPos);

        // Past two days the ad gate applies; drawMode is cleared so the later change to 20 shows
        // it came from the video.
        installedDaysAgo(3);
        PaintInfo.drawMode = 0;
        main.sticker(main.findViewById(R.id.top_root));
        pick(R.id.sticker_type_grid, 1);
        // Content 4 of type 1 shows the look_ad1 toast and leaves drawMode at 0 until idle runs
        // the reward callback.
        pick(R.id.sticker_grid, 4);
        assertEquals(main.getString(R.string.look_ad1), ShadowToast.getTextOfLatestToast());
        assertEquals(0, PaintInfo.drawMode);
        idle();
        assertEquals("after the video", 20, PaintInfo.drawMode);
        assertEquals(1, PaintInfo.typePos);
        assertEquals(4, PaintInfo.contentPos);
        // With a sticker chosen the fill and stroke colour rows show and the stroke shader row is
        // hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.draw_fill_color_root).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.draw_stroke_color_root).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.draw_stroke_shader_root).getVisibility());
    }
}
