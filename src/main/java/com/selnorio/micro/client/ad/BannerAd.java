/*
 * Holds the vocabulary shared with the H5 page (JSON keys, numeric event codes and bridge method
 * names) and forwards ad requests to the ToutiaoAdManager singleton. Each request passes along the
 * activity, container and WebView captured at construction. Each request method receives the raw
 * JSON string from the page. The load and show methods pull the ad slot id out of it with
 * getPosId, while showRewardVideoAd and the dismiss methods never read their argument. AdRegistry
 * dispatches the tt_ method names onto these methods.
 */
package com.selnorio.micro.client.ad;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.iqiyi.falcon.webkit.WebView;
import com.iqiyi.gcbridge.common.a;
import com.selnorio.micro.client.toutiao.ToutiaoAdManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerAd {


    /**
     * getPosId reads these keys as a nested path: the top-level object's "params" object, then its
     * "pos_id" string.
     */
    public static final String POS_ID = "pos_id";//广告ID
    public static final String MSG = "msg";//返回消息
    public static final String PARAMS = "params";//消息体

    public static final String PARAMS_ERR = "params is error!";//消息体参数错误

    public static final String METHOD_CODE = "method_code";//主键

    //通知H5 广告信息
    public static final int METHOD_CODE_REWARD_AD_ERROR = 13;//激励视频广告错误；
    public static final int METHOD_CODE_REWARD_AD_LOADED = 9;//激励视频广告加载完成
    public static final int METHOD_CODE_REWARD_AD_CLICK = 15;//激励视频广告被点击
    public static final int METHOD_CODE_REWARD_AD_SHOW = 14;//激励视频广告上报show广告
    public static final int METHOD_CODE_REWARD_AD_CLOSE = 16;//激励视频广告被关闭

    public static final int METHOD_CODE_REWARD_PLAY_COMPLETE = 17;//激励视频广告播放结束
    public static final int METHOD_CODE_REWARD_VIDEO_CACHED = 18;//激励视频广告缓存完成
    public static final int METHOD_CODE_REWARD_VIDEO_VERIFY = 19;//激励视频广告奖励验证

    public static final int METHOD_CODE_REWARD_PARAMS_ERROR = 10;
    public static final int METHOD_CODE_REWARD_DOWNLOAD_FAILE = 11;
    public static final int METHOD_CODE_REWARD_DOWNLOAD_SUC = 12;
    public static final int METHOD_CODE_REWARD_DOWNLOAD_IDLE = 30;
    public static final int METHOD_CODE_REWARD_DOWNLOAD_ACTIVE = 31;
    public static final int METHOD_CODE_REWARD_DOWNLOAD_PAUSED = 32;
    public static final int METHOD_CODE_REWARD_DOWNLOAD_FAILED = 33;
    public static final int METHOD_CODE_REWARD_DOWNLOAD_FINISHED = 34;
    public static final int METHOD_CODE_REWARD_DOWNLOAD_INSTALLED = 35;

    public static final int METHOD_CODE_BANNER_PARAMS_ERROR = 20;
    public static final int METHOD_CODE_BANNER_AD_ERROR = 21;//Banner banner广告错误
    public static final int METHOD_CODE_BANNER_AD_READY = 22;//banner广告ready
    public static final int METHOD_CODE_BANNER_AD_SHOW = 23;//banner广告上报show广告
    public static final int METHOD_CODE_BANNER_AD_CLOSE = 26;//banner广告关闭
    public static final int METHOD_CODE_BANNER_AD_CLICK = 24;//banner广告被点击
    public static final int METHOD_CODE_BANNER_AD_SWITCH = 25;//banner广告轮换
    public static final int METHOD_CODE_BANNER_AD_SELECTED = 27;
    public static final int METHOD_CODE_BANNER_AD_CANCEL = 28;
    public static final int METHOD_CODE_BANNER_AD_RENDERFAIL = 29;
    public static final int METHOD_CODE_BANNER_AD_RENDERSUC = 30;

    public static final int METHOD_CODE_BANNER_DOWNLOAD_IDLE = 40;
    public static final int METHOD_CODE_BANNER_DOWNLOAD_ACTIVE = 41;
    public static final int METHOD_CODE_BANNER_DOWNLOAD_PAUSED = 42;
    public static final int METHOD_CODE_BANNER_DOWNLOAD_FAILED = 43;
    public static final int METHOD_CODE_BANNER_DOWNLOAD_FINISHED = 44;
    public static final int METHOD_CODE_BANNER_DOWNLOAD_INSTALLED = 45;


    /**
     * AdRegistry's switch matches only the tt_ prefixed names below, so a call using one of these
     * plain names does nothing there.
     */
    public static final String METHOD_INIT_REWARD_VIDEO_AD = "initRewardVideoAD";
    public static final String METHOD_SHOW_REWARD_VIDEO_AD = "showRewardVideoAD";

    public static final String METHOD_SHOW_BANNER_AD = "showBannerAd";
    public static final String METHOD_DISMISS_BANNER_AD = "dismissBannerAd";

    public static final String METHOD_TT_SHOW_BANNEREXP_AD = "tt_showBannerExpAd";
    public static final String METHOD_TT_DISMISS_BANNEREXP_AD = "tt_dismissBannerExpAd";

    public static final String METHOD_TT_INIT_REWARD_VIDEO_AD = "tt_initRewardVideoAD";
    public static final String METHOD_TT_SHOW_REWARD_VIDEO_AD = "tt_showRewardVideoAD";
    public static final String METHOD_TT_SHOW_BANNER_AD = "tt_showBannerAd";
    public static final String METHOD_TT_DISMISS_BANNER_AD = "tt_dismissBannerAd";

    /**
     * Set once by the constructor and reused by every request, so one instance serves a single
     * activity, ad container and WebView.
     */
    private Activity activity;
    private RelativeLayout container;
    private WebView webView;

    public BannerAd(Activity activity, RelativeLayout container, WebView webView){
        this.activity = activity;
        this.container = container;
        this.webView = webView;
    }

    /**
     * The pos id comes from params, and the callback is handed to the manager unchanged, together
     * with the WebView.
     */
    public void initRewardVideoAd(String params, a commonCallback) {
        ToutiaoAdManager.getInstance().loadRewardVideoAd(activity, getPosId(params), webView, commonCallback);
    }

    /**
     * params is not read; only the activity reaches the manager, so no slot id is involved in
     * showing.
     */
    public void showRewardVideoAd(String params) {
        ToutiaoAdManager.getInstance().showRewardVideoAd(activity);
    }

    public void showBannerAd(String params, a commonCallback) {
        ToutiaoAdManager.getInstance().showBannerAd(activity, container, getPosId(params), webView, commonCallback);
    }

    /**
     * The argument is ignored; removal works only from the container given at construction.
     */
    public void dismissBannerAd(String param) {
        ToutiaoAdManager.getInstance().removeBannerAd(container);
    }

    /**
     * Same flow as showBannerAd, but calls the manager's showBannerExpAd with the pos id parsed
     * from params.
     */
    public void showBannerExpAd(String params, a commonCallback) {
        ToutiaoAdManager.getInstance().showBannerExpAd(activity, container, getPosId(params), webView, commonCallback);
    }

    public void dismissBannerExpAd(String param) {
        ToutiaoAdManager.getInstance().removeBannerExpAd(container);
    }


    //从广告的json结构中拿出 广告的id
    private String getPosId(String json) {
        String posId = "";
        try {
            posId = new JSONObject(json).getJSONObject(PARAMS).getString(POS_ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return posId;
    }

}
