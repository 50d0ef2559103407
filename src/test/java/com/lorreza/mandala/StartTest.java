/*
 * Checks the first start, the agreement dialog and the splash, and the UiUtil rules they use:
 * permission checks, the two-day checks and saveBitmap's result code. firstLaunch clears the
 * stored settings before each test, so every test starts without consent unless it stores it
 * itself. Time-based splash steps are driven by advancing the main looper, and install age by the
 * inherited installedDaysAgo helper.
 */
package com.lorreza.mandala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorreza.mandala.ad.AdChangeFileUtil;
import com.lorreza.mandala.ad.AdCountControl;
import com.lorreza.mandala.ui.MainActivity;
import com.lorreza.mandala.ui.SplashActivity;
import com.lorreza.mandala.util.UiUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * The start: the agreement, the splash, and the rules of UiUtil that the start and the saves rest on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Before
    public void firstLaunch() {
        // Clearing all settings removes AGREE_SECRET, so the splash shows the agreement dialog
        // again.
        MyApp.mSettings.edit().clear().commit();
    }

    @Test
    public void agreeingStoresTheConsentAndShowsTheSplashAd() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idle();
        assertTrue(MyApp.mSettings.getBoolean(MyApp.AGREE_SECRET, false));
        // After consent the splash container holds one child view and the skip control stays
        // invisible.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.splash_skip).getVisibility());
    }

    @Test
    public void decliningClosesTheApp() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(MyApp.mSettings.getBoolean(MyApp.AGREE_SECRET, false));
    }

    @Test
    public void withoutAnAdTheSplashOpensTheMainScreenAfterItsDelay() {
        MyApp.mSettings.edit().putBoolean(MyApp.AGREE_SECRET, true).commit();
        // MAX_COUNT + 1 saved loads put the count past the cap, so the splash has no ad to show.
        for (int i = 0; i <= AdCountControl.MAX_COUNT; i++) {
            AdCountControl.get().saveCount();
        }
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // 100 ms before SPLASH_DELAY nothing has started; the remaining 100 ms starts the main
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY - 100));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storagePermissionIsRequestedUntilGranted() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Without the permission the main screen requests it with request code 0.
        assertEquals(0, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(UiUtil.checkAndRequestPermission(main, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}));
        // Any result other than 0 (PERMISSION_GRANTED) fails the check; -1 is PERMISSION_DENIED.
        assertFalse(UiUtil.hasAllPermissionsGranted(new int[]{0, -1}));
    }

    @Test
    public void twoDayChecksCountFromInstallAndFromUpdate() {
        installedDaysAgo(1);
        assertFalse(UiUtil.isMoreTwoDay() || UiUtil.isMoreTwoDayForApprec());
        installedDaysAgo(3);
        assertTrue(UiUtil.isMoreTwoDay() && UiUtil.isMoreTwoDayForApprec());
        // An update just now resets the count for isMoreTwoDayForApprec only; isMoreTwoDay still
        // counts from install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).lastUpdateTime = System.currentTimeMillis();
        assertTrue(UiUtil.isMoreTwoDay());
        assertFalse("updated just now", UiUtil.isMoreTwoDayForApprec());
    }

    @Test
    public void saveBitmapAnswersThreeWhenWrittenAndZeroWhenNot() {
        Context context = RuntimeEnvironment.getApplication();
        // A successful write answers 3 and creates mandala/draft/a.png under the SD path.
        assertEquals(3, UiUtil.saveBitmap(context, UiUtil.getBitmap(8, 8, Color.RED), "a.png"));
        assertTrue(new File(AdChangeFileUtil.getSdPath(context) + "/mandala/draft/a.png").isFile());
        // A directory that cannot be written answers 0.
        assertEquals(0, UiUtil.saveBitmap(context, UiUtil.getBitmap(8, 8, Color.RED), "/no/such/dir/", "b.png",
                Bitmap.CompressFormat.PNG, 100, true));
    }
}
