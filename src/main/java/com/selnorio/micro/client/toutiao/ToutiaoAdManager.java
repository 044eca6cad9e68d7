package com.selnorio.micro.client.toutiao;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.iqiyi.falcon.webkit.WebView;
import com.iqiyi.gcbridge.common.CommonCallback;
import com.selnorio.micro.client.ad.BannerAd;
import com.selnorio.micro.client.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告管理类
 */
public class ToutiaoAdManager {
    public static final String TAG = "TTMSSPManager";
    /**
     * Holds the callback from the latest loadRewardVideoAd call that passed the null checks,
     * including calls that then fail on an empty place id.
     */
    private CommonCallback callback;

    private ToutiaoAdManager() {

    }

    /**
     * 单例模式，返回当前实例
     */
    public static final ToutiaoAdManager getInstance() {
        // The holder class is initialised only when first accessed here, and class initialisation
        // runs once, which gives a single lazily created instance.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 显示BannerView
     */
    public void showBannerAd(Activity activity, RelativeLayout container, String adPlaceId, WebView webView, CommonCallback commonCallback) {
        Logger.debug(TAG, "showBannerAd:container = " + container + ", adPlaceId = " + adPlaceId);
        // A missing container or WebView returns silently with no callback. Apart from this check
        // the container is only logged, because TTBannerUtils shows the banner against the
        // WebView.
        if (null == container || null == webView) {
            return;
        }
        if (TextUtils.isEmpty(adPlaceId)) {
            // Banner parameter errors pass flag true to the callback, while the reward-video paths
            // pass false.
            String callBackString = buildCallbackJson(BannerAd.METHOD_CODE_BANNER_PARAMS_ERROR, adPlaceId, BannerAd.PARAMS_ERR, commonCallback, true);
            Logger.debug(TAG, "javascript:onParamsError()" + callBackString);
            return;
        }
        TTBannerUtils.getInstance().showBannerAd(activity, webView,adPlaceId,commonCallback);
    }

    /**
     * 移除BannerView广告
     */
    public void removeBannerAd(final RelativeLayout container){
        if(null != container){
            // Posting queues the work on the container's UI thread, so callers on other threads
            // can use this method; views are removed before the banner ad is destroyed.
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.removeAllViews();
                    destroyBanner();
                }
            });
        }
    }
    /**
     * 显示BannerView(模板渲染)
     */
    public void showBannerExpAd(Activity activity, RelativeLayout container, String adPlaceId, WebView webView, CommonCallback commonCallback) {
        Logger.debug(TAG, "showBannerExpAd:container = " + container + ", adPlaceId = " + adPlaceId);
        if (null == container || null == webView) {
            return;
        }
        if (TextUtils.isEmpty(adPlaceId)) {
            String callBackString = buildCallbackJson(BannerAd.METHOD_CODE_BANNER_PARAMS_ERROR, adPlaceId, BannerAd.PARAMS_ERR, commonCallback, true);
            Logger.debug(TAG, "javascript:onParamsError()" + callBackString);
            return;
        }

        TTBannerExpressUtils.getInstance().showBannerExpressAd(activity, webView,adPlaceId,commonCallback);

    }
    /**
     * 移除BannerView广告
     */
    public void removeBannerExpAd(final RelativeLayout container){
        if(null != container){
            container.post(new Runnable() {
                @Override
                public void run() {
                    container.removeAllViews();
                    TTBannerExpressUtils.getInstance().destroyBannerExpressAd();
                }
            });
        }
    }

    /**
     * 销毁bannerAd
     */
    public void destroyBanner() {
        TTBannerUtils.getInstance().closeBannerAd();
    }

    /**
     * 加载激励视频广告
     */
    public void loadRewardVideoAd(Activity activity, String adPlaceId, WebView webView, CommonCallback commonCallback) {
        // A null Activity or WebView returns before the callback is stored and without sending any
        // callback.
        if (null == activity || null == webView) {
            return;
        }
        this.callback = commonCallback;
        if (TextUtils.isEmpty(adPlaceId)) {
            String callBackString = buildCallbackJson(BannerAd.METHOD_CODE_REWARD_PARAMS_ERROR, adPlaceId, BannerAd.PARAMS_ERR, commonCallback, false);
            Logger.debug(TAG, "javascript:onParamsError('" + callBackString);
            return;
        }

        // 此处按竖版广告位加载
        RewardVideoAdManager.getInstance().loadRewardVideoAd(activity, adPlaceId, Configuration.ORIENTATION_PORTRAIT, commonCallback);
    }

    /**
     * 显示激励视频广告
     */
    public void showRewardVideoAd(Activity activity) {
        RewardVideoAdManager.getInstance().showRewardVideoAd(activity);
    }

    /**
     * 构造json，并通过回调传出
     */
    public static String buildCallbackJson(int methodCode, String adPlaceId, String msg, CommonCallback commonCallback, boolean flag) {
        // Stays empty if building the JSON throws; in that case the callback is not called and the
        // empty string is returned.
        String output = "";
        try {
            JSONObject root = new JSONObject();
            root.put(BannerAd.METHOD_CODE, methodCode);
            JSONObject params = new JSONObject();
            params.put(BannerAd.POS_ID, adPlaceId);
            // Example: place id "p1" with msg "" gives params that hold only the place id, while
            // msg "timeout" also adds it under the MSG key. Key names come from the BannerAd
            // constants.
            if(!TextUtils.isEmpty(msg)) {
                params.put(BannerAd.MSG, msg);
            }
            root.put(BannerAd.PARAMS, params);
            output = root.toString();
            // The callback gets the same string this method returns, and the flag is passed
            // through unchanged.
            commonCallback.onResult(output, flag);
        } catch (JSONException e) {
            Logger.error(TAG, "getCallbackString, e = " + e);
            e.printStackTrace();
        }
        return output;
    }

    private static class SingletonHolder {
        private static final ToutiaoAdManager INSTANCE = new ToutiaoAdManager();
    }
}
