/*
 * Popup that lists brush choices in a grid. A tap stores the cell position as PaintInfo.brushType,
 * sets PaintInfo.drawMode to 0 and closes the popup, so the choice lives on in those static
 * fields.
 */
package com.lorreza.mandala.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.R;
import com.lorreza.mandala.adapter.PictureAdapter;
import com.lorreza.mandala.bean.Constant;
import com.lorreza.mandala.bean.PaintInfo;

public class BrushPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    public BrushPopWindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.brush_pop_layout, null);
        GridView gridView = view.findViewById(R.id.brush_grid);
        gridView.setAdapter(new PictureAdapter(context));
        gridView.setOnItemClickListener(this);
        setBackgroundDrawable(new BitmapDrawable());
        setContentView(view);
        // Width is 0.382 of the screen width, so 1080 px gives 412 px after truncation. Height
        // fills the screen minus the Constant.TOOL_SIZE tool bar.
        setWidth((int) (MyApp.getmSWidth() * 0.382F));
        setHeight(MyApp.getmSHeight() - Constant.TOOL_SIZE);
        // The popup takes no focus, so the screen behind keeps its input, and touches outside the
        // popup dismiss it.
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View showView) {
        // Placed with top-left gravity and pushed down by the anchor's height, so it opens just
        // below that view.
        showAtLocation(showView, Gravity.TOP | Gravity.LEFT, 0, showView.getHeight());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PaintInfo.brushType = position;
        PaintInfo.drawMode = 0;
        dismiss();
    }
}
