package com.lorreza.mandala;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lorreza.mandala.ad.AdChangeFileUtil;
import com.lorreza.mandala.ad.AdCountControl;
import com.lorreza.mandala.bean.Constant;
import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.ui.MainActivity;
import com.lorreza.mandala.view.DrawView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The host's part for the tests: a small landscape screen, the app's static state as at a fresh
 * start, the main screen as a user reaches it, and touches in canvas coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h270dp-land-mdpi")
public abstract class AppTest {
    protected static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void freshStart() {
        PaintInfo.initPaintInfo();
        AdCountControl.get().refreshCount();
        AdChangeFileUtil.adChange = new String[]{"3", "0", "0", "0", "0"};
        installedDaysAgo(0);
    }

    /** Sets when the app was first installed and last updated. */
    protected static void installedDaysAgo(double days) {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.firstInstallTime = info.lastUpdateTime = System.currentTimeMillis() - (long) (days * DAY);
    }

    /** The main screen of a user who agreed earlier and granted the storage permission. */
    protected static MainActivity startMain() {
        MyApp.mSettings.edit().putBoolean(MyApp.AGREE_SECRET, true).apply();
        MyApp.initRes(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        idle();
        return main;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static DrawView drawView(MainActivity main) {
        return (DrawView) ((RelativeLayout) main.findViewById(R.id.draw_root)).getChildAt(0);
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Picks an item of the latest popup's grid, as a tap on it does. */
    protected static void pick(int gridId, int position) {
        GridView grid = latestPopup().getContentView().findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** A touch at canvas point (x, y): the canvas stands centred in the view, at rate 1. */
    protected static void touch(DrawView view, int action, float x, float y) {
        float left = (MyApp.getmSWidth() - MyApp.getmSHeight() + Constant.TOOL_SIZE) / 2f;
        MotionEvent event = MotionEvent.obtain(0, 0, action, x + left, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** A stroke through the given canvas points: x0, y0, x1, y1, ... */
    protected static void stroke(DrawView view, float... points) {
        touch(view, MotionEvent.ACTION_DOWN, points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            touch(view, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        }
        touch(view, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
    }

    protected static boolean drawn(DrawView view, float x, float y) {
        return view.drawBitmap.getPixel((int) x, (int) y) != 0;
    }
}
