package com.lorreza.mandala.bean;

import android.graphics.Color;

/**
 * Drawing state written by the tool popups and read by the paints.
 */
public class PaintInfo {
    /** 0 line, 1 dashed, 2 dotted, 3 soft, 4 glow, 5 rough, 6 filled shape, 7 circle, 8 disc, 9 dotted circle, 10 circle chain. */
    public static int brushType;
    /** 0 brush, 10 eraser, 20 sticker, 30 bucket. */
    public static int drawMode;
    /** 0 small, 1 medium, 2 large. */
    public static int eraserType;
    /** 0 plain, 1 linear, 2 radial, 3 sweep gradient into white, 4 to 6 the same in rainbow colours. */
    public static int paintColorMode;
    /** 0 rotate, 1 mirror and rotate. */
    public static int rotateMode;
    /** Copies around the centre, at least 1. */
    public static int rotateNum;
    public static int paintSize;
    public static int paintColor;
    public static int bgColor;
    public static int fillColor;
    /** The sticker type and the sticker within it. */
    public static int typePos;
    public static int contentPos;

    static {
        initPaintInfo();
    }

    public static void initPaintInfo() {
        brushType = 0;
        drawMode = 0;
        eraserType = 0;
        paintColorMode = 0;
        rotateMode = 0;
        rotateNum = 8;
        paintSize = 4;
        paintColor = 0xFF1565C0;
        bgColor = Color.WHITE;
        fillColor = 0xFFFFC107;
        typePos = 0;
        contentPos = 0;
    }

    /**
     * The angle between two copies, e.g. 45 for 8 copies.
     */
    public static float getDegree() {
        return 360f / rotateNum;
    }

    /**
     * The angle between guide lines: in mirror mode the mirror axes lie halfway between copies.
     */
    public static float getDegreeForGuide() {
        return rotateMode == 1 ? getDegree() / 2 : getDegree();
    }

    public static boolean isCircleType() {
        return brushType == 7 || brushType == 8 || brushType == 9;
    }
}
