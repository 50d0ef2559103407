/*
 * Popup with a three-column grid of colour modes from ShaderAdapter. A tap stores the position in
 * PaintInfo.paintColorMode and closes the popup.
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
import com.lorreza.mandala.adapter.ShaderAdapter;
import com.lorreza.mandala.bean.Constant;
import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.util.UiUtil;

public class ShaderPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    public ShaderPopWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.brush_pop_layout, null);
        GridView gridView = view.findViewById(R.id.brush_grid);
        // Three columns match the width set below, which is three 80 dp cells.
        gridView.setNumColumns(3);
        gridView.setAdapter(new ShaderAdapter(context));
        gridView.setOnItemClickListener(this);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        setWidth(UiUtil.dp2px(context, 80) * 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View showView) {
        // With right gravity the x offset counts from the right edge. The popup therefore sits
        // Constant.TOOL_SIZE pixels in from the right, and below the anchor by the anchor's
        // height.
        showAtLocation(showView, Gravity.TOP | Gravity.RIGHT, Constant.TOOL_SIZE, showView.getHeight());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PaintInfo.paintColorMode = position;
        dismiss();
    }
}
