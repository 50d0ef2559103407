package com.lorreza.mandala.bean;

import android.graphics.Bitmap;

/**
 * A snapshot of the drawing layer kept by UnRedoPlugin.
 */
public class UndoBean {
    private Bitmap bitmap;

    public UndoBean(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
