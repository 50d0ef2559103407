/*
 * Drives the main screen's save, draft, share and recommend actions, the about page, the ad switch
 * file, the ad load cap and the progress dialog through Robolectric, using the helpers inherited
 * from AppTest such as startMain, stroke and idle. Tests that need the network call serve, which
 * starts a loopback HTTP server on a background thread and points http.proxyPort at it; stopServer
 * closes it after each test. await polls a condition while letting main-looper work run, because
 * the downloads finish off the main thread. Files written by the app are found again through
 * files, under the same SD path the app uses. PaintInfo, AdChangeFileUtil and AdCountControl hold
 * static state that the tests set and read directly.
 */
package com.lorreza.mandala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorreza.mandala.ad.AdChangeFileUtil;
import com.lorreza.mandala.ad.AdCountControl;
import com.lorreza.mandala.ad.DYInteractionAd;
import com.lorreza.mandala.bean.PaintInfo;
import com.lorreza.mandala.ui.AboutusActivity;
import com.lorreza.mandala.ui.AppRecommend;
import com.lorreza.mandala.ui.DraftActivity;
import com.lorreza.mandala.ui.MainActivity;
import com.lorreza.mandala.ui.SplashActivity;
import com.lorreza.mandala.util.DownloadUtil;
import com.lorreza.mandala.view.CommonProgressView;
import com.lorreza.mandala.view.DrawView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Save, drafts, share, about, recommend, the ad switch download, the ad cap and the progress
 * dialog. The network is a local server that the JVM's HTTP proxy setting points at.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilesAndAdsTest extends AppTest {
    /**
     * Set only by serve; stays null in tests that never touch the network, which is why stopServer
     * checks it.
     */
    private ServerSocket server;

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.close();
        }
        // Moves the proxy port off this test's closed server, so a later test that does not call
        // serve never reaches that port.
        System.setProperty("http.proxyPort", "9");
    }

    /** Answers every request with this code and body, and the server's Date header. */
    private void serve(int code, String body) throws Exception {
        // Port 0 lets the system choose a free port, read back later with getLocalPort; binding to
        // loopback keeps the server off outside interfaces.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Serves one connection at a time until stopServer closes the socket; accept then throws,
        // the catch swallows it and the loop test sees isClosed and ends.
        new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                    // Reads and drops the request line and headers up to the blank line that ends
                    // them; any request body is never read.
                    while (!in.readLine().isEmpty()) {
                        // the request line and headers
                    }
                    // The Date header carries the current UTC time in RFC 1123 form, which the ad
                    // count test relies on as the server's clock.
                    String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC));
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    OutputStream out = socket.getOutputStream();
                    // Content-Length is the UTF-8 byte count, not the character count, and
                    // Connection: close matches the one-response-per-socket loop.
                    out.write(("HTTP/1.1 " + code + " X\r\nDate: " + date + "\r\nContent-Length: " + bytes.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(bytes);
                } catch (Exception e) {
                    // closed
                }
            }
        }).start();
        // Set only after the server is listening, so no request through the proxy can arrive
        // before accept is ready.
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
    }

    /**
     * Up to 100 rounds of 50 ms, about five seconds, running idle between tries so results posted
     * back to the main looper are delivered; the final assertTrue fails the test on timeout.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static File[] files(Activity activity, String folder) {
        // listFiles gives null when the folder does not exist, so callers that index the first
        // entry need the app to have written at least one file there.
        return new File(AdChangeFileUtil.getSdPath(activity) + "/mandala/" + folder + "/").listFiles();
    }

    @Test
    public void saveWritesTheCanvasAsAPngAndSaysSo() {
        MainActivity main = startMain();
        main.save(null);
        // Only one draft exists in a fresh test, so index 0 is the file just saved.
        Bitmap saved = BitmapFactory.decodeFile(files(main, "draft")[0].getPath());
        assertEquals(drawView(main).getCanvasSize(), saved.getWidth());
        assertEquals(main.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draftPickedInDraftsIsLoadedIntoTheCanvas() {
        MainActivity main = startMain();
        DrawView view = drawView(main);
        // One copy means the stroke is drawn without symmetric repeats, so only pixels on its own
        // path change.
        PaintInfo.rotateNum = 1;
        // A horizontal stroke at y 40 from x 130 to 190; pixel (150, 40) lies on it and (150, 100)
        // well off it.
        stroke(view, 130, 40, 160, 40, 190, 40);
        main.save(null);
        main.clear(null);
        main.draft(null);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The draft picker is built from the very intent main sent, so it sees the same extras.
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class, request.intent).setup().get();
        ((GridView) drafts.findViewById(R.id.draft_grid)).performItemClick(null, 0, 0);
        assertTrue(drafts.isFinishing());
        // Hands the picker's result code and intent to main as if the picker had returned, which
        // loads the chosen draft into the cleared canvas.
        shadowOf(main).receiveResult(request.intent, shadowOf(drafts).getResultCode(), shadowOf(drafts).getResultIntent());
        assertEquals(PaintInfo.paintColor, view.drawBitmap.getPixel(150, 40));
        assertEquals(PaintInfo.bgColor, view.drawBitmap.getPixel(150, 100));

        // Removing the draft file and delivering the same result again checks that a missing file
        // leaves the current drawing unchanged.
        assertTrue(files(main, "draft")[0].delete());
        shadowOf(main).receiveResult(request.intent, shadowOf(drafts).getResultCode(), shadowOf(drafts).getResultIntent());
        assertEquals("a draft gone meanwhile keeps the drawing", PaintInfo.paintColor, view.drawBitmap.getPixel(150, 40));
    }

    @Test
    public void shareWritesTheWatermarkedImageAndOffersItByContentUri() {
        MainActivity main = startMain();
        main.share(null);
        Bitmap shared = BitmapFactory.decodeFile(files(main, "share")[0].getPath());
        // The pixel 10 from the right and 8 from the bottom edge is no longer the background
        // colour, so something was drawn in that corner.
        assertNotEquals("the watermark", PaintInfo.bgColor, shared.getPixel(shared.getWidth() - 10, shared.getHeight() - 8));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and the image Uri is in that
        // inner intent's EXTRA_STREAM.
        Uri uri = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri uses the app's file provider authority with a share path segment, not a file
        // path, and ends in the written file's name.
        assertEquals("content://com.lorreza.mandala.fileprovider/share/" + files(main, "share")[0].getName(), uri.toString());
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutusActivity about = Robolectric.setupActivity(AboutusActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().contains("2.5"));
    }

    @Test
    public void recommendEntryShowsTwoDaysAfterAnUpdateAndOpensThePage() {
        // One day since install is under the two-day threshold, so the entry is hidden; three days
        // is over it.
        installedDaysAgo(1);
        assertEquals(View.GONE, startMain().findViewById(R.id.draw_recommend_root).getVisibility());
        installedDaysAgo(3);
        MainActivity main = startMain();
        assertEquals(View.VISIBLE, main.findViewById(R.id.draw_recommend_root).getVisibility());
        main.recommend(null);
        AppRecommend page = Robolectric.buildActivity(AppRecommend.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The WebView is the first child of the content frame, meaning the page sets it as its
        // whole content view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppRecommend.RECOMMEND_URL, shadowOf(webView).getLastLoadedUrl());

        // Changing the UMENG_CHANNEL meta-data to "oppo" on the installed package hides the entry
        // even though three days have passed.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "oppo");
        assertEquals("not on this channel", View.GONE, startMain().findViewById(R.id.draw_recommend_root).getVisibility());
    }

    @Test
    public void adSwitchFileIsDownloadedAndRead() throws Exception {
        // Five pipe-separated fields; getADChange(0) reads the first, here 1.
        serve(200, "1|0|0|0|0");
        // The download runs on another thread, so the value is polled with await rather than
        // checked at once.
        AdChangeFileUtil.downladActionSwitch();
        await(() -> AdChangeFileUtil.getADChange(0) == 1);
    }

    @Test
    public void aShortLineOrAFailedDownloadKeepsTheOldValues() throws Exception {
        File file = new File(AdChangeFileUtil.getSdPath(startMain()), AdChangeFileUtil.DISMISS_FILE);
        try (FileWriter writer = new FileWriter(file)) {
            // Only three fields instead of five; readAdChangeFile ignores such a line and
            // getADChange(0) keeps its previous value, 3.
            writer.write("2|0|0");
        }
        AdChangeFileUtil.readAdChangeFile();
        assertEquals(3, AdChangeFileUtil.getADChange(0));

        // A 500 reply must reach onDownloadFailed and must not overwrite the existing file.
        serve(500, "1|0|0|0|0");
        CountDownLatch failed = new CountDownLatch(1);
        new DownloadUtil().download(AdChangeFileUtil.AD_URL_DETAIL, file.getParent(), file.getName(), new DownloadUtil.OnDownloadListener() {
            public void onDownloadSuccess(File f) {
            }

            public void onDownloading(int progress) {
            }

            public void onDownloadFailed(Exception e) {
                failed.countDown();
            }
        });
        assertTrue(failed.await(5, TimeUnit.SECONDS));
        // The short line written above is still there byte for byte.
        assertEquals("2|0|0", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void theSplashUsesTheAdSwitchSavedOnAnEarlierRun() throws Exception {
        // Consent is already stored, so the splash skips the agreement dialog and goes straight to
        // its start work.
        MyApp.mSettings.edit().putBoolean(MyApp.AGREE_SECRET, true).commit();
        File file = new File(AdChangeFileUtil.getSdPath(RuntimeEnvironment.getApplication()), AdChangeFileUtil.DISMISS_FILE);
        try (FileWriter writer = new FileWriter(file)) {
            // Written before the splash starts, as an earlier run would leave it; the splash reads
            // it and getADChange(0) answers 2.
            writer.write("2|0|0|0|0");
        }
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals(2, AdChangeFileUtil.getADChange(0));
    }

    @Test
    public void adsLoadThroughTheTwelfthCountThenWaitThirteenHoursOfNetworkTime() throws Exception {
        // The body is empty; only the server's Date header is used.
        serve(200, "");
        MainActivity main = startMain();
        DYInteractionAd ad = new DYInteractionAd();
        // Runs MAX_COUNT + 2 loads; with MAX_COUNT 12 that is 14 calls, and the count stops at 13
        // instead of climbing further.
        for (int i = 0; i <= AdCountControl.MAX_COUNT + 1; i++) {
            ad.loadAd(main);
            idle();
        }
        assertEquals(AdCountControl.MAX_COUNT + 1, AdCountControl.get().getCount());
        // The date is recorded asynchronously after the cap is reached, so it is polled until set.
        await(() -> AdCountControl.get().getDate() > 0);
        // Backdating the stored date by 14 hours exceeds the 13-hour wait, so the next load resets
        // the count to 0.
        AdCountControl.get().writeDate(System.currentTimeMillis() - 14 * 60 * 60 * 1000L);
        ad.loadAd(main);
        await(() -> AdCountControl.get().getCount() == 0);
    }

    /** The device's window manager, which refuses windows while refuse is set (a finishing activity). */
    @Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
    public static class ShadowDeviceWindowManager extends ShadowWindowManagerImpl {
        /**
         * Static, so it outlives a single call; the test sets it back to false before it finishes.
         */
        static boolean refuse;

        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Throws the same BadTokenException the platform raises when a window is added with a
            // token that is no longer valid.
            if (refuse) {
                throw new WindowManager.BadTokenException();
            }
            super.addView(view, params);
        }
    }

    @Test
    @Config(shadows = ShadowDeviceWindowManager.class)
    public void progressDialogShowsOnceAndTellsTheHandlerAfterThirtySeconds() {
        Activity activity = Robolectric.setupActivity(AboutusActivity.class);
        List<Integer> messages = new ArrayList<>();
        // Records each message's what code on the main looper, which idleFor below drives.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        CommonProgressView.showProgressDialog(activity, handler, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A second show while the first dialog is up reuses it instead of opening another.
        CommonProgressView.showProgressDialog(activity, handler, 0);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        // Advancing the clock 30 seconds delivers exactly one message, PROGRESS_KEY.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(List.of(CommonProgressView.PROGRESS_KEY), messages);
        CommonProgressView.dismissProgressDialog();
        // Lets the dismissal posted to the main looper run before the dialog is checked.
        idle();
        assertFalse(dialog.isShowing());
        // After a dismiss the next show builds a new dialog; a null handler is accepted.
        CommonProgressView.showProgressDialog(activity, null, 0);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        CommonProgressView.dismissProgressDialog();
        idle();

        ShadowDeviceWindowManager.refuse = true;
        // The window manager refuses the dialog; showProgressDialog must keep the
        // BadTokenException inside, or the test stops here.
        CommonProgressView.showProgressDialog(activity, null, 0);
        Dialog refused = ShadowDialog.getLatestDialog();
        CommonProgressView.dismissProgressDialog();
        ShadowDeviceWindowManager.refuse = false;
        CommonProgressView.showProgressDialog(activity, null, 0);
        // Once a refused dialog is dismissed, a later show creates a fresh dialog instead of
        // treating the refused one as still showing.
        assertNotSame("a refused dialog holds back no later one", refused, ShadowDialog.getLatestDialog());
        CommonProgressView.dismissProgressDialog();
        idle();
    }
}
