/*
 * Shows the given icons of one sticker type as a grid; StickerBean builds one per type and caches
 * it.
 */
package com.lorreza.mandala.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The stickers of one type.
 */
public class StickerContentAdapter extends PictureAdapter {
    public StickerContentAdapter(Context context, Drawable[] icons) {
        super(context, icons);
    }
}
