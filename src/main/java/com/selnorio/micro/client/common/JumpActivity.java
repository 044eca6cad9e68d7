/*
 * Opens the URL carried in the "h5url" intent extra through Utils.openUrl, then closes itself one
 * second later. It does this on first creation and again whenever a new intent reaches the running
 * instance.
 */
package com.selnorio.micro.client.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.selnorio.micro.client.MyApp;
import com.selnorio.micro.client.utils.Utils;

/**
 * 打开intent中携带的h5url，随后延迟关闭自身
 */
public class JumpActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds passed to postDelayed before finish().
     */
    public static final long DURATION = 1000L;
    public static final String H5_URL = "h5url";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        openH5Url(getIntent());

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, DURATION);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        openH5Url(intent);

        // Earlier scheduled finishes are not cancelled, so the activity still closes one second
        // after the first one was posted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, DURATION);
    }

    private void openH5Url(Intent intent) {
        if (intent != null) {
            String h5Url = intent.getStringExtra(H5_URL);

            // If the extra is missing or empty, nothing opens; the scheduled finish still runs.
            if (!TextUtils.isEmpty(h5Url)) {
                Utils.openUrl(MyApp.getInstance(), h5Url);
            }
        }
    }
}
