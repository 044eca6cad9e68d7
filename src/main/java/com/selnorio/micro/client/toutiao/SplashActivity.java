/*
 * Shows a full-screen ad at launch and then opens HomeActivity, racing the ad request against a
 * 3000 ms timer. onCreate posts MSG_GO_MAIN with that delay and starts the request with the same
 * limit. Each ad listener callback sets adLoaded, so onMessage leaves only when no result has
 * arrived yet. A loaded ad cancels the timer and stays on screen until it is skipped or its
 * countdown ends. goToHome is the one exit: it starts the home screen, clears the container and
 * finishes this activity, and returning here after onStop also takes that exit.
 */
package com.selnorio.micro.client.toutiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.MainThread;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.selnorio.micro.client.HomeActivity;
import com.selnorio.micro.client.clhhr.iqiyi.R;
import com.selnorio.micro.client.utils.Logger;

public class SplashActivity extends Activity implements SafeHandler.MessageCallback {

    private static final String TAG = "SplashActivity";

    //开屏广告加载超时时间(毫秒)
    private static final int AD_TIME_OUT = 3000;

    private static final int MSG_GO_MAIN = 1;

    //广告请求是否已有结果
    private boolean adLoaded;
    /**
     * Set in onStop and read in onResume, so coming back after the activity was hidden sends the
     * user home instead of back to the ad.
     */
    private boolean wasStopped;
    /**
     * Built with this activity as its message callback and used only for the launch timeout.
     */
    private final SafeHandler handler = new SafeHandler(this);

    //开屏广告加载后容器
    private FrameLayout splashContainer;

    private TTAdNative adNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        splashContainer = findViewById(R.id.splash_container);
        //创建TTAdNative对象，用于调用广告请求接口
        adNative = AdSdkProvider.getAdManager().createAdNative(this);

        //超时后若广告仍未返回则跳到主页面
        handler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);

        // Requested after the timer is queued, so the timeout covers the whole request.
        loadSplashAd();
    }

    @Override
    protected void onResume() {
        if (wasStopped) {
            // A null token removes every pending message, so the queued MSG_GO_MAIN cannot call
            // goToHome a second time.
            handler.removeCallbacksAndMessages(null);
            goToHome();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    /**
     * 拉取开屏广告代码
     */
    private void loadSplashAd() {
        // Asks for a 1080 by 1920 image and passes AD_TIME_OUT as the request's time limit, the
        // same 3000 ms the handler waits.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID").setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Logger.log(TAG, message);
                // Marks the request as answered so the pending timeout message, when it fires,
                // does nothing.
                adLoaded = true;
                showToast(message);
                goToHome();
            }

            @MainThread
            @Override
            public void onTimeout() {
                adLoaded = true;
                showToast("开屏广告加载超时");
                goToHome();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Logger.log(TAG, "开屏广告请求成功");
                adLoaded = true;
                // Stops the timer so the 3000 ms message cannot close the splash while the ad is
                // still playing.
                handler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // Without a view there is nothing to show, so the user is sent home; otherwise any
                // previous content is replaced by the ad view.
                if (view != null) {
                    splashContainer.removeAllViews();
                    //把SplashView 添加到容器中
                    splashContainer.addView(view);
                } else {
                    goToHome();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Logger.log(TAG, "onAdClicked");
                        showToast("开屏广告点击");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Logger.log(TAG, "onAdShow");
                        showToast("开屏广告展示");
                    }

                    // Skipping and the countdown ending both leave through goToHome; clicks and
                    // shows only log.
                    @Override
                    public void onAdSkip() {
                        Logger.log(TAG, "onAdSkip");
                        showToast("开屏广告跳过");
                        goToHome();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Logger.log(TAG, "onAdTimeOver");
                        showToast("开屏广告倒计时结束");
                        goToHome();
                    }
                });
                //下载类广告
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        // Local to this listener, so the downloading message is logged at most
                        // once per ad, on the first progress report.
                        boolean started = false;

                        @Override
                        public void onIdle() {

                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!started) {
                                showToast("下载中...");
                                started = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载暂停...");

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showToast("下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }

            }
        }, AD_TIME_OUT);
    }

    private void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        // Detaches the ad view from the container before the activity finishes.
        splashContainer.removeAllViews();
        finish();
    }

    /**
     * Writes the message to Logger under the class tag; nothing is shown on screen here.
     */
    private void showToast(String msg) {
        Logger.log(TAG, "showToast: msg = " + msg);
    }

    @Override
    public void onMessage(Message msg) {
        // Ignores the timer once any ad callback has set adLoaded, so a result that arrived first
        // keeps control of navigation.
        if (msg.what == MSG_GO_MAIN && !adLoaded) {
            showToast("广告已超时，跳到主页面");
            goToHome();
        }
    }
}
