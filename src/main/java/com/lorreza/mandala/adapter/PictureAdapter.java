/*
 * Supplies a grid with one padded image per drawable, where an item's position is its index in the
 * drawable array. The constructor taking resource ids loads them through the context into a fresh
 * array, the one taking drawables keeps the given array, and the no-argument form uses the brush
 * icons. Subclasses only choose the pictures, and StickerAdapter adds cell size and a highlight.
 */
package com.lorreza.mandala.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorreza.mandala.R;
import com.lorreza.mandala.util.UiUtil;

/**
 * A grid of pictures; by default the eleven brushes, position = PaintInfo.brushType.
 */
public class PictureAdapter extends BaseAdapter {
    private static final int[] BRUSHES = {R.drawable.brush_line, R.drawable.brush_dash, R.drawable.brush_dot,
            R.drawable.brush_blur, R.drawable.brush_glow, R.drawable.brush_rough, R.drawable.brush_fill,
            R.drawable.brush_circle, R.drawable.brush_disc, R.drawable.brush_dot_circle, R.drawable.brush_chain};

    private Context context;
    private Drawable[] pictures;

    public PictureAdapter(Context context) {
        this(context, BRUSHES);
    }

    /**
     * Delegates first with an empty array of the right length, so pictures is set before the loop
     * fills it; pictureIds must not be null.
     */
    protected PictureAdapter(Context context, int[] pictureIds) {
        this(context, new Drawable[pictureIds.length]);
        for (int i = 0; i < pictureIds.length; i++) {
            pictures[i] = context.getDrawable(pictureIds[i]);
        }
    }

    public PictureAdapter(Context context, Drawable[] pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    @Override
    public int getCount() {
        return pictures.length;
    }

    @Override
    public Object getItem(int position) {
        return pictures[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; padding and image are set every
        // time because a recycled view may still show another item's picture.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int padding = UiUtil.dp2px(context, 6);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageDrawable(pictures[position]);
        return imageView;
    }
}
