/*
 * Holds the sticker popup's chosen type and renders sticker icons on demand. Icons are drawn from
 * StickerConstant's path data the first time a type is asked for, then cached per type in a
 * SparseArray. Content adapters are built on those cached bitmaps and cached the same way, so each
 * type is drawn only once per bean. The chosen type starts from PaintInfo.typePos, and setTypePos
 * changes only this bean, not PaintInfo.
 */
package com.lorreza.mandala.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.PathParser;
import android.util.SparseArray;

import com.lorreza.mandala.adapter.StickerContentAdapter;
import com.lorreza.mandala.util.UiUtil;

/**
 * The sticker popup's state: the selected type, and per type its icons and content adapter.
 */
public class StickerBean {
    private Context context;
    private int iconWidth;
    private int typePos = PaintInfo.typePos;
    private SparseArray<Bitmap[]> icons = new SparseArray<>();
    private SparseArray<StickerContentAdapter> contentAdapters = new SparseArray<>();

    public StickerBean(Context context, int iconWidth) {
        this.context = context;
        this.iconWidth = iconWidth;
    }

    public int getTypePos() {
        return typePos;
    }

    public void setTypePos(int typePos) {
        this.typePos = typePos;
    }

    /**
     * Returns the cached adapter for type, or else wraps that type's bitmaps from getIcons in
     * drawables and caches a new adapter; a type outside the sticker list fails inside getIcons.
     */
    public StickerContentAdapter getContentAdapter(int type) {
        StickerContentAdapter adapter = contentAdapters.get(type);
        if (adapter == null) {
            Bitmap[] bitmaps = getIcons(type);
            Drawable[] drawables = new Drawable[bitmaps.length];
            for (int i = 0; i < bitmaps.length; i++) {
                drawables[i] = new BitmapDrawable(context.getResources(), bitmaps[i]);
            }
            adapter = new StickerContentAdapter(context, drawables);
            contentAdapters.put(type, adapter);
        }
        return adapter;
    }

    /**
     * The stickers of one type, each drawn into an iconWidth square.
     */
    public Bitmap[] getIcons(int type) {
        Bitmap[] bitmaps = icons.get(type);
        if (bitmaps == null) {
            String[][] stickers = StickerConstant.getStickerList().get(type);
            bitmaps = new Bitmap[stickers.length];
            for (int i = 0; i < stickers.length; i++) {
                bitmaps[i] = drawIcon(stickers[i]);
            }
            icons.put(type, bitmaps);
        }
        return bitmaps;
    }

    private Bitmap drawIcon(String[] pathData) {
        Bitmap bitmap = UiUtil.getBitmap(iconWidth, iconWidth, Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        // A tenth of the side stays free on each edge, and the scale maps the 0-100 path box onto
        // the remaining 80 percent; for example, iconWidth 120 gives padding 12 and scale 96 / 100
        // = 0.96.
        float padding = iconWidth * 0.1f;
        canvas.translate(padding, padding);
        canvas.scale((iconWidth - 2 * padding) / 100, (iconWidth - 2 * padding) / 100);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(0xFFFFE082);
        // The width 4 is in path units because it applies under the canvas scale, so at iconWidth
        // 120 the outline is about 4 * 0.96 = 3.84 px.
        Paint outline = UiUtil.createPaint();
        outline.setColor(0xFF5D4037);
        outline.setStrokeWidth(4);
        for (String data : pathData) {
            // Each string of a sticker is parsed and drawn on its own, fill first and outline
            // second, so later paths cover earlier ones.
            Path path = PathParser.createPathFromPathData(data);
            canvas.drawPath(path, fill);
            canvas.drawPath(path, outline);
        }
        return bitmap;
    }
}
