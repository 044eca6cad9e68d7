/*
 * Downloads an APK with the system DownloadManager into the app's external Downloads directory.
 * When the matching completion broadcast arrives, it optionally verifies the file and then hands
 * it to ApkInstaller. downloadApk enqueues the request and registers a DownCompleteReceiver keyed
 * by the returned download id. That receiver ignores broadcasts for other ids, checks the MD5 and
 * the signatures when an md5 was supplied, installs or deletes the file, and then unregisters
 * itself through removeDownloadReceiver. removeDownloadReceiver drops every tracked receiver that
 * has that id.
 */
package com.selnorio.micro.client.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;

import com.selnorio.micro.client.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主要功能简介： 版本更新操作
 */
public class UpdateAppManager {

    private static final String TAG = "UpdateAppManager";

    private static final String URL = "http://gameapi.example/ver2/sdk/operation.positionElementData?id=1699&sign=YOUR_SIGN&dt=1";
    private static final String APP_STATUS = "10615";
    private static final String APP_VERSION = "10614";
    private static final String APP_URL = "10616";
    private static final String APP_TITLE = "10617";
    private static final String APP_MD5 = "10626";
    private static final String APP_SIGN = "10627";
    private static final String APP_SHOW_FREQUENCY = "10652";
    private static final String APP_CONTENT = "10657";
    private static final String APP_VICE_TITLE = "10658";
    private static final String APP_NAME = "download.apk";

    private static UpdateAppManager instance;

    /**
     * One entry per enqueued download whose completion has not been handled yet;
     * removeDownloadReceiver uses it to find receivers by download id.
     */
    private List<DownCompleteReceiver> receivers = new ArrayList<>();

    public UpdateAppManager() {
    }

    public static UpdateAppManager getInstance() {
        if (instance == null) {
            // Double-checked: the lock is taken only while no instance exists, and the second
            // check stops two racing callers from both creating one.
            synchronized (UpdateAppManager.class) {
                if (instance == null) {
                    instance = new UpdateAppManager();
                }
            }
        }
        return instance;
    }

