/*
 * Wraps any dialog content in a shared frame inflated from common_dialog: a title TextView above
 * the LinearLayout contentLayout, which receives the caller's view. The two public constructors
 * build this frame through commonOperate and show the toast_str title by default. setContentView
 * then installs the frame as the window content and appends the given view inside it. The title
 * methods change, resize or hide the header.
 */
package com.lorreza.mandala.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreza.mandala.R;
import com.lorreza.mandala.util.UiUtil;

public class CommonDialog extends Dialog {
    private static final String TAG = "CommonDialog";
    protected LinearLayout contentLayout;
    protected View contentView;
    private LayoutInflater inflater;
    private Context mContext;
    private TextView title;

    /**
     * This constructor skips commonOperate, so title, contentLayout and contentView stay null and
     * the title and content methods cannot be used on a dialog built with it.
     */
    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        commonOperate(context);
    }

    public CommonDialog(Context context) {
        super(context, R.style.theme_dialog_alert);
        commonOperate(context);
    }

    /**
     * Must run before any title or content method, since those methods read the views found here.
     */
    private void commonOperate(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(this.mContext);
        this.contentView = this.inflater.inflate(R.layout.common_dialog, null);
        this.title = this.contentView.findViewById(R.id.common_title);
        this.title.setText(R.string.toast_str);
        this.contentLayout = this.contentView.findViewById(R.id.common_content);
    }

    private void setBackground() {
        this.contentLayout.setBackgroundResource(R.drawable.white_corner);
    }

    public void setHeaderViewBackGround(int color) {
        this.title.setBackgroundColor(color);
    }


    /**
     * 0 hides the title with GONE, -1 keeps the current text, and any other value is taken as a
     * string resource id; a hidden title is never made visible again here.
     */
    public void setTitle(int resid) {
        if (resid == 0) {
            this.title.setVisibility(View.GONE);
        } else if (resid != -1) {
            this.title.setText(resid);
        }
    }

    public void setTitleSize(int size) {
        this.title.setTextSize(size);
    }

    /**
     * When UiUtil.isStringNull reports the text as null or empty, the header is hidden rather than
     * left blank.
     */
    public void setTitle(String title) {
        if (UiUtil.isStringNull(title)) {
            this.title.setVisibility(View.GONE);
        } else {
            this.title.setText(title);
        }
    }

    /**
     * Installs the frame, not the given view, as the window content; the view is appended to
     * contentLayout, so a second call adds a second child below the first.
     */
    public void setContentView(View view) {
        super.setContentView(this.contentView);
        this.contentLayout.addView(view);
    }
}
