/*
 * Calls the JavaExecutor bridge that the home WebView exposes, directly, as the page would, and
 * checks the effects on the activity, the user data, the started intents and the download manager.
 * setUp builds a fresh home activity and looks up the bridge before each test. The share test also
 * starts a local HTTP server through serveCover, which tearDown stops. awaitShare polls for the
 * chooser because the sheet does not open within the share call. The download tests enqueue
 * through the bridge and then send ACTION_DOWNLOAD_COMPLETE broadcasts themselves to trigger the
 * install.
 */
package com.selnorio.micro.client;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.selnorio.micro.client.bridge.JsExecutor;
import com.selnorio.micro.client.data.UserManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the page calls on the JavaExecutor interface of the home WebView. */
@RunWith(RobolectricTestRunner.class)
public class JavaExecutorTest {
    private HomeActivity home;
    private JsExecutor page;

    @Before
    public void setUp() throws Exception {
        home = App.home().get();
        // The bridge is found by the name the page uses, and the cast expects the registered
        // object to be a JsExecutor.
        page = (JsExecutor) App.web(home).getJavascriptInterface("JavaExecutor");
    }

    @Test
    public void finishClosesTheGame() {
        page.finish();
        // The check comes only after App.idle, so the test holds whether finish acts inside the
        // call or posts its work to the main thread.
        App.idle(100);
        assertTrue(home.isFinishing());
    }

    @Test
    public void setUidKeepsTheUid() {
        // The second argument is not checked; only the uid is read back, through the UserManager
        // singleton.
        page.setUid("u42", "sid=1");
        App.idle(100);
        assertEquals("u42", UserManager.getInstance().getUid());
    }

    /** Serves one PNG at /cover.png on this machine; anything else is 404. */
    private HttpServer server;

    @After
    public void tearDown() {
        // Only the share test starts a server; in the other tests it stays null, so this guard
        // keeps tearDown from failing.
        if (server != null) {
            server.stop(0);
        }
    }

    private String serveCover() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean found = exchange.getRequestURI().getPath().equals("/cover.png");
                // For a 404 the length -1 tells HttpServer there is no body, so nothing is
                // written; for a 200 the exact byte count is declared before the body.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? bytes.length : -1);
                // The body stream is closed on both paths, which is what completes the exchange.
                try (OutputStream out = exchange.getResponseBody()) {
                    if (found) {
                        out.write(bytes);
                    }
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The share sheet that the app opens once the image has loaded or failed. */
    private Intent awaitShare() throws InterruptedException {
        // Tries at most 250 times, each an App.idle(10) plus a 20 ms sleep, so it gives up after
        // at least 5 s of real sleep; the sleep gives wall-clock time to any work that App.idle
        // does not drive, such as the request to the local server.
        for (int i = 0; i < 250; i++) {
            App.idle(10);
            Intent started = shadowOf(App.app()).getNextStartedActivity();
            if (started != null) {
                // The started activity must be the chooser; the share intent the callers inspect
                // is carried inside it as EXTRA_INTENT.
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                return started.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no share sheet");
    }

    @Test
    public void shareOpensTheShareSheetWithOrWithoutItsImage() throws Exception {
        String host = serveCover();

        // The cover exists on the server, so the shared intent is expected to carry it as
        // EXTRA_STREAM alongside the subject and link.
        page.share("Game", "Come play", host + "/cover.png", "http://games.example/s");
        Intent shared = awaitShare();
        assertEquals("Game", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("http://games.example/s"));
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // This path gets a 404, yet the sheet still opens with the link in its text, just without
        // a stream.
        page.share("Game", "Come play", host + "/missing.png", "http://games.example/s");
        shared = awaitShare();
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains("http://games.example/s"));
        assertNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));

        // With a null text, share is expected to open nothing at all.
        page.share("Game", null, host + "/cover.png", "http://games.example/s");
        // Real time and looper time are both given so that a late sheet would have had its chance
        // to appear before the test asserts that none did.
        Thread.sleep(200);
        App.idle(100);
        assertNull(shadowOf(App.app()).getNextStartedActivity());
    }

    @Test
    public void nativeValuesAreTheChannelShareSupportOrEmpty() {
        // With no extra setup the channel is official and share support reads "0".
        assertEquals("official", page.getNativeValue("channelId"));
        assertEquals("0", page.getNativeValue("isShareSupport"));
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.chat";
        sharer.activityInfo.name = "com.example.chat.Share";
        // Registering any activity for ACTION_SEND with type text/plain turns the answer to "1",
        // so support depends on whether such a share target resolves.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), sharer);
        assertEquals("1", page.getNativeValue("isShareSupport"));
        // An unknown key gives an empty string, not null.
        assertEquals("", page.getNativeValue("nope"));
    }

    @Test
    public void downloadApkEnqueuesAndInstallsWhenItsDownloadCompletes() throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
        // Input that is not JSON, or that is empty, enqueues nothing.
        page.downloadApk("not json");
        page.downloadApk("");
        assertEquals(0, downloads.getRequestCount());

        // The download's destination is game.apk in the app's external Downloads folder; the file
        // is created first so that the test can show enqueueing deletes an older copy.
        File apk = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        assertTrue(apk.createNewFile());
        page.downloadApk("{\"url\":\"http://127.0.0.1:1/a.apk\",\"title\":\"game\",\"des\":\"d\"}");
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("game", request.getTitle().toString());
        assertEquals("d", request.getDescription().toString());
        assertEquals("application/vnd.android.package-archive", request.getMimeType().toString());
        assertEquals(Uri.fromFile(apk), request.getDestination());
        assertTrue("an older download is deleted", !apk.exists());

        // The file is created again to play the finished download that the install will point at.
        assertTrue(apk.createNewFile());
        // Id 99 was never enqueued, so its completion starts nothing; the next broadcast relies on
        // the first request getting id 0.
        App.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 99L));
        App.idle(100);
        assertNull(shadowOf(App.app()).getNextStartedActivity());

        App.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        App.idle(100);
        // The install is an ACTION_VIEW on the file Uri, with the APK MIME type.
        Intent install = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void downloadApkWithAnMd5InstallsOnlyTheFileThatMatchesIt() throws Exception {
        File apk = new File(home.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");
        // There are two rounds, one per expected md5, and each writes the same bytes; exactly one
        // install must follow, from the round whose md5 matches the written file.
        String[] md5s = {"00000000000000000000000000000000", "44b7d352026ef7177875a6cb619d638f"};
        // The round index doubles as the download id, which relies on the manager numbering the
        // requests 0, 1 in order.
        for (long id = 0; id < md5s.length; id++) {
            page.downloadApk("{\"url\":\"http://127.0.0.1:1/a.apk\",\"title\":\"game\",\"md5\":\"" + md5s[(int) id] + "\"}");
            // The file is written after enqueueing, because enqueueing deletes any existing
            // game.apk, as the previous test shows.
            Files.write(apk.toPath(), "apk".getBytes());
            App.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            App.idle(100);
        }
        Intent install = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertNull("the file that did not match was not installed", shadowOf(App.app()).getNextStartedActivity());
    }
}
