/*
 * Loads a template banner ad for a given code id, waits for it to render, and places the rendered
 * view in the activity's bannerContainer. Each ad, dislike and download event is reported by
 * building a callback payload through ToutiaoAdManager.buildCallbackJson and logging it. One
 * lazily created instance holds the container, the SDK handle and the current ad, and callbacks
 * from an earlier request read these same fields. Only one ad is kept: a newly loaded ad destroys
 * the previous one before taking its place, and release ends this state.
 */
package com.selnorio.micro.client.toutiao;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.iqiyi.falcon.webkit.WebView;
import com.iqiyi.gcbridge.common.CommonCallback;
import com.selnorio.micro.client.clhhr.iqiyi.R;
import com.selnorio.micro.client.ad.BannerAd;
import com.selnorio.micro.client.utils.Logger;

import java.util.List;

public class TTBannerExpressUtils {
    private static final String TAG = "TTBannerExpUtils";

    /**
     * Looked up again on every show call; callbacks read the field when they fire, so they act on
     * whichever container the latest call stored.
     */
    private RelativeLayout bannerContainer;
    private TTAdNative adNative;
    /**
     * The single ad currently held, or null before any load and after destroyBannerExpressAd.
     */
    private TTNativeExpressAd expressAd;

    /**
     * Shared by every caller of getInstance until release sets it back to null.
     */
    private static TTBannerExpressUtils instance;

    /**
     * Reset for each ad and when its download fails or finishes, so the first-progress event is
     * logged once per download.
     */
    private boolean downloadStarted = false;

    private TTBannerExpressUtils() {

    }

    /**
     * Creates the instance on first use and returns that same object on later calls until release
     * clears it.
     */
    public static TTBannerExpressUtils getInstance() {
        if (instance == null) {
            instance = new TTBannerExpressUtils();
        }
        return instance;

    }

    /**
     * Starts an asynchronous load and returns at once; the banner appears in the container only
     * after the SDK loads and then renders it.
     */
    public void showBannerExpressAd(final Activity activity, WebView webView, final String codeId,
                                    final CommonCallback commonCallback) {
        float expressViewWidth;
        // Height is fixed at 80 while width follows the screen: on a display 1080 pixels wide the
        // accepted template size is 1080 by 80.
        float expressViewHeight = 80;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        //宽度取屏幕宽度
        expressViewWidth = dm.widthPixels;
        bannerContainer = activity.findViewById(R.id.bannerContainer);

        // A new SDK loader is made for each call, bound to the activity passed in.
        adNative = AdSdkProvider.getAdManager().createAdNative(activity);

        //根据代码位拉取广告
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(640, 320)
                .build();

        // One ad is requested through setAdCount(1), and the listener uses only the first entry of
        // the returned list.
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log(TAG, "onError: code = " + code + ", message = " + message);

                String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_AD_ERROR, codeId, "", commonCallback,
                        false);
                Logger.log(TAG, "javascript:onBannerADReceiv('" + json);

                // On failure the container is emptied, so no earlier banner stays visible.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is ignored, leaving any earlier ad and its view in place.
                if (ads != null && ads.size() != 0) {
                    // Stored in a field; the ad from any previous call is destroyed first.
                    destroyBannerExpressAd();
                    expressAd = ads.get(0);
                    //设置广告互动监听回调
                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_AD_CLICK, codeId, "", commonCallback, false);
                            Logger.log(TAG, "javascript:onBannerADClicked('" + json);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_AD_SHOW, codeId, "", commonCallback, false);
                            Logger.log(TAG, "javascript:onBannerADShow('" + json);
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_AD_RENDERFAIL, codeId, "", commonCallback, false);
                            Logger.log(TAG, "javascript:onRenderFail('" + json);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_AD_RENDERSUC, codeId, "", commonCallback, false);
                            Logger.log(TAG, "javascript:onRenderSuccess('" + json);
                            // The view is placed only after rendering succeeds, replacing whatever
                            // the container held.
                            bannerContainer.removeAllViews();
                            bannerContainer.addView(view);
                        }
                    });

                    //设置不喜欢广告的相关监听
                    expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            // The option chosen by the user is passed as the payload value; every
                            // other event in this class passes an empty string.
                            String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_AD_SELECTED, codeId, value, commonCallback, false);
                            Logger.log(TAG, "javascript:onSelected('" + json);
                            // Choosing a dislike reason hides the banner; cancelling the dialog
                            // leaves it shown.
                            bannerContainer.removeAllViews();
                        }

                        @Override
                        public void onCancel() {
                            String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_AD_CANCEL, codeId, "", commonCallback, false);
                            Logger.log(TAG, "javascript:onCancel('" + json);
                        }
                    });
                    //下载类广告
                    if (expressAd.getInteractionType() == 4) {
                        // Cleared here, before the listener is attached, so the first progress
                        // report of this ad's download is sent even if an earlier ad's download
                        // had started.
                        downloadStarted = false;
                        expressAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_DOWNLOAD_IDLE, codeId, "", commonCallback, false);
                                Logger.log(TAG, "javascript:onIdle('" + json);
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                // Progress arrives repeatedly; only the first report after a reset
                                // produces an active event.
                                if (!downloadStarted) {
                                    downloadStarted = true;
                                    String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_DOWNLOAD_ACTIVE, codeId, "", commonCallback, false);
                                    Logger.log(TAG, "javascript:onDownloadActive('" + json);
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_DOWNLOAD_PAUSED, codeId, "", commonCallback, false);
                                Logger.log(TAG, "javascript:onDownloadPaused('" + json);
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                downloadStarted = false;
                                String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_DOWNLOAD_FAILED, codeId, "", commonCallback, false);
                                Logger.log(TAG, "javascript:onDownloadFailed('" + json);
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_DOWNLOAD_INSTALLED, codeId, "", commonCallback, false);
                                Logger.log(TAG, "javascript:onInstalled('" + json);
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                downloadStarted = false;
                                String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_DOWNLOAD_FINISHED, codeId, "", commonCallback, false);
                                Logger.log(TAG, "javascript:onDownloadFinished('" + json);
                            }
                        });
                    }

                    //调用render开始渲染广告
                    expressAd.render();
                }
            }
        });
    }

    /**
     * 销毁已加载的模板banner广告
     */
    public void destroyBannerExpressAd() {
        // Repeated calls do nothing after the first, because the field is cleared once the ad is
        // destroyed.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * 页面销毁时调用：销毁广告并放开单例，使其不再持有该页面的容器与回调
     */
    public static void release() {
        // Does nothing when no instance exists; otherwise the next getInstance builds a new object
        // with no container or ad.
        if (instance != null) {
            instance.destroyBannerExpressAd();
            instance = null;
        }
    }
}
