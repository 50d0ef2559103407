/*
 * Popup with a grid of eraser choices that reuses the brush layout. A tap sets PaintInfo.drawMode
 * to 10, stores the position as PaintInfo.eraserType and closes the popup.
 */
package com.lorreza.mandala.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lorreza.mandala.R;
import com.lorreza.mandala.adapter.EraserAdapter;
import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.util.UiUtil;

public class EraserPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    public EraserPopWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.brush_pop_layout, null);
        GridView gridView = view.findViewById(R.id.brush_grid);
        gridView.setAdapter(new EraserAdapter(context));
        gridView.setOnItemClickListener(this);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        // Width is three 70 dp cells converted to pixels, and the height wraps the grid content.
        setWidth(UiUtil.dp2px(context, 70) * 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View showView) {
        // Opens at the window's left edge, shifted down by the anchor's height.
        showAtLocation(showView, Gravity.TOP | Gravity.LEFT, 0, showView.getHeight());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both fields are static, so the choice outlasts this popup and is seen by any later
        // instance.
        PaintInfo.drawMode = 10;
        PaintInfo.eraserType = position;
        dismiss();
    }
}