    /**
     * 下载apk，md5不为空时下载完成后先校验再安装
     */
    public void downloadApk(Context context, String downLoadUrl, String title, String description, String appName, String md5, String sign) {
        Logger.debug(TAG, "downloadApk1: downLoadUrl = " + downLoadUrl);
        // A null or empty URL returns without downloading or sending any callback. A URL made only
        // of spaces passes this check and becomes empty after trimming.
        if (downLoadUrl == null || downLoadUrl.isEmpty())
            return;
        String downLoadUrlNew = downLoadUrl.trim();
        Logger.debug(TAG, "downloadApk1: downLoadUrl = " + downLoadUrlNew);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Replaces the process-wide StrictMode VM policy with one built by an empty builder,
            // so no VM checks remain enabled from Android N onward.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }

        DownloadManager.Request request = null;
        try {
            request = new DownloadManager.Request(Uri.parse(downLoadUrlNew));
        } catch (Exception e) {
            Logger.error(TAG, "downloadApk1: e = " + e);
            e.printStackTrace();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // These request setters exist only from Android N, so the version check keeps older
            // devices from calling them.
            request.setRequiresDeviceIdle(false);
            request.setRequiresCharging(false);
        }
        // 设置下载单时，通知栏的标题
        request.setTitle(title);
        // 设置通知栏的描述
        request.setDescription(description);
        request.setMimeType("application/vnd.android.package-archive");

        File file = new File(context.getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS).getPath()
                + File.separator + appName + ".apk");
        // Removes an earlier download at the same path, because the receiver checks exactly this
        // path; a stale file would otherwise pass its existence check.
        if (file.exists()) {
            boolean del = file.delete();
            Logger.debug(TAG, "downloadApk1: delete last download file : " + del);
        }

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);//设置显示通知
        // 设置下载文件保存的路径和文件名
        request.setDestinationInExternalFilesDir(
                context,
                Environment.DIRECTORY_DOWNLOADS,
                appName + ".apk");
        // 获取DownloadManager
        DownloadManager downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // 添加一个下载任务
        long downloadId = downloadManager.enqueue(request);
        Logger.debug(TAG, "downloadApk1: downloadId = " + downloadId);
        // 实例化广播接收器
        DownCompleteReceiver downCompleteReceiver = new DownCompleteReceiver(downloadId,
                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath(), appName + ".apk",
                !TextUtils.isEmpty(md5), md5, sign);
        // needVerify comes from whether md5 is empty: a null or "" md5 installs without any checks
        // and ignores sign. The receiver is added to the list before it is registered with the
        // context.
        registerDownloadReceiver(context, downCompleteReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * One instance per enqueued download. It is an inner class, so it reaches the manager's
     * receiver list when it removes itself.
     */
    public class DownCompleteReceiver extends BroadcastReceiver {
        private long downloadId;
        private String apkDir;
        private String apkName;
        private boolean needVerify = false;
        private String md5;
        private String signature;

        public DownCompleteReceiver(long downloadId, String apkDir, String apkName, boolean needVerify, String md5, String sign) {
            super();
            this.downloadId = downloadId;
            this.apkDir = apkDir;
            this.apkName = apkName;
            this.needVerify = needVerify;
            this.md5 = md5;
            this.signature = sign;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "onReceive, getAction = " + intent.getAction());
            // 判断接收到的系统广播是否由下载管理器发出
            if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // 获取该下载任务的id
                long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Several receivers can be registered at once, and each one gets every completion
                // broadcast the app receives. Comparing ids (the default is -1 when the extra is
                // missing) makes each receiver handle only its own download.
                Logger.debug(TAG, "onReceive, downloadApkId = " + downloadApkId + ", enqueueId = " + downloadId);
                // 保证该下载任务的id一致
                if (downloadId == downloadApkId) {
                    String filePath = apkDir + File.separator + apkName;
                    Logger.debug(TAG, "onReceive, filePath = " + filePath);
                    File file = new File(filePath);
                    // A missing file is only logged, and the receiver is still unregistered below.
                    if (!file.exists()) {
                        Logger.error(TAG, "onReceive, download file failed!");
                    } else {
                        if (needVerify) {
                            String fileMd5 = ApkVerifier.getFileMd5(file);
                            String localSign = ApkVerifier.getAppSignature(context);
                            String downApkSign = ApkVerifier.getApkSignature(file.getPath());
                            // The MD5 comparison ignores case, so "ABC1" matches "abc1". An empty
                            // or different file MD5 deletes the file without installing it.
                            if (!TextUtils.isEmpty(fileMd5) && fileMd5.equalsIgnoreCase(md5)) {
                                // When both signatures can be read, the app's own signature, the
                                // downloaded APK's signature and the sign argument must all be
                                // equal. For example, a null sign fails the equals check and the
                                // file is deleted.
                                if (!TextUtils.isEmpty(localSign) && !TextUtils.isEmpty(downApkSign)) {
                                    if (localSign.equals(downApkSign) && localSign.equals(signature)) {
                                        Logger.debug(TAG, "onReceive, download file is verify!");
                                        // 下载完成跳转安装界面
                                        ApkInstaller.install(context, file);
                                    } else {
                                        Logger.error(TAG, "onReceive, download file is not verify!");
                                        file.delete();
                                    }
                                } else {
                                    // 签名无法获取时仅以MD5校验为准
                                    Logger.debug(TAG, "onReceive, download file is verify !");
                                    ApkInstaller.install(context, file);
                                }
                            } else {
                                Logger.error(TAG, "onReceive, download file is not verify!");
                                file.delete();
                            }
                        } else {
                            // 下载完成跳转安装界面
                            ApkInstaller.install(context, file);
                        }
                    }
                    // 注销该下载任务的广播接收器
                    removeDownloadReceiver(context, downloadId);
                }
            }
        }
    }

    /**
     * Adds to the list before registering, so removeDownloadReceiver can find the receiver as soon
     * as it is registered.
     */
    public void registerDownloadReceiver(Context context, DownCompleteReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        context.registerReceiver(receiver, filter);
    }

    public void removeDownloadReceiver(Context context, long id) {
        if (receivers != null && receivers.size() > 0) {
            for (int i = 0; i < receivers.size(); i++) {
                if (id == receivers.get(i).downloadId) {
                    try {
                        // Exceptions from unregisterReceiver are printed, and the entry is still
                        // removed from the list.
                        context.unregisterReceiver(receivers.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The i-- offsets the loop's increment after a removal, so the next element is
                    // not skipped. Example: for receivers with ids [7, 7] and id 7, i=0 removes
                    // the first, i goes to -1 and then back to 0, and the second is removed too.
                    receivers.remove(i--);
                }
            }
        }
    }

    public final static int OTA_SUCCESS = 0;
    public final static int OTA_FAILED = -1;
}
