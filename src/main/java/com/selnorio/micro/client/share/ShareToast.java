/*
 * Shows the given text as a long Toast on the application context from MyApp, not on an activity.
 */
package com.selnorio.micro.client.share;

import android.widget.Toast;

import com.selnorio.micro.client.MyApp;

public class ShareToast implements com.qiyi.share.d.c {

    @Override
    public void a(String pText) {
        Toast.makeText(MyApp.getInstance(), pText, Toast.LENGTH_LONG).show();
    }
}
