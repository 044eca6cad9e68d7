/*
 * Loads a standard banner ad for a code id and puts its view straight into the activity's
 * bannerContainer, rotating creatives every 30 seconds. Click, show, dislike and download events
 * are each turned into a callback payload through ToutiaoAdManager.buildCallbackJson and logged. A
 * single lazily created instance keeps the container and SDK handle between calls; unlike the
 * template banner helper it holds no reference to the loaded ad. closeBannerAd empties the
 * container on the UI thread, and release only drops the instance.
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
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.iqiyi.falcon.webkit.WebView;
import com.iqiyi.gcbridge.common.CommonCallback;
import com.selnorio.micro.client.clhhr.iqiyi.R;
import com.selnorio.micro.client.ad.BannerAd;
import com.selnorio.micro.client.utils.Logger;

public class TTBannerUtils {
    private static final String TAG = "TTBannerUtils";

    /**
     * Overwritten on each show call and read by callbacks and closeBannerAd when they run, so they
     * act on the most recent activity's container.
     */
    private RelativeLayout bannerContainer;
    private TTAdNative adNative;

    private static TTBannerUtils instance;

    /**
     * Reset for each banner and when its download fails or finishes, so the first-progress event
     * is logged once per download.
     */
    private boolean downloadStarted = false;

    private TTBannerUtils() {

    }

    /**
     * Creates the instance on first use and returns it until release sets the field to null.
     */
    public static TTBannerUtils getInstance() {
        if (instance == null) {
            instance = new TTBannerUtils();
        }
        return instance;
    }

    /**
     * Returns as soon as the request is sent; the view is added later in onBannerAdLoad.
     */
    public void showBannerAd(final Activity activity, WebView webView, final String codeId,
                             final CommonCallback commonCallback) {
        float expressViewWidth;
        // The accepted size is screen width by 80, so on a 1080-pixel-wide display it is 1080 by
        // 80, with a 600 by 257 image size also requested.
        float expressViewHeight = 80;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();

        expressViewWidth = dm.widthPixels;
        bannerContainer = activity.findViewById(R.id.bannerContainer);
        Logger.log(TAG, "TTBannerUtils, showBannerAd: codeId = " + codeId + ", mBannerContainer = " + bannerContainer);

        // A fresh SDK loader bound to the given activity is made for every request.
        adNative = AdSdkProvider.getAdManager().createAdNative(activity);

        //创建Banner广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .setImageAcceptedSize(600, 257)
                .build();
        //请求Banner广告
        adNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                Logger.log(TAG, "onError: code = " + code + ", message = " + message);
                String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_AD_ERROR, codeId, "", commonCallback,
                        false);
                Logger.log(TAG, "javascript:onError('" + json);
                // Errors clear the container so an earlier banner does not remain.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ad) {
                // A null ad or a null view returns before the container is touched, so any banner
                // already shown stays.
                if (ad == null) {
                    return;
                }
                //获取广告view
                View bannerView = ad.getBannerView();
                if (bannerView == null) {
                    return;
                }
                //设置轮播的时间间隔(毫秒)
                ad.setSlideIntervalTime(30 * 1000);

                // Old views are removed first so the container holds one banner at a time.
                bannerContainer.removeAllViews();
                bannerContainer.addView(bannerView);
                //设置广告互动监听回调
                ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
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
                });
                // Attached for every banner, whatever its interaction type.
                bindDownloadListener(ad, codeId, commonCallback);
                // Choosing a reason removes the banner and sends the chosen value; cancelling only
                // reports the event.
                ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_AD_SELECTED, codeId, value, commonCallback, false);
                        Logger.log(TAG, "javascript:onSelected('" + json);
                        bannerContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                        String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_AD_CANCEL, codeId, "", commonCallback, false);
                        Logger.log(TAG, "javascript:onCancel('" + json);
                    }
                });
            }

        });
    }

    /**
     * app下载监听
     */
    private void bindDownloadListener(TTBannerAd ad, String codeId, CommonCallback commonCallback) {
        // The field belongs to this instance, so resetting it here lets the new banner's first
        // progress report through even if an earlier download had begun.
        downloadStarted = false;
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                String json = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_BANNER_DOWNLOAD_IDLE, codeId, "", commonCallback, false);
                Logger.log(TAG, "javascript:onIdle('" + json);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                // Only the first progress report after a reset produces an active event; later
                // reports are dropped.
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

    public void closeBannerAd() {
        Logger.log(TAG, "TTBannerUtils, closeBannerAd");
        if (bannerContainer != null) {
            // View.post runs the removal on the UI thread through the container's message queue,
            // so this can be called from any thread; before any show call the container is null
            // and nothing happens.
            bannerContainer.post(new Runnable() {
                @Override
                public void run() {
                    bannerContainer.removeAllViews();
                }
            });
        }
    }

    /**
     * 页面销毁时调用：放开单例，使其不再持有该页面的容器
     */
    public static void release() {
        // Unlike the template helper, no ad is destroyed here; only the instance is dropped, and
        // with it the container it held.
        instance = null;
    }
}
