package com.selnorio.micro.client;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.falcon.webkit.WebView;
import com.selnorio.micro.client.clhhr.iqiyi.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a phone does: the launcher activity from the manifest, then what it starts. */
public final class App {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The launcher activity, created from the manifest's launch intent. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /** The activity that the given one started, created with the intent it was started with. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** HomeActivity reached from the launcher after the splash ad, with its permissions granted. */
    static ActivityController<HomeActivity> home() throws ClassNotFoundException {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        Activity splash = launch().get();
        idle(4000);
        return next(splash, HomeActivity.class);
    }

    static WebView falconWebView(Activity home) {
        return home.findViewById(R.id.webview);
    }

    static android.webkit.WebView systemWebView(Activity home) {
        return (android.webkit.WebView) falconWebView(home).getChildAt(0);
    }

    static ShadowWebView web(Activity home) {
        return shadowOf(systemWebView(home));
    }

    private App() {
    }
}
