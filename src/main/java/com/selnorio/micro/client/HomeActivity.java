/*
 * Hosts the game's web page in a full-screen WebView behind a runtime-permission gate. onCreate
 * checks that a home URL is configured, requestStoragePermission either asks for permissions or
 * calls initialize, and initialize builds the layout, configures the WebView, wires the JS bridge
 * and banner ad, then loads the home URL. The page and chrome client callbacks share the
 * SettingsStore home-loaded flag, so the ErrorHandler hears about either the first error or the
 * first fully loaded page. File inputs go through launchFileChooser and onActivityResult, which
 * answer whichever stored chooser callback is pending. The lifecycle methods pause, resume, sync
 * cookies and tear down the WebView, and the back key either navigates back or asks the page layer
 * to finish.
 */
package com.selnorio.micro.client;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.widget.RelativeLayout;

import com.iqiyi.falcon.utils.RuntimeManager;
import com.iqiyi.falcon.webkit.CookieManager;
import com.iqiyi.falcon.webkit.CookieSyncManager;
import com.iqiyi.falcon.webkit.SslErrorHandler;
import com.iqiyi.falcon.webkit.ValueCallback;
import com.iqiyi.falcon.webkit.WebChromeClient;
import com.iqiyi.falcon.webkit.WebResourceError;
import com.iqiyi.falcon.webkit.WebResourceRequest;
import com.iqiyi.falcon.webkit.WebResourceResponse;
import com.iqiyi.falcon.webkit.WebSettings;
import com.iqiyi.falcon.webkit.WebView;
import com.iqiyi.falcon.webkit.WebViewClient;
import com.iqiyi.falcon_download.DownloadOption;
import com.iqiyi.falcon_download.DownloaderManager;
import com.iqiyi.gcbridge.JsBridge;
import com.iqiyi.gcbridge.common.GameCenterController;
import com.selnorio.micro.client.ad.BannerAd;
import com.selnorio.micro.client.bridge.AdRegistry;
import com.selnorio.micro.client.bridge.JsExecutor;
import com.selnorio.micro.client.clhhr.iqiyi.R;
import com.selnorio.micro.client.core.DeviceUtils;
import com.selnorio.micro.client.core.ErrorHandler;
import com.selnorio.micro.client.core.SettingsStore;
import com.selnorio.micro.client.toutiao.TTBannerExpressUtils;
import com.selnorio.micro.client.toutiao.TTBannerUtils;
import com.selnorio.micro.client.utils.Logger;
import com.selnorio.micro.client.utils.Utils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends AppCompatActivity {
    /**
     * Request code shared by launchFileChooser and onActivityResult; it equals
     * PERMISSION_REQUEST_CODE, but permission results and activity results arrive in different
     * callbacks.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    public static final String TAG = "HomeActivity";
    private WebView webView;
    private JsExecutor jsExecutor;
    /**
     * Callback for the older single-file chooser path; set in openFileChooser and cleared in
     * onActivityResult after a value is delivered.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback for the multi-result chooser path; onActivityResult gives it priority over
     * uploadMessage, and handleChooserResult clears it.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * File handed to camera apps as their output target; a non-zero length afterwards is how the
     * result handlers tell that a photo was taken when the returned Intent has no data.
     */
    private File cameraImageFile;
    static final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Given to GameCenterController in initialize; the banner ad is set on it afterwards.
     */
    private AdRegistry adRegistry;
    /**
     * Null until initialize runs, which is why onPageFinished and onDestroy check it.
     */
    private JsBridge jsBridge;

    /**
     * initialize runs directly only when write storage is already granted; otherwise the answer
     * arrives in onRequestPermissionsResult. The check covers only write storage, while phone
     * state and camera are asked for in the same request.
     */
    public void requestStoragePermission() {
        //第一步：检查是否有相应的权限
        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.
                    permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
        } else {
            initialize();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result, write storage, decides whether to continue, so refusing
                // only phone state or camera still leads to initialize. An empty result array
                // counts as a refusal.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initialize();
                } else {
                    // The dialog sends the user back into requestStoragePermission, or on cancel
                    // ends the activity and the whole process.
                    new AlertDialog.Builder(HomeActivity.this)
                            .setMessage("继续运行需您授权，是否继续？")
                            .setTitle("提示")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    requestStoragePermission();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                    System.exit(0);
                                }
                            })
                            .create().show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Maps the stored setting to a requested orientation: 2 gives portrait, 1 gives landscape, and
     * any other value falls back to portrait. For 1 and 2 the setter is skipped when that
     * orientation is already requested. initialize calls this before setContentView.
     */
    private void applyScreenOrientation() {
        int orientation = SettingsStore.getInstance().getOrientation();
        Logger.info(TAG, "orientation is " + orientation);
        if (orientation == 2) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (orientation == 1) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {    // default
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

    }

    /**
     * Installs the page and chrome clients, exposes JsExecutor to page scripts, turns on storage,
     * cache and geolocation, and appends client markers to the user agent. It runs before any URL
     * is loaded, so the first page already sees these settings.
     */
    private void configureWebView(WebView mWebView) {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger.error(TAG, "onReceivedError message : " + error.getDescription());
                // Setting the home-loaded flag here keeps onProgressChanged from reporting a ready
                // page after an error has been reported.
                SettingsStore.getInstance().setHomeLoaded(true);
                // A null or empty description becomes an empty string before it reaches the
                // handler.
                ErrorHandler.getInstance().handleError(HomeActivity.this, error.getErrorCode(), TextUtils.isEmpty(error.getDescription()) ? "" : error.getDescription().toString());
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                Logger.error(TAG, "onReceivedHttpError message : " + errorResponse.getReasonPhrase());
                SettingsStore.getInstance().setHomeLoaded(true);
                ErrorHandler.getInstance().handleError(HomeActivity.this, errorResponse.getStatusCode(),
                        TextUtils.isEmpty(errorResponse.getReasonPhrase()) ? "" : errorResponse.getReasonPhrase());

                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                Logger.error(TAG, "onReceivedSslError message : " + error.toString());
                SettingsStore.getInstance().setHomeLoaded(true);
                // The primary SSL error code goes to the handler as the error code, with a fixed
                // message.
                ErrorHandler.getInstance().handleError(HomeActivity.this, error.getPrimaryError(), "ReceivedSslError");
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.info(TAG, "onPageFinished  " + view.getUrl());
                // jsBridge is created only after configureWebView returns, so early callbacks can
                // find it null.
                if (jsBridge != null) {
                    jsBridge.monitor(url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Starts true, so a payment URL is always consumed here; other URLs either return
                // early or take the parent's decision.
                boolean isLoadUrl = true;
                if (!TextUtils.isEmpty(url) && url.startsWith("weixin://wap/pay?")) {
                    // Payment URLs are handed to an external app only on Wi-Fi; otherwise the
                    // network settings screen opens. In both cases the WebView does not load the
                    // URL.
                    if (Utils.isWifiConnected(HomeActivity.this)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        HomeActivity.this.startActivity(intent);
                    } else {
                        Utils.openNetworkSettings(HomeActivity.this);
                    }
                } else {

                    // Phone and SMS links are always consumed; if no app can take them, the
                    // exception is printed and true is still returned.
                    if (!TextUtils.isEmpty(url) && (url.startsWith("tel:") || url.startsWith("sms:"))) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            HomeActivity.this.startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return true;
                        }
                    } else if (!TextUtils.isEmpty(url) && !Utils.hasFromParam(url)){
                        url = Utils.appendParam(url, "H5_micro_client");
                        view.loadUrl(url);
                        return true;
                    }

                    Logger.info(TAG, "url = " + url);
                    isLoadUrl = super.shouldOverrideUrlLoading(view, url);
                }

                return isLoadUrl;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Only full progress counts. Together with the home-loaded flag, the ready
                // callback fires at most once per loadHomeUrl call, and not at all if an error
                // callback has already set the flag.
                if (newProgress == 100) {
                    Logger.info(TAG, "onProgressChanged  " + view.getUrl());
                    if (!SettingsStore.getInstance().isHomeLoaded()) {
                        ErrorHandler.getInstance().onPageReady(HomeActivity.this);
                        SettingsStore.getInstance().setHomeLoaded(true);
                    }
                }
            }

            @Override
            public void onCloseWindow(WebView window) {
                Logger.info(TAG, "onCloseWindow");
                super.onCloseWindow(window);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> fpCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                Logger.info(TAG, "onShowFileChooser");
                // The callback is kept until onActivityResult. Returning true takes over the
                // chooser, so the callback must later receive a value or null.
                filePathCallback = fpCallback;
                launchFileChooser();

                return true;
            }

            // Older single-file chooser callback
            @Override
            public void openFileChooser(ValueCallback<Uri> fvcb, String acceptType, String capture) {
                Logger.info(TAG, "onShowFileChooser");
                // Same flow for the older callback; onActivityResult serves filePathCallback first
                // if both are set.
                uploadMessage = fvcb;
                launchFileChooser();
            }
        });

        final WebSettings webSetting = mWebView.getSettings();
        // JavaScript must be on for the JavaExecutor interface added below to be reachable from
        // page scripts.
        webSetting.setJavaScriptEnabled(true);
        jsExecutor = new JsExecutor(HomeActivity.this, mWebView);
        mWebView.addJavascriptInterface(jsExecutor, "JavaExecutor");


        // Each path is a private app directory that getDir creates on demand.
        webSetting.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        webSetting.setAppCacheEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setMixedContentMode(0);

        // Images load automatically only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setLoadsImagesAutomatically(true);
        } else {
            webSetting.setLoadsImagesAutomatically(false);
        }
        // Each call reads the current agent string and appends one token, so the three markers
        // follow the default agent in this order.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " AppVersion/2101");
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " acmeplay/h5_client");
        webSetting.setUserAgentString(webSetting.getUserAgentString() + " gameclient/duliapp");
        Logger.info(TAG, webSetting.getUserAgentString());
    }

    /**
     * Resets the error handler and the home-loaded flag before loading, so the client callbacks
     * report this load afresh. The home URL gets the client marker and the device id as extra
     * parameters.
     */
    private void loadHomeUrl() {

        ErrorHandler.getInstance().reset(this);
        SettingsStore.getInstance().setHomeLoaded(false);

        // Cookie settings are applied before loadUrl, so they already hold for the first request.
        setupCookies();

        String url = Utils.appendParam(SettingsStore.getInstance().getHomeUrl(), "H5_micro_client");
        url = Utils.appendParam(url, "deviceid", DeviceUtils.getDeviceId(HomeActivity.this));
        webView.loadUrl(url);
    }

    private void setupCookies() {
        final CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookies can be set per WebView only from Lollipop on, hence the version
            // check.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
    }

    /**
     * Called from requestStoragePermission or onRequestPermissionsResult once write storage is
     * granted. The order matters: the layout is set before findViewById, configureWebView finishes
     * before the bridge and ad are attached, and loadHomeUrl comes last so all of them are ready
     * when the page starts.
     */
    void initialize() {
        RuntimeManager.getInstanceFromApp(getApplication()).setFalconEnable(false);
        ErrorHandler.getInstance().attach(this);
        disableAccessibilityState(this);

        // A version code of 0 is recorded as falcon state 1 (not installed); any other value is
        // recorded as state 2.
        int versionCode = RuntimeManager.getInstanceFromApp(null).getInstalledVersionCode();
        if (versionCode == 0) {
            SettingsStore.getInstance().setFalconState(1);
            Logger.info(TAG, "falcon is not inntall");
        } else {
            SettingsStore.getInstance().setFalconState(2);
            Logger.info(TAG, "falcon is  inntall");
        }
        DownloaderManager.getInstance(this).setOption(new DownloadOption() {
            @Override
            public boolean onMobileNetworkDownload(int networkType, String url, long size, DownloadOption.DownloadDelegate downloadDelegate) {
                // Integer division truncates to one decimal place: 5,242,880 bytes gives 5120,
                // then 51200, then 50, so 5.0 MB; 1,500,000 bytes gives 1464, then 14640, then 14,
                // so 1.4 MB.
                float sizeMb = (((size / 1024 * 10) / 1024) / 10.0f);
                new AlertDialog.Builder(HomeActivity.this)
                        .setTitle("移动网络下载提醒")
                        .setMessage("当前处于非wifi环境，是否下载falcon(" + sizeMb + "Mb)\n" + url)
                        .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadDelegate.startDownload();
                            }
                        })
                        .setNegativeButton("暂不下载", null)
                        .show();

                // The download starts only through the delegate when the user confirms; the
                // negative button has no listener, so declining just closes the dialog.
                return true;
            }
        });

        applyScreenOrientation();

        setContentView(R.layout.activity_main);

        webView = findViewById(R.id.webview);
        configureWebView(webView);


        adRegistry = new AdRegistry();
        // Bridge debug output is switched on globally before the bridge is built.
        JsBridge.DEBUG = true;
        jsBridge = new JsBridge(webView, webView.getClass());
        // The controller receives adRegistry before the banner ad is set on it a few steps later;
        // both happen before the page loads.
        jsBridge.register(new GameCenterController(this, adRegistry));

        RelativeLayout bannerContainer = findViewById(R.id.bannerContainer);

        BannerAd bannerAd = new BannerAd(this, bannerContainer, webView);
        adRegistry.setAdInterface(bannerAd);

        loadHomeUrl();
    }

    private void launchFileChooser() {
        // Photos go to a subfolder of the shared Pictures directory; mkdirs runs only when the
        // folder is missing.
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ACMEPLAYGAME");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }

        // Each chooser launch gets a new timestamped file, kept in cameraImageFile so the result
        // handlers can check whether the camera wrote to it.
        cameraImageFile = new File(imageStorageDir + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg");

        List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // Builds one explicit capture Intent per camera app found, each told to write to
        // cameraImageFile, so they can appear as extra options beside the image picker.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
            cameraIntents.add(i);
        }

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooserIntent = Intent.createChooser(i, "");
        // The camera options join the image picker in one chooser; with no camera apps the array
        // is empty and only the picker is offered.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[] {}));

        Logger.info(TAG, "FILECHOOSER_RESULTCODE");
        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.info(TAG, "onActivityResult requestCode = "+requestCode + " resultCode = "+resultCode + "data = "+data);
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes are ignored, and with neither chooser callback pending
        // there is nothing to answer.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if ((uploadMessage == null) && (filePathCallback == null)) {
                return;
            } else {
                Uri result;
                // A URI is taken only from a successful result that has an Intent; a cancel or
                // missing data leaves it null.
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                } else {
                    result = null;
                }

                if (filePathCallback != null) {
                    handleChooserResult(requestCode, resultCode, data);
                } else if (uploadMessage != null) {
                    // With no returned URI, a non-empty cameraImageFile means the camera wrote the
                    // photo; otherwise null tells the page nothing was chosen. The callback is
                    // cleared in both branches.
                    if (result == null) {
                        if (cameraImageFile.length() > 0) {
                            uploadMessage.onReceiveValue(Uri.fromFile(cameraImageFile));
                        } else {
                            uploadMessage.onReceiveValue(null);
                        }
                        uploadMessage = null;
                    } else {
                        uploadMessage.onReceiveValue(result);
                        uploadMessage = null;
                    }
                }
            }
        }
    }

    /**
     * Builds the URI array for the multi-result callback. A returned data string wins over clip
     * data, clip data is used when there is no data string, and the camera file is used when
     * neither yields a result. For example, a gallery pick with a data string gives one URI, and a
     * cancel with an empty camera file delivers null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE && filePathCallback != null) {
            Uri[] results = null;

            if (resultCode == RESULT_OK ) {
                if (data == null) {
                    if (cameraImageFile.length() > 0) {
                        results = new Uri[]{Uri.fromFile(cameraImageFile)};
                    }
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // When both are present, the single data string replaces the array built from
                    // clip data.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            if (results != null) {
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } else {
                if (cameraImageFile.length() > 0) {
                    results = new Uri[]{Uri.fromFile(cameraImageFile)};
                }
                // A null result is still delivered, and the callback is cleared in both branches,
                // so a chooser started by the page always gets an answer here.
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }

        }
    }

    // On API 17 only, switches the accessibility manager off through reflection
    private void disableAccessibilityState(Context context)
    {
        int currentVersion = Build.VERSION.SDK_INT;
        try
        {
            // The null check on context is part of the same condition. Any Exception or Error from
            // the lookup or the call is swallowed, so on other versions, or when reflection fails,
            // the method does nothing.
            if(currentVersion == Build.VERSION_CODES.JELLY_BEAN_MR1  && context!=null)
            {
                AccessibilityManager am = (AccessibilityManager)
                        context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (am.isEnabled())
                {
                    Method setState = am.getClass()
                            .getDeclaredMethod("setState", int.class);
                    setState.setAccessible(true);
                    setState.invoke(am, 0x00000000);
                }
            }
        }
        catch (Exception  | Error e)
        {
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // Without a home URL no layout is set, no permission is requested and no WebView is made,
        // so webView and jsExecutor stay null for the later lifecycle and key methods.
        if (TextUtils.isEmpty(SettingsStore.getInstance().getHomeUrl())){
            Logger.error(TAG,"LOADURL is null!!!!");
            return;
        }

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // The fullscreen flag is added to the existing window flags rather than replacing them.
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

        // Ends onCreate by starting the permission gate, which reaches initialize either at once
        // or after the user answers.
        requestStoragePermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // webView is null before initialize and after onDestroy, so resume and pause check it
        // first.
        if (webView != null) {
            webView.onResume();
        }
    }

    private void syncCookies() {
        Logger.info(TAG, "syncCookie");
        // Older versions need the sync manager created before it syncs; from Lollipop on the
        // cookie manager flushes directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // Cookies are written out on every pause while a WebView exists, before the WebView
            // itself is paused.
            syncCookies();
            webView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        Logger.info(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        Logger.info(TAG,"onDestroy");

        // The bridge is destroyed if it exists; both banner helpers are released even if
        // initialize never ran.
        if (jsBridge != null) {
            jsBridge.destroy();
        }
        TTBannerUtils.release();
        TTBannerExpressUtils.release();

        // The WebView is detached from its parent before it is stopped and destroyed, and the
        // field is cleared so later calls see null.
        if (webView != null) {
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }



        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a back key press is handled, and only once jsExecutor exists; other keys and the
        // back key release go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK && jsExecutor != null) {
            if (webView != null) {
                Logger.info("webview","dispatchKeyEvent = "+webView.canGoBack());
            }
            Logger.info(TAG,"mWebView.getUrl() = "+webView.getUrl() + ";\n LOADURL = " + SettingsStore.getInstance().getHomeUrl());
            Uri currentUri = null;
            // An empty current URL leaves currentUri null, which forces the finish branch below.
            if (!TextUtils.isEmpty(webView.getUrl())){
                currentUri = Uri.parse(webView.getUrl());
            }

            Uri homeUri = null;
            if (!TextUtils.isEmpty(SettingsStore.getInstance().getHomeUrl())){
                homeUri = Uri.parse(SettingsStore.getInstance().getHomeUrl());
            }

            // Navigate back only while away from the entry host; otherwise let the page close the game
            if (webView != null && webView.canGoBack() && currentUri != null && currentUri.getHost() != null && homeUri != null && !currentUri.getHost().equals(homeUri.getHost())) {
                // For example, with home on host A and the current page on host B with history, a
                // press goes back one page; once the page is on host A again, the next press calls
                // finish.
                webView.goBack();
            } else {
                jsExecutor.finish();
            }
            // The back press is always consumed here, so the default activity back handling does
            // not run for it.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Logger.info(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }
}
