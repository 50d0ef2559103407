/*
 * A dialog whose whole content is the my_progress_dialog layout, installed by commonOperate when
 * it is built. Only the one-argument constructor also lets back and an outside touch cancel it.
 * The protected constructor sets no content, and the layout's common_content container is open to
 * subclasses through contentLayout.
 */
package com.lorreza.mandala.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lorreza.mandala.R;

public class MyProgressDialog extends Dialog {
    private static final String TAG = "MyProgressDialog";
    protected LinearLayout contentLayout;
    protected View contentView;
    private LayoutInflater inflater;
    private Context mContext;

    protected MyProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
        commonOperate(context);
    }

    public MyProgressDialog(Context context) {
        super(context, R.style.theme_dialog_alert);
        commonOperate(context);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    private void commonOperate(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(this.mContext);
        this.contentView = this.inflater.inflate(R.layout.my_progress_dialog, null);
        this.contentLayout = this.contentView.findViewById(R.id.common_content);
        // Calls the Dialog method directly, so the content is in place as soon as the constructor
        // returns.
        super.setContentView(this.contentView);
    }
}
