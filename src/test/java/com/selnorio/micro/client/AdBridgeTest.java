/*
 * Drives the ad features the way the page does, by invoking the game-center JavaScript bridge on
 * the home screen's web view. It then checks the method codes sent back to the page for each
 * pos_id. Each test calls a bridge method, lets the main looper run for a set time, and compares
 * the codes in the order they arrived. The banner tests also watch the banner container for views
 * being added, replaced and removed.
 */
package com.selnorio.micro.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.gcbridge.JsBridge;
import com.selnorio.micro.client.clhhr.iqiyi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The page asks for ads through the game-center bridge and hears back through it. */
@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    private HomeActivity home;
    private JsBridge bridge;
    private RelativeLayout banners;

    @Before
    public void setUp() throws Exception {
        home = App.home().get();
        // The bridge is the interface registered on the system WebView inside the falcon view, so
        // calls go through the same object the page uses.
        bridge = (JsBridge) App.web(home).getJavascriptInterface(JsBridge.NAME);
        banners = home.findViewById(R.id.bannerContainer);
    }

    private void call(String method, String posId) {
        // Builds a body such as {"params":{"pos_id":"r1"}}. The id is inserted unescaped, so the
        // ids used here are plain text.
        bridge.invoke(method, "{\"params\":{\"pos_id\":\"" + posId + "\"}}");
    }

    private void offline() {
        ConnectivityManager manager = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network is what the app reads as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void rewardVideoLoadsThenShowsCompletesVerifiesAndCloses() throws Exception {
        call("tt_initRewardVideoAD", "r1");
        assertEquals(Arrays.asList(9, 18), App.codes(App.pageResults(home, 1000), "r1"));

        call("tt_showRewardVideoAD", "r1");
        // Showing the video gets a longer window, 5000 ms, so that all four codes can arrive in
        // this order.
        assertEquals(Arrays.asList(14, 17, 19, 16), App.codes(App.pageResults(home, 5000), "r1"));
    }

    @Test
    public void bannerIsShownClickedAndDismissed() throws Exception {
        call("tt_showBannerAd", "b1");
        assertEquals(Collections.singletonList(23), App.codes(App.pageResults(home, 1000), "b1"));
        assertEquals(1, banners.getChildCount());

        // Clicking the banner view reports once, under the same pos_id.
        banners.getChildAt(0).performClick();
        assertEquals(Collections.singletonList(24), App.codes(App.pageResults(home, 1000), "b1"));

        call("tt_dismissBannerAd", "b1");
        // Removal happens on the main looper, so it is given time to run before the count is
        // checked.
        App.idle(100);
        assertEquals(0, banners.getChildCount());
    }

    @Test
    public void expressBannerRendersIntoTheContainerAndIsDismissed() throws Exception {
        call("tt_showBannerExpAd", "e1");
        assertEquals(Arrays.asList(30, 23), App.codes(App.pageResults(home, 1000), "e1"));
        assertEquals(1, banners.getChildCount());
        View replaced = banners.getChildAt(0);

        // Showing again under the same pos_id reports the same two codes. The first view is kept
        // as replaced so it can be clicked later.
        call("tt_showBannerExpAd", "e1");
        assertEquals(Arrays.asList(30, 23), App.codes(App.pageResults(home, 1000), "e1"));
        View dismissed = banners.getChildAt(0);
        call("tt_dismissBannerExpAd", "e1");
        App.idle(100);
        assertEquals(0, banners.getChildCount());

        replaced.performClick();
        dismissed.performClick();
        // Clicks on the replaced and the dismissed views must send nothing at all, not even a
        // result for another pos_id.
        assertEquals("destroyed ads report nothing", Collections.emptyList(), App.pageResults(home, 1000));
    }

    @Test
    public void emptyPosIdsAndNoNetworkAreReportedAsErrors() throws Exception {
        call("tt_initRewardVideoAD", "");
        call("tt_showBannerAd", "");
        call("tt_showBannerExpAd", "");
        // All three errors come back under the empty pos_id, in the order the calls were made.
        assertEquals(Arrays.asList(10, 20, 20), App.codes(App.pageResults(home, 1000), ""));

        offline();
        call("tt_initRewardVideoAD", "r2");
        assertEquals(Collections.singletonList(13), App.codes(App.pageResults(home, 1000), "r2"));
        call("tt_showBannerExpAd", "e2");
        assertEquals(Collections.singletonList(21), App.codes(App.pageResults(home, 1000), "e2"));
    }
}
