/*
 * Lists the seven colour-mode drawables by resource id and leaves loading and showing them to
 * PictureAdapter, so the array order decides which mode each grid position selects.
 */
package com.lorreza.mandala.adapter;

import android.content.Context;

import com.lorreza.mandala.R;

/**
 * The seven colour modes: position = PaintInfo.paintColorMode.
 */
public class ShaderAdapter extends PictureAdapter {
    public ShaderAdapter(Context context) {
        super(context, new int[]{R.drawable.shader_plain, R.drawable.shader_linear, R.drawable.shader_radial,
                R.drawable.shader_sweep, R.drawable.shader_rainbow_linear, R.drawable.shader_rainbow_radial,
                R.drawable.shader_rainbow_sweep});
    }
}
