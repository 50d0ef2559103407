/*
 * Holds three fixed groups of stickers and hands them out as a list whose index is the sticker
 * type. Each sticker is one or more path-data strings in a 0-100 coordinate box, so StickerBean
 * can scale every sticker by the same factor. Stickers with several strings are drawn path by
 * path, each with its own fill and outline.
 */
package com.lorreza.mandala.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The stickers by type. A sticker is an array of SVG path-data strings in a 0-100 box.
 */
public class StickerConstant {
    /**
     * Each of the three groups holds six stickers, and a sticker's index within its array is its
     * position in that type's content grid.
     */
    private static final String[][] SHAPES = {
            {"M10,10 L90,10 L90,90 L10,90 Z"},
            {"M50,5 L95,90 L5,90 Z"},
            {"M50,2 L98,50 L50,98 L2,50 Z"},
            {"M25,7 L75,7 L100,50 L75,93 L25,93 L0,50 Z"},
            {"M50,2 L61,38 L98,38 L68,60 L79,96 L50,74 L21,96 L32,60 L2,38 L39,38 Z"},
            {"M35,5 L65,5 L65,35 L95,35 L95,65 L65,65 L65,95 L35,95 L35,65 L5,65 L5,35 L35,35 Z"},
    };
    private static final String[][] NATURE = {
            {"M50,90 C10,60 0,35 15,20 C30,5 45,15 50,28 C55,15 70,5 85,20 C100,35 90,60 50,90 Z"},
            {"M50,2 Q95,50 50,98 Q5,50 50,2 Z"},
            {"M50,2 Q85,50 80,70 A30,30 0 0,1 20,70 Q15,50 50,2 Z"},
            {"M60,5 A45,45 0 1,0 95,70 A35,35 0 1,1 60,5 Z"},
            {"M50,5 Q68,25 50,45 Q32,25 50,5 Z", "M95,50 Q75,68 55,50 Q75,32 95,50 Z",
                    "M50,95 Q32,75 50,55 Q68,75 50,95 Z", "M5,50 Q25,32 45,50 Q25,68 5,50 Z"},
            {"M25,50 A25,25 0 1,1 75,50 A25,25 0 1,1 25,50 Z", "M45,2 L55,2 L50,18 Z", "M45,98 L55,98 L50,82 Z",
                    "M2,45 L2,55 L18,50 Z", "M98,45 L98,55 L82,50 Z"},
    };
    private static final String[][] ORNAMENTS = {
            {"M5,50 A45,45 0 1,1 95,50 A45,45 0 1,1 5,50 Z", "M30,50 A20,20 0 1,1 70,50 A20,20 0 1,1 30,50 Z"},
            {"M2,50 Q50,0 98,50 Q50,100 2,50 Z", "M35,50 A15,15 0 1,1 65,50 A15,15 0 1,1 35,50 Z"},
            {"M5,40 L60,40 L60,20 L95,50 L60,80 L60,60 L5,60 Z"},
            {"M60,2 L20,55 L45,55 L35,98 L80,40 L55,40 Z"},
            {"M5,40 Q27,10 50,40 T95,40 L95,60 Q72,90 50,60 T5,60 Z"},
            {"M20,90 L20,50 A30,30 0 0,1 80,50 L80,90 Z"},
    };

    /**
     * A new list is built on each call around the same three arrays; the order of the adds fixes
     * the type index, so, for example, type 1 is NATURE.
     */
    public static List<String[][]> getStickerList() {
        List<String[][]> list = new ArrayList<>();
        list.add(SHAPES);
        list.add(NATURE);
        list.add(ORNAMENTS);
        return list;
    }
}
