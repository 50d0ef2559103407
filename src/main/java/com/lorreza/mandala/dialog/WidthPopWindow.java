/*
 * Popup that shows a WidthView slider with a text label of the current width. The slider reports
 * each width through WidthCallback.setText, which rewrites the label and then asks the
 * WidthInteface owner to refresh. The label is first filled from PaintInfo.paintSize during
 * construction.
 */
package com.lorreza.mandala.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.R;
import com.lorreza.mandala.bean.Constant;
import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.callback.WidthCallback;
import com.lorreza.mandala.view.WidthView;

public class WidthPopWindow extends PopupWindow implements WidthCallback {
    TextView width_text;
    WidthView widthView;
    WidthInteface mInteface;

    /**
     * The listener is stored before initView, so the first setText call during construction
     * already notifies it.
     */
    public WidthPopWindow(Context context, WidthInteface inteface) {
        super(context);
        mInteface = inteface;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.set_width_layout, null);
        width_text = view.findViewById(R.id.width_text);
        // width_text must be found before this call. A paintSize of 12, for example, shows "width:
        // 12".
        setText(PaintInfo.paintSize);
        widthView = view.findViewById(R.id.width_seekbar);
        widthView.setCallback(this);
        setContentView(view);
        setPopInfo();
    }

    private void setPopInfo() {
        setBackgroundDrawable(new BitmapDrawable());
        setWidth((int) (MyApp.getmSWidth() * 0.382F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void show(View showView) {
        // Anchored top-right, Constant.TOOL_SIZE pixels in from the right edge and shifted down by
        // the anchor's height.
        showAtLocation(showView, Gravity.TOP | Gravity.RIGHT, Constant.TOOL_SIZE, showView.getHeight());
    }

    @Override
    public void setText(int width) {
        width_text.setText("width: " + width);
        // A null listener is allowed, and the label still updates.
        if (mInteface != null) {
            mInteface.refresh();
        }
    }

    public interface WidthInteface {
        void refresh();
    }


}
