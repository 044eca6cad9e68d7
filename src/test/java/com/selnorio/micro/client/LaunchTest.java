/*
 * Starts the home activity and checks what its WebView was given: the loaded URL's host and query
 * parameters, including the device id from DeviceUtils, JavaScript enabled, a user agent ending in
 * the app's suffix, the JavaExecutor bridge, and a portrait orientation lock.
 */
package com.selnorio.micro.client;

import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.selnorio.micro.client.core.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /** The app's start reaches HomeActivity, which sets up its WebView and loads the home URL. */
    @Test
    public void startReachesHomeAndLoadsTheHomeUrl() throws Exception {
        HomeActivity home = App.home().get();
        ShadowWebView web = App.web(home);

        // Prints the loaded URL, so a failing run shows what was actually requested.
        System.out.println("HomeActivity loaded " + web.getLastLoadedUrl());
        Uri url = Uri.parse(web.getLastLoadedUrl());
        assertEquals("games.example", url.getHost());
        assertEquals("9741", url.getQueryParameter("game_id"));
        assertEquals("H5_micro_client", url.getQueryParameter("from"));
        assertEquals(DeviceUtils.getDeviceId(home), url.getQueryParameter("deviceid"));
        assertTrue(App.systemWebView(home).getSettings().getJavaScriptEnabled());
        assertTrue(App.systemWebView(home).getSettings().getUserAgentString()
                .endsWith(" AppVersion/2101 acmeplay/h5_client gameclient/duliapp"));
        assertNotNull(web.getJavascriptInterface("JavaExecutor"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
    }
}
