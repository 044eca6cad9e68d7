/*
 * Checks three separate things. JumpActivity opens the URL from its H5_URL extra with ACTION_VIEW,
 * both on create and on a new intent, and finishes later. MVPActivity calls a subclass's hooks in
 * a set order and forwards lifecycle events to its presenter. ApkVerifier reads out the md5 and
 * signature of a small file. RecordingActivity logs every call into a static list, so the
 * presenter test clears that list and sets withPresenter before each build. The TemporaryFolder
 * rule gives the APK check a file that is removed after the test.
 */
package com.selnorio.micro.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selnorio.micro.client.common.JumpActivity;
import com.selnorio.micro.client.mvp.MVPActivity;
import com.selnorio.micro.client.mvp.MVPContract;
import com.selnorio.micro.client.update.ApkVerifier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** JumpActivity, the MVP base screen and the APK check. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds the intent that JumpActivity reads; a null url puts a null extra.
     */
    private static Intent jump(String url) {
        return new Intent(App.app(), JumpActivity.class).putExtra(JumpActivity.H5_URL, url);
    }

    @Test
    public void jumpOpensItsUrlOnCreateAndOnANewIntentThenCloses() {
        ActivityController<JumpActivity> controller = Robolectric.buildActivity(JumpActivity.class,
                jump("http://games.example/x")).setup();
        Intent opened = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://games.example/x"), opened.getData());

        // A second URL arriving through onNewIntent opens at once, but the close is delayed: the
        // activity is not finishing right after, only after App.idle(1000).
        controller.newIntent(jump("http://games.example/y"));
        assertEquals(Uri.parse("http://games.example/y"), shadowOf(App.app()).getNextStartedActivity().getData());
        assertFalse(controller.get().isFinishing());
        App.idle(1000);
        assertTrue(controller.get().isFinishing());

        // With no URL, nothing is started.
        Robolectric.buildActivity(JumpActivity.class, jump(null)).setup();
        assertNull(shadowOf(App.app()).getNextStartedActivity());
    }

    /** A presenter screen as a project would write one; it records what happens, in order. */
    public static class RecordingActivity extends MVPActivity<MVPContract.BasePresenter> {
        /**
         * Static so the test can read what the activity recorded; it is shared by every instance,
         * so it has to be cleared before each run.
         */
        static final List<String> calls = new ArrayList<>();
        static boolean withPresenter;

        @Override
        protected MVPContract.BasePresenter createPresenter(Bundle savedInstanceState) {
            calls.add("createPresenter");
            // When withPresenter is false the factory returns null, which shows that the base
            // screen copes with having no presenter.
            return !withPresenter ? null : new MVPContract.BasePresenter() {
                @Override
                public void onResume() {
                    calls.add("onResume");
                }

                @Override
                public void onPause() {
                    calls.add("onPause");
                }

                @Override
                public void onDestroy() {
                    calls.add("onDestroy");
                }
            };
        }

        @Override
        protected void initView() {
            // Records whether the presenter field is already set, which proves that
            // createPresenter runs before initView.
            calls.add("initView:" + (presenter != null));
        }

        @Override
        protected void initData() {
            calls.add("initData");
        }

        @Override
        protected void bindEvents(Bundle savedInstanceState) {
            calls.add("bindEvents");
        }
    }

    @Test
    public void presenterIsMadeFirstAndFollowsTheScreenOrMayBeNull() {
        RecordingActivity.calls.clear();
        RecordingActivity.withPresenter = true;
        // setup runs create, start and resume; the pause and destroy that follow reach the
        // presenter as onPause and onDestroy, after the three view hooks.
        Robolectric.buildActivity(RecordingActivity.class).setup().pause().stop().destroy();
        assertEquals(Arrays.asList("createPresenter", "initView:true", "initData", "bindEvents",
                "onResume", "onPause", "onDestroy"), RecordingActivity.calls);

        RecordingActivity.calls.clear();
        RecordingActivity.withPresenter = false;
        Robolectric.buildActivity(RecordingActivity.class).setup().pause().stop().destroy();
        // With a null presenter the hooks still run in the same order, and the lifecycle calls
        // after them do not fail.
        assertEquals(Arrays.asList("createPresenter", "initView:false", "initData", "bindEvents"), RecordingActivity.calls);
    }

    @Test
    public void apkCheckGivesTheFileMd5AndNoSignatureForAnUnsignedFile() throws Exception {
        File file = folder.newFile("a.apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes("UTF-8"));
        }
        // 900150983cd24fb0d6963f7d28e17f72 is the well-known MD5 of "abc", given as lowercase hex;
        // a file with no signature gives an empty string, not null.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ApkVerifier.getFileMd5(file));
        assertEquals("", ApkVerifier.getApkSignature(file.getPath()));
    }
}
