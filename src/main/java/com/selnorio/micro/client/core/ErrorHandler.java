/*
 * Keeps at most one load-failure dialog on screen for the whole app. Each public instance method
 * first closes the dialog left by an earlier call. So attaching to a new page, resetting, or the
 * page becoming ready all clear it, and a new error replaces the old dialog rather than stacking
 * on it.
 */
package com.selnorio.micro.client.core;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;

/**
 * 首页加载失败时提示用户，页面就绪后收起
 */
public class ErrorHandler {
    private static ErrorHandler instance;

    private Dialog dialog;

    public static synchronized ErrorHandler getInstance() {
        if (instance == null) {
            instance = new ErrorHandler();
        }
        return instance;
    }

    /**
     * 绑定到新的页面，收起之前页面留下的提示
     */
    public void attach(Activity activity) {
        dismiss();
    }

    public void reset(Activity activity) {
        dismiss();
    }

    public void handleError(Activity activity, int code, String description) {
        dismiss();
        // A finishing activity gets no dialog, because its window is going away; the old dialog
        // has still been closed.
        if (activity.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle("页面加载失败")
                .setMessage("错误码：" + code + "\n" + description)
                .setPositiveButton("确定", null)
                .show();
    }

    public void onPageReady(Activity activity) {
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a closed dialog is never kept.
        dialog = null;
    }
}
