/*
 * Launches the splash activity and checks each route that leads it to HomeActivity: the shown ad's
 * countdown, having no network, a fallback message that arrives before any ad has answered, and
 * coming back after being stopped. The ad service answers on the main looper, with a placeholder
 * view while a network is active and with an error otherwise. The tests therefore steer it through
 * App.idle and the connectivity shadow.
 */
package com.selnorio.micro.client;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Message;
import android.widget.FrameLayout;

import com.selnorio.micro.client.clhhr.iqiyi.R;
import com.selnorio.micro.client.toutiao.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher's splash ad and each way it leads home. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void splashAdIsShownThenItsCountdownLeadsHome() throws Exception {
        Activity splash = App.launch().get();
        App.idle(100);
        // One child in the splash container means the loaded ad's view was added; at this point
        // nothing has been started yet.
        assertEquals(1, ((FrameLayout) splash.findViewById(R.id.splash_container)).getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // After 3000 ms of looper time the countdown has run out, and the splash has started home
        // and is finishing.
        App.idle(3000);
        App.next(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkLeadsHomeAtOnce() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) App.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the ad request fails, and home is reached with no waiting beyond
        // idle(0).
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity splash = App.launch().get();
        App.idle(0);
        App.next(splash, HomeActivity.class);
    }

    @Test
    public void fallbackLeadsHomeOnlyWhileNoAdHasAnswered() throws Exception {
        SplashActivity answered = (SplashActivity) App.launch().get();
        App.idle(100);
        // The fallback message is ignored once an ad has answered: nothing is started and the
        // activity does not finish.
        answered.onMessage(Message.obtain(null, 1));
        assertNull(shadowOf(answered).getNextStartedActivity());
        assertFalse(answered.isFinishing());

        // Created, its ad request not yet answered.
        SplashActivity unanswered = (SplashActivity) App.launcher().create().get();
        unanswered.onMessage(Message.obtain(null, 1));
        App.next(unanswered, HomeActivity.class);
    }

    @Test
    public void returningAfterBeingStoppedGoesHome() throws Exception {
        ActivityController<? extends Activity> controller = App.launch();
        App.idle(100);
        // Stopping alone starts nothing; it is the return through restart and resume that sends
        // the activity home.
        controller.pause().stop();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        controller.restart().resume();
        App.next(controller.get(), HomeActivity.class);
    }
}
