/*
 * Loads and shows rewarded video ads through the ad SDK, and turns the SDK's load, playback and
 * app-download events into JSON callbacks through ToutiaoAdManager.buildCallbackJson, which passes
 * each one to the caller's CommonCallback. loadRewardVideoAd builds a fresh TTAdNative and AdSlot
 * and requests the ad. When the load succeeds, it keeps the ad in the rewardVideoAd field and
 * attaches the interaction and download listeners. showRewardVideoAd plays that stored ad and
 * clears the field, so each show needs a finished load first. The downloadInProgress flag is reset
 * for each loaded ad, and it turns the repeated download-progress events into one "active" report
 * per download run.
 */
package com.selnorio.micro.client.toutiao;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.iqiyi.gcbridge.common.CommonCallback;
import com.selnorio.micro.client.ad.BannerAd;
import com.selnorio.micro.client.utils.Logger;

public class RewardVideoAdManager {
    private static final String TAG = "TTRewardVideoUtils";

    /**
     * One shared manager, created on the first getInstance call; sharing it lets a later
     * showRewardVideoAd call show the ad that an earlier load stored.
     */
    private static RewardVideoAdManager instance;

    /**
     * Replaced on every loadRewardVideoAd call and built from the application context rather than
     * from the Activity.
     */
    private TTAdNative adNative;
    /**
     * Set in onRewardVideoAdLoad and cleared by showRewardVideoAd; null means no ad is ready to
     * show. If a second load finishes before a show, it replaces the earlier ad.
     */
    private TTRewardVideoAd rewardVideoAd;

    /**
     * True from the first onDownloadActive of a download until onIdle, onDownloadFailed,
     * onDownloadFinished or the next ad load resets it. onDownloadPaused leaves it set, so a
     * resumed download does not report "active" again.
     */
    private boolean downloadInProgress = false;

    private RewardVideoAdManager() {

    }

    public static RewardVideoAdManager getInstance() {
        if (null == instance) {
            instance = new RewardVideoAdManager();
        }
        return instance;
    }

    /**
     * 加载广告
     */
    public void loadRewardVideoAd(final Activity activity, final String codeId, int orientation, final CommonCallback commonCallback) {
        //创建TTAdNative对象，用于调用广告请求接口
        adNative = AdSdkProvider.getAdManager().createAdNative(activity.getApplicationContext());
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //设置期望视频播放的方向
                .build();
        //请求广告
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failure: the SDK's message goes into the msg field of the JSON, but the
                // numeric error code is not passed on.
                String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_AD_ERROR, codeId, message, commonCallback, false);
                Logger.debug(TAG, "javascript:onRewardADError('" + callBackString);
            }

            @Override
            public void onRewardVideoCached() {
                // An empty msg makes buildCallbackJson leave out the msg key, so this callback
                // carries only the method code and the place id.
                String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_VIDEO_CACHED, codeId, "", commonCallback, false);
                Logger.debug(TAG, "javascript:onRewardVideoCached('" + callBackString);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_AD_LOADED, codeId, "", commonCallback, false);
                Logger.debug(TAG, "javascript:onRewardVideoAdLoad('" + callBackString);

                // Stored before the listeners are attached. The listeners capture codeId and
                // commonCallback from this load call, so this ad's events go to the caller that
                // loaded it.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_AD_SHOW, codeId, "", commonCallback, false);
                        Logger.debug(TAG, "javascript:onRewardADShow('" + callBackString);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_AD_CLOSE, codeId, "", commonCallback, false);
                        Logger.debug(TAG, "javascript:onRewardADClose('" + callBackString);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_PLAY_COMPLETE, codeId, "", commonCallback, false);
                        Logger.debug(TAG, "javascript:onRewardVideoComplete('" + callBackString);
                    }

                    @Override
                    public void onVideoError() {
                        // Playback errors reuse the load-error method code with an empty message,
                        // so the page cannot tell them apart from load failures by code.
                        String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_AD_ERROR, codeId, "", commonCallback, false);
                        Logger.debug(TAG, "javascript:onRewardADError('" + callBackString);
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The SDK's verify result, reward amount and reward name are not passed
                        // on; only the method code and the place id reach the callback.
                        String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_VIDEO_VERIFY, codeId, "", commonCallback, false);
                        Logger.debug(TAG, "javascript:onRewardADError('" + callBackString);
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Cleared because the newly loaded ad has not started a download yet. Without
                // this, a flag left set by the previous ad would suppress this ad's first "active"
                // report.
                downloadInProgress = false;
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloadInProgress = false;
                        String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_DOWNLOAD_IDLE, codeId, "", commonCallback, false);
                        Logger.debug(TAG, "javascript:onIdle('" + callBackString);
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // The SDK calls this repeatedly as bytes arrive. For example, progress at
                        // 10 of 100 bytes sends DOWNLOAD_ACTIVE and sets the flag; later calls at
                        // 40 and 90 of 100 send nothing until something resets the flag.
                        if (!downloadInProgress) {
                            downloadInProgress = true;
                            String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_DOWNLOAD_ACTIVE, codeId, "", commonCallback, false);
                            Logger.debug(TAG, "javascript:onDownloadActive('" + callBackString);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        // A pause sends its own callback but keeps downloadInProgress set, so a
                        // resumed download sends no second "active".
                        String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_DOWNLOAD_PAUSED, codeId, "", commonCallback, false);
                        Logger.debug(TAG, "javascript:onDownloadPaused('" + callBackString);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        downloadInProgress = false;
                        String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_DOWNLOAD_FAILED, codeId, "", commonCallback, false);
                        Logger.debug(TAG, "javascript:onDownloadFailed('" + callBackString);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        downloadInProgress = false;
                        String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_DOWNLOAD_FINISHED, codeId, "", commonCallback, false);
                        Logger.debug(TAG, "javascript:onDownloadFinished('" + callBackString);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        // Installation sends its own code and leaves the flag as it is.
                        String callBackString = ToutiaoAdManager.buildCallbackJson(BannerAd.METHOD_CODE_REWARD_DOWNLOAD_INSTALLED, codeId, "", commonCallback, false);
                        Logger.debug(TAG, "javascript:onInstalled('" + callBackString);
                    }
                });
            }

        });
    }

    /**
     * 展示广告，一般建议在onRewardVideoAdLoad返回后执行
     */
    public void showRewardVideoAd(Activity activity) {
        // Covers a show before any load has finished and a second show of the same ad; both cases
        // only log.
        if (rewardVideoAd != null) {
            rewardVideoAd.showRewardVideoAd(activity);
            // Cleared after showing so the same ad object is not shown twice; the caller must load
            // again before the next show.
            rewardVideoAd = null;
        } else {
            Logger.debug(TAG, "请先加载广告");
        }
    }
}
