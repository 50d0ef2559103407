/*
 * A seek bar from 0 to MAX_WIDTH that writes the brush width straight into the static
 * PaintInfo.paintSize, so every reader of that field sees each change at once.
 */
package com.lorreza.mandala.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.callback.WidthCallback;

/**
 * Sets PaintInfo.paintSize, at least 1, and reports each change to the callback.
 */
public class WidthView extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    private static final int MAX_WIDTH = 60;
    private WidthCallback callback;

    public WidthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX_WIDTH);
        // Set before the listener is attached, so the starting value triggers no callback.
        setProgress(PaintInfo.paintSize);
        setOnSeekBarChangeListener(this);
    }

    public void setCallback(WidthCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A bar at 0 still stores 1, so paintSize runs from 1 to 60.
        PaintInfo.paintSize = Math.max(1, progress);
        if (callback != null) {
            callback.setText(PaintInfo.paintSize);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
