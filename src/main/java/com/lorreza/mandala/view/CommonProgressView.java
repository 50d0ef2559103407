package com.lorreza.mandala.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreza.mandala.R;

/**
 * progressControl counts dialogs shown through this class, so at most one is open at a time.
 * dismissProgressDialog sets it back to 0, or the dismiss listener lowers it when the user closes
 * the dialog.
 */
public class CommonProgressView {
    private static CommonDialog mProgressDialog;
    private static int progressControl = 0;
    public static final int PROGRESS_KEY = 1000;

    public CommonProgressView() {
    }

    public static void showProgressDialog(Context context, Handler handler, int resString) {
        try {
            // While a dialog is already up, further calls do nothing.
            if (progressControl == 0) {
                mProgressDialog = new CommonDialog(context);
                // 0 hides the title bar.
                mProgressDialog.setTitle(0);
                View inflate = LinearLayout.inflate(context, R.layout.window_layout, null);
                TextView text = inflate.findViewById(R.id.progress_message);
                // With 0 the layout's own message text stays.
                if (resString != 0) {
                    text.setText(resString);
                }
                mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // dismissProgressDialog lowers the counter itself and forgets the dialog.
                        if (dialog == mProgressDialog) {
                            CommonProgressView.progressControl--;
                        }
                    }
                });
                mProgressDialog.setContentView(inflate);
                mProgressDialog.setCancelable(true);
                mProgressDialog.setCanceledOnTouchOutside(true);

                if (progressControl == 0) {
                    // The caller's handler gets PROGRESS_KEY after 30 seconds and must dismiss the
                    // dialog if it is still up.
                    if (handler != null) {
                        //dismiss progress in long time
                        handler.sendEmptyMessageDelayed(PROGRESS_KEY, 30000);
                    }
                    mProgressDialog.show();
                    // Counted once shown, so a dialog the window manager refused blocks no later one.
                    progressControl++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                // Lowered here, not in the posted dismiss listener, so a dialog shown right after
                // this call is not held back. A dialog the window manager refused still reports
                // isShowing but was never counted, so the counter is set, not lowered.
                progressControl = 0;
                mProgressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
