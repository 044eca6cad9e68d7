/*
 * Hands an apk file to the system installer by viewing it with the apk MIME type.
 */
package com.selnorio.micro.client.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 打开系统安装界面
 */
public class ApkInstaller {
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    public static void install(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE);
        // Required when the context is not an activity, because starting an activity from another
        // kind of context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
