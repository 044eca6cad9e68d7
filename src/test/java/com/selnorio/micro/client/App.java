package com.selnorio.micro.client;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.iqiyi.falcon.webkit.WebView;
import com.selnorio.micro.client.clhhr.iqiyi.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as a phone does: the launcher activity from the manifest, then what it starts. */
public final class App {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The launcher activity from the manifest's launch intent, not yet created. */
    static ActivityController<? extends Activity> launcher() throws ClassNotFoundException {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent);
    }

    /** The launcher activity, created and shown. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        return launcher().setup();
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

    /**
     * Runs the main looper task by task for the given time and returns what each script that reached
     * the page meanwhile handed to window.onGameCenterResult.
     */
    static List<JSONObject> pageResults(Activity home, long millis) throws JSONException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ShadowWebView web = web(home);
        Duration end = Duration.ofMillis(SystemClock.uptimeMillis() + millis);
        Pattern call = Pattern.compile("window\\.onGameCenterResult\\((\".*\"), (true|false)\\)$");
        List<JSONObject> results = new ArrayList<>();
        String last = web.getLastEvaluatedJavascript();
        for (Duration next = looper.getNextScheduledTaskTime(); !next.isZero() && next.compareTo(end) <= 0;
                next = looper.getNextScheduledTaskTime()) {
            looper.runOneTask();
            String script = web.getLastEvaluatedJavascript();
            if (script != null && script != last) {
                Matcher matcher = call.matcher(script);
                if (!matcher.find()) {
                    throw new AssertionError("not a result for the page: " + script);
                }
                results.add(new JSONObject(new JSONArray("[" + matcher.group(1) + "]").getString(0)));
                last = script;
            }
        }
        looper.idleFor(end.minusMillis(SystemClock.uptimeMillis()));
        return results;
    }

    /** The method codes among the page's results, checking that each names the given pos_id. */
    static List<Integer> codes(List<JSONObject> results, String posId) throws JSONException {
        List<Integer> codes = new ArrayList<>();
        for (JSONObject result : results) {
            if (!posId.equals(result.getJSONObject("params").getString("pos_id"))) {
                throw new AssertionError("result for another pos_id: " + result);
            }
            codes.add(result.getInt("method_code"));
        }
        return codes;
    }

    private App() {
    }
}
