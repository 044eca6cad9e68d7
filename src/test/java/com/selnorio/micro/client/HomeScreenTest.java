/*
 * Checks HomeActivity's own behaviour by calling the WebViewClient and WebChromeClient it
 * installed on the system WebView directly, standing in for the browser engine. The tests cover
 * the permission prompt, load-error dialogs, marking the home page ready, and where links are
 * sent. They also cover the file chooser with its camera option, the back key, lifecycle
 * forwarding and the mobile-data download prompt. Dialogs are read from the latest one Robolectric
 * recorded. The home screen is reached through the splash screen, as on a device.
 */
package com.selnorio.micro.client;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iqiyi.falcon_download.DownloadOption;
import com.iqiyi.falcon_download.DownloaderManager;
import com.iqiyi.gcbridge.JsBridge;
import com.selnorio.micro.client.core.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HomeActivity's own behaviour, with the engine's side played through the clients it set. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Reads the dialog's standard message view, so assertions can check its text.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Only the most recent dialog is available, so each test reads it right after the step that
     * should open one.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void refusedPermissionsShowTheDialogAndOkAsksAgain() throws Exception {
        // Launched without App.home, which grants the permissions, so the home screen has to ask
        // for them.
        Activity splash = App.launch().get();
        App.idle(4000);
        HomeActivity home = App.next(splash, HomeActivity.class).get();
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        assertEquals(HomeActivity.PERMISSION_REQUEST_CODE, first.requestCode);

        // Three denials are sent back, matching the three permissions App.home would grant.
        home.onRequestPermissionsResult(HomeActivity.PERMISSION_REQUEST_CODE, first.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = latestDialog();
        assertEquals("继续运行需您授权，是否继续？", message(dialog));
        // Pressing OK must ask again, which shows up as a request object different from the first
        // one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(100);
        assertNotSame(first, shadowOf(home).getLastRequestedPermission());
        // The web view is still absent after the refusal.
        assertNull(App.falconWebView(home));
    }

    @Test
    public void loadErrorsAreShownWithTheirCodeAndDescription() throws Exception {
        HomeActivity home = App.home().get();
        // Errors are fed straight to the client with a null request, as if the engine had reported
        // them.
        WebView view = App.systemWebView(home);
        WebViewClient client = App.web(home).getWebViewClient();

        client.onReceivedError(view, null, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        App.idle(100);
        // ERROR_HOST_LOOKUP is -2, so the message must contain "-2" along with the description.
        assertTrue(message(latestDialog()).contains("-2"));
        assertTrue(message(latestDialog()).contains("net::ERR_NAME_NOT_RESOLVED"));

        client.onReceivedHttpError(view, null, new WebResourceResponse("text/html", "utf-8", 404, "Not Found",
                Collections.<String, String>emptyMap(), null));
        App.idle(100);
        assertTrue(message(latestDialog()).contains("404"));
        assertTrue(message(latestDialog()).contains("Not Found"));

        final boolean[] cancelled = {false};
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (android.net.http.SslCertificate) null, "https://games.example/"));
        App.idle(100);
        assertTrue(message(latestDialog()).contains(String.valueOf(SslError.SSL_UNTRUSTED)));
        // The handler's cancel must be called, which stops the load after an SSL error.
        assertTrue(cancelled[0]);
    }

    @Test
    public void fullProgressMarksTheHomePageReady() throws Exception {
        HomeActivity home = App.home().get();
        WebChromeClient chrome = App.web(home).getWebChromeClient();
        // SettingsStore is process-wide, and this test needs the flag still false when it starts.
        assertFalse(SettingsStore.getInstance().isHomeLoaded());

        // Partial progress leaves the flag unset; reaching 100 sets it.
        chrome.onProgressChanged(App.systemWebView(home), 60);
        assertFalse(SettingsStore.getInstance().isHomeLoaded());
        chrome.onProgressChanged(App.systemWebView(home), 100);
        assertTrue(SettingsStore.getInstance().isHomeLoaded());
    }

    @Test
    public void linksGoToPayOnWifiOrSettingsThePhoneOrTheWebView() throws Exception {
        HomeActivity home = App.home().get();
        WebView view = App.systemWebView(home);
        WebViewClient client = App.web(home).getWebViewClient();
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);

        // The default network is not Wi-Fi, so a pay link opens the wireless settings instead of
        // the link.
        client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepay=1");
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // Switching the active network to connected Wi-Fi lets the same link be handed to the
        // system as a view intent.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepay=1"));
        assertEquals(Uri.parse("weixin://wap/pay?prepay=1"), shadowOf(home).getNextStartedActivity().getData());

        // Non-web schemes such as tel: leave the web view and go to the system.
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
        assertEquals(Uri.parse("tel:10086"), shadowOf(home).getNextStartedActivity().getData());

        // A web link without from is loaded again with from=H5_micro_client appended, and the
        // original load is overridden.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://games.example/next"));
        assertEquals("http://games.example/next?from=H5_micro_client", App.web(home).getLastLoadedUrl());
        // Once from is present, the web view loads the link itself, and no activity has been
        // started for either web link.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://games.example/next?from=H5_micro_client"));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The file chooser's request, with its image picker and one camera app offered beside it. */
    private static Intent chooser(HomeActivity home) {
        // Each chooser is started for a result, which is how receiveResult later routes the answer
        // back.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        assertEquals("image/*", ((Intent) request.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        return request;
    }

    /** The device's media scanner, which the system asks about a camera's output file. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any call with the file named by arg, given as a file Uri under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static HomeActivity homeWithCamera() throws Exception {
        // Registered under the media store authority, so calls to that authority reach this
        // scanner.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // One fake camera app answers ACTION_IMAGE_CAPTURE, so the chooser offers exactly one
        // camera intent. It is set up before the home screen is built.
        shadowOf(App.app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        return App.home().get();
    }

    @Test
    public void fileInputGetsWhatIsPickedThroughTheNewCallback() throws Exception {
        HomeActivity home = homeWithCamera();
        WebChromeClient chrome = App.web(home).getWebChromeClient();
        final List<Uri[]> received = new ArrayList<>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                received.add(value);
            }
        };
        Uri one = Uri.parse("content://media/1");
        Uri two = Uri.parse("content://media/2");

        // Returning true tells the web view that the app has taken the callback and will answer
        // it.
        assertTrue(chrome.onShowFileChooser(App.systemWebView(home), callback, null));
        Intent request = chooser(home);
        assertEquals(1, request.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        // A single picked item arrives as the intent's data and is delivered as a one-element
        // array.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().setData(one));

        chrome.onShowFileChooser(App.systemWebView(home), callback, null);
        Intent several = new Intent();
        // Several picked items arrive as clip data, and both must reach the callback in order.
        several.setClipData(new ClipData("picked", new String[]{"image/*"}, new ClipData.Item(one)));
        several.getClipData().addItem(new ClipData.Item(two));
        shadowOf(home).receiveResult(chooser(home), Activity.RESULT_OK, several);

        chrome.onShowFileChooser(App.systemWebView(home), callback, null);
        // Cancelling must still answer the callback, with null, so the page's file input is not
        // left waiting.
        shadowOf(home).receiveResult(chooser(home), Activity.RESULT_CANCELED, null);

        // Three requests get exactly three answers, one for each.
        assertEquals(3, received.size());
        assertArrayEquals(new Uri[]{one}, received.get(0));
        assertArrayEquals(new Uri[]{one, two}, received.get(1));
        assertNull(received.get(2));
    }

    @Test
    public void cameraPhotoAndPickedFileReachTheOldCallback() throws Exception {
        HomeActivity home = homeWithCamera();
        WebChromeClient chrome = App.web(home).getWebChromeClient();
        final List<Uri> received = new ArrayList<>();
        ValueCallback<Uri> callback = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                received.add(value);
            }
        };

        // The older three-argument entry point receives a single Uri rather than an array.
        chrome.openFileChooser(callback, "image/*", "");
        Intent request = chooser(home);
        Intent camera = (Intent) request.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        // The camera intent names its output file through EXTRA_OUTPUT, and the test writes bytes
        // there as a camera would.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(new File(photo.getPath()))) {
            out.write(new byte[]{1, 2, 3});
        }
        // No data intent comes back, so the photo Uri has to come from the file the app named.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, null);

        chrome.openFileChooser(callback, "image/*", "");
        shadowOf(home).receiveResult(chooser(home), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/3")));

        // Both answers arrive in order: the photo first, then the picked item.
        assertEquals(Arrays.asList(photo, Uri.parse("content://media/3")), received);
    }

    private static void visit(HomeActivity home, String url) {
        // Loading through the falcon view reaches the system WebView. The shadow keeps no history
        // by itself, so the URL is pushed onto it by hand.
        App.falconWebView(home).loadUrl(url);
        App.web(home).pushEntryToHistory(url);
    }

    @Test
    public void backKeyGoesBackAwayFromTheEntryHostElseClosesTheGame() throws Exception {
        HomeActivity home = App.home().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        ShadowWebView web = App.web(home);
        // Seeds the history with the home page that was already loaded.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        visit(home, "http://pay.example/order");
        // From a page on another host, the back key goes back in history and the activity stays
        // open.
        assertTrue(home.dispatchKeyEvent(back));
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(home.isFinishing());

        visit(home, "http://games.example/play/level2");
        visit(home, "http://games.example/play/level3");
        // On pages of the entry host, games.example, the back key does not go back. The count
        // stays at one, and the activity finishes once the main looper runs.
        assertTrue(home.dispatchKeyEvent(back));
        App.idle(100);
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(home.isFinishing());
    }

    @Test
    public void pauseResumeAndDestroyReachTheWebViewAndBridge() throws Exception {
        ActivityController<HomeActivity> controller = App.home();
        WebView view = App.systemWebView(controller.get());

        // Each lifecycle step of the activity must reach the system WebView.
        controller.pause();
        assertTrue(shadowOf(view).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(view).wasOnResumeCalled());

        controller.pause().stop().destroy();
        assertTrue(shadowOf(view).wasDestroyCalled());
        // After destroy, the bridge is no longer registered on the web view.
        assertNull(shadowOf(view).getJavascriptInterface(JsBridge.NAME));
    }

    @Test
    public void runtimeDownloadOnMobileNetworkAsksFirst() throws Exception {
        HomeActivity home = App.home().get();
        final int[] started = {0};
        DownloadOption.DownloadDelegate delegate = new DownloadOption.DownloadDelegate() {
            @Override
            public void startDownload() {
                started[0]++;
            }
        };
        String url = "http://cdn.example/falcon.zip";

        // 5242880 bytes is 5 × 1048576, shown as "5.0Mb"; the prompt also shows the URL.
        DownloaderManager.getInstance(home).download(ConnectivityManager.TYPE_MOBILE, url, 5242880, delegate);
        AlertDialog dialog = latestDialog();
        assertTrue(message(dialog).contains("5.0Mb"));
        assertTrue(message(dialog).contains(url));
        // Declining must not start the download.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle(100);
        assertEquals(0, started[0]);

        DownloaderManager.getInstance(home).download(ConnectivityManager.TYPE_MOBILE, url, 5242880, delegate);
        // A new request with the same arguments prompts again, and accepting starts the download
        // exactly once.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle(100);
        assertEquals(1, started[0]);
    }
}
