/*
 * Launches the app on a 731×411 dp landscape mdpi screen through the agreement dialog and the
 * splash into the main screen, saving a PNG of each screen under target/. Storage permission is
 * granted first, and the splash is reported as the front task before the confirm click's posted
 * work runs. Advancing the main looper by the splash ad's show time makes the splash start the
 * main screen and finish, and that intent builds MainActivity. screenshot draws each activity's
 * decor view into a bitmap the size of the view.
 */
package com.lorreza.mandala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lorreza.mandala.ui.MainActivity;
import com.lorreza.mandala.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/**
 * The start example: launches the app as a user does on a landscape phone and writes a screenshot
 * of the splash and of the main screen to target/. Run it with: mvn -B test -Dtest=StartExample
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w731dp-h411dp-land-mdpi")
public class StartExample extends AppTest {

    @Test
    public void startsThroughAgreementAndSplashIntoMainScreen() throws Exception {
        // Granted up front so the main screen does not stop on a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        agreement.findViewById(R.id.confirm_button).performClick();
        // Reported before idle so the work posted by the confirm click sees the splash as the top
        // task.
        reportTopActivity(splash);
        idle();
        screenshot(splash, "target/splash.png");

        // After the splash ad's full show time the splash starts the main screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTSplashAd.SHOW_TIME));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Built from the captured intent so the main screen gets the same extras the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.top_root).getVisibility());
        screenshot(main, "target/main.png");
    }

    /** The task list as the device reports it with this activity in front. */
    static void reportTopActivity(Activity activity) {
        // A single task whose top activity is the given activity; setTasks replaces any list set
        // before.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(activity, activity.getClass());
        ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    static void screenshot(Activity activity, String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, so the view must have been measured
        // and laid out first.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect; the relative path resolves
            // against the working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
