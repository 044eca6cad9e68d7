/*
 * Exposes native operations to the page's JavaScript through @JavascriptInterface methods: closing
 * the activity, saving the user id and flushing WebView cookies, sharing, reading native values by
 * key, and starting an APK download. All of them work against the activity given to the
 * constructor. JavaScript-interface calls arrive on a WebView background thread. setUid therefore
 * posts its work to the UI thread, while the other methods run directly on the calling thread.
 */
package com.selnorio.micro.client.bridge;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.iqiyi.falcon.webkit.CookieManager;
import com.iqiyi.falcon.webkit.CookieSyncManager;
import com.iqiyi.falcon.webkit.WebView;
import com.selnorio.micro.client.MyApp;
import com.selnorio.micro.client.bean.DownloadRequestBean;
import com.selnorio.micro.client.data.ChannelHelper;
import com.selnorio.micro.client.data.UserManager;
import com.selnorio.micro.client.update.UpdateAppManager;
import com.selnorio.micro.client.utils.Initializer;
import com.selnorio.micro.client.utils.Logger;
import com.selnorio.micro.client.utils.Utils;

public class JsExecutor {

    /**
     * Set only by the constructor; syncCookie, getNativeValue and downloadApk all use this
     * activity.
     */
    Activity activity;
    WebView webView;
    //发送给客户端的日志Tag
    public static final String JAVA_BRIDGE = "JavaExecutor";
    //获取channelid
    public static final String KEY_CHANNEL_ID = "channelId";
    //是否支持分享
    public static final String KEY_SHARE_SUPPORT = "isShareSupport";

    public JsExecutor(Activity activity, WebView webView) {
        super();
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void finish() {
        try {
            // Any exception is caught and printed here, so a failure to finish never propagates
            // back into the JavaScript call.
            Utils.finishActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cookie同步，此处要处理webview里面的cookie。不然h5中的cookie是无效的。
     */
    private void syncCookie() {
        Logger.debug(JAVA_BRIDGE, "syncCookie");
        // Below API 21, a CookieSyncManager instance is created before sync is requested. From
        // Lollipop on, CookieManager.flush writes cookies to persistent storage instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(activity);
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 保存用户uid，并同步WebView的cookie
     */
    @JavascriptInterface
    public void setUid(final String uid, final String cookies) {
        // Storing the uid and syncing cookies run on the UI thread via runOnUiThread. The cookies
        // argument is only written to the log; it is never applied to the cookie store.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Logger.debug(JAVA_BRIDGE, uid + ";\n  mCookies = " + cookies);
                UserManager.getInstance().setUid(uid);
                syncCookie();

            }
        });
    }

    /**
     * 统一调用分享接口
     *
     * @param subTitle 标题
     * @param pDes     物料的描述信息
     * @param pImage   分享的封面图片地址
     * @param pUrl     分享的url地址
     */
    @JavascriptInterface
    public void share(final String subTitle, final String pDes, final String pImage, final String pUrl) {
        // A null argument skips the share and logs an error; empty strings still pass this check.
        if (subTitle != null && pDes != null && pImage != null && pUrl != null) {
            Initializer.share(MyApp.getInstance(), subTitle, pDes, pImage, pUrl);
        } else {
            Logger.error("share", "params are null!!!!!");
        }
    }

    /**
     * 获取指定key的值
     *
     * @param key 对应的key
     * @return 对应key 的值
     */
    @JavascriptInterface
    public String getNativeValue(String key) {
        Logger.debug(JAVA_BRIDGE, "key = " + key);

        String value = "";
        // key must not be null, because a switch on a null String throws NullPointerException
        // before any case is checked.
        switch (key) {
            case KEY_CHANNEL_ID:
                value = ChannelHelper.getChannelId(activity);
                break;
            case KEY_SHARE_SUPPORT:
                boolean flag = Initializer.isShareSupported();
                // The flag is returned as text, so a supported share gives "1" and an unsupported
                // one "0".
                if (flag) {
                    value = "1";
                } else {
                    value = "0";
                }
                break;
            default:
                Logger.error(JAVA_BRIDGE, key + " is not valid key, please check the version of the app!");
                break;
        }

        Logger.debug(JAVA_BRIDGE, "value = " + value);
        return value;
    }

    /**
     * 下载某个APK
     *
     * @param params 下载参数
     */
    @JavascriptInterface
    public void downloadApk(String params) {
        Logger.debug(JAVA_BRIDGE, "downloadApk: params = " + params);
        // Null or empty params are ignored without a log entry beyond the debug line above.
        if (!TextUtils.isEmpty(params)) {
            try {
                // fastjson maps the JSON fields onto DownloadRequestBean. Any exception from
                // parsing or from the download call is caught and logged as a non-JSON error.
                DownloadRequestBean jsonBean = JSONObject.parseObject(params, DownloadRequestBean.class);
                String url = jsonBean.getUrl();
                String des = jsonBean.getDes();
                String appName = jsonBean.getTitle();
                Logger.debug(JAVA_BRIDGE, "downloadApk: url = " + url + ", appName = " + appName + ", des = " + des);
                // The title is passed twice, as appName and again in the fifth argument, next to
                // the md5 and sign from the request.
                UpdateAppManager.getInstance().downloadApk(activity, url, appName, des, appName, jsonBean.getMd5(), jsonBean.getSign());
            } catch (Exception e) {
                Logger.error(JAVA_BRIDGE, "downloadApk failed, params maybe is not json!");
            }
        }
    }
}
