// Stand-in for the Pangle ad SDK, which no registry serves: only the members this app calls.
// The splash is a plain coloured View with a word; it reports its time over a few seconds after it shows.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {
    public static final long SHOW_TIME = 3000;
    private final View view;

    TTSplashAd(Context context) {
        TextView text = new TextView(context);
        text.setText("AD");
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(0xFF6EC1FA);
        view = text;
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        TTAdNative.post(() -> listener.onAdShow(view, 0));
        new Handler(Looper.getMainLooper()).postDelayed(listener::onAdTimeOver, SHOW_TIME);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
