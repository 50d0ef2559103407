package com.lorreza.mandala.adapter;

import android.content.Context;

import com.lorreza.mandala.R;

/**
 * The three erasers, small, medium and large: position = PaintInfo.eraserType.
 */
public class EraserAdapter extends PictureAdapter {
    public EraserAdapter(Context context) {
        super(context, new int[]{R.drawable.eraser_small, R.drawable.eraser_medium, R.drawable.eraser_large});
    }
}
