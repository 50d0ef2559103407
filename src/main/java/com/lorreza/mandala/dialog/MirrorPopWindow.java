/*
 * Full-width panel for choosing how strokes are repeated. A radio group toggles
 * PaintInfo.rotateMode between 0 and 1, and a seek bar sets PaintInfo.rotateNum. Each change
 * invalidates the embedded MirrorView so its preview redraws from those static fields. The
 * controls start from the current PaintInfo values, so reopening the panel shows the last choice.
 * Tapping the outer root closes the panel, while the inner panel swallows its own clicks.
 */
package com.lorreza.mandala.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.R;
import com.lorreza.mandala.bean.Constant;
import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.view.MirrorView;

public class MirrorPopWindow extends PopupWindow {
    /**
     * Preview view that is redrawn whenever either setting changes.
     */
    MirrorView mirrorView;

    public MirrorPopWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.mirror_pop_layout, null);
        mirrorView = view.findViewById(R.id.mirror_view);
        view.findViewById(R.id.mirror_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Consumes clicks so touches on the inner panel do not close the window
        view.findViewById(R.id.mirror_root1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        RadioGroup radioGroup = view.findViewById(R.id.mirror_group);
        // Any rotateMode other than 0 checks the mirror-and-rotate option.
        if (PaintInfo.rotateMode == 0) {
            radioGroup.check(R.id.mirror_rotate);
        } else {
            radioGroup.check(R.id.mirror_mirror_rotate);
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every checked id other than mirror_rotate maps to mode 1.
                if (checkedId == R.id.mirror_rotate) {
                    PaintInfo.rotateMode = 0;
                } else {
                    PaintInfo.rotateMode = 1;
                }
                mirrorView.invalidate();
            }
        });
        SeekBar seekBar = view.findViewById(R.id.mirror_seekbar);
        // Progress is set before the listener is attached, so restoring the stored count does not
        // trigger a redraw.
        seekBar.setProgress(PaintInfo.rotateNum);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                PaintInfo.rotateNum = progress;
                // A progress of 0 is stored as 1, so rotateNum is at least 1 after any slider
                // move.
                if (PaintInfo.rotateNum < 1) {
                    PaintInfo.rotateNum = 1;
                }
                mirrorView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        // Spans the full width, and the height leaves room for the tool bar.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(MyApp.getmSHeight() - Constant.TOOL_SIZE);
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View showView) {
        showAtLocation(showView, Gravity.TOP | Gravity.LEFT, 0, showView.getHeight());
    }
}
