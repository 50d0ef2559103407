/*
 * On each start, chooses between the one-time agreement dialog and the splash screen by the
 * AGREE_SECRET flag kept in MyApp.mSettings. Accepting stores the flag, runs MyApp.initRes and
 * goes on to the splash, so later starts skip the dialog; declining just finishes this activity.
 * The handler is shared with the splash ad code, which receives it in loadSplashAd.
 */
package com.lorreza.mandala.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lorreza.mandala.BaseActivity;
import com.lorreza.mandala.MyApp;
import com.lorreza.mandala.R;
import com.lorreza.mandala.ad.AdChangeFileUtil;
import com.lorreza.mandala.ad.DYSplashAd;

/**
 * The start: the privacy agreement on first launch, then the splash ad. Without an ad, message 0
 * opens the main screen after SPLASH_DELAY; an ad cancels it and opens the main screen itself.
 */
public class SplashActivity extends BaseActivity {
    public static final long SPLASH_DELAY = 3000;

    /**
     * Bound to the main looper, so message 0 is handled on the UI thread whichever thread sends
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApp.mSettings.getBoolean(MyApp.AGREE_SECRET, false)) {
            showSplash();
        } else {
            showAgreement();
        }
    }

    private void showAgreement() {
        final Dialog dialog = new Dialog(this, R.style.theme_dialog_alert);
        View view = View.inflate(this, R.layout.two_button_layout, null);
        ((TextView) view.findViewById(R.id.two_button_text)).setText(R.string.agreement_text);
        view.findViewById(R.id.cancel_button).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        view.findViewById(R.id.confirm_button).setOnClickListener(v -> {
            MyApp.mSettings.edit().putBoolean(MyApp.AGREE_SECRET, true).apply();
            MyApp.initRes(this);
            dialog.dismiss();
            showSplash();
        });
        view.setBackgroundResource(R.drawable.white_corner);
        dialog.setContentView(view);
        // The back key cannot close the dialog, so the user must press one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showSplash() {
        setContentView(R.layout.splash_layout);
        // The timer starts before the ad loads, so the main screen still opens if the ad never
        // arrives.
        handler.sendEmptyMessageDelayed(0, SPLASH_DELAY);
        // The ad switch saved on an earlier run picks the splash ad id.
        AdChangeFileUtil.readAdChangeFile();
        DYSplashAd.loadSplashAd(this, findViewById(R.id.splash_container), findViewById(R.id.splash_skip), handler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 0, so a splash closed early does not open the main screen later.
        handler.removeMessages(0);
    }
}
