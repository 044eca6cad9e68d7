/*
 * Receives named calls through the bridge library's interface c and routes the six tt_ method
 * names to the matching BannerAd method. The raw JSON string and the callback are passed through
 * unchanged. setAdInterface must run before any call with a non-empty name, otherwise a
 * RuntimeException is thrown. Names that match no case fall through the switch and have no effect.
 */
package com.selnorio.micro.client.bridge;

import android.text.TextUtils;

import com.iqiyi.gcbridge.common.a;
import com.iqiyi.gcbridge.common.c;
import com.selnorio.micro.client.ad.BannerAd;
import com.selnorio.micro.client.utils.Logger;

public class AdRegistry implements c {

    private static final String TAG = "CommonProc";
    private BannerAd adInterface;

    public void setAdInterface(BannerAd adInterface) {
        this.adInterface = adInterface;
    }

    @Override
    public void a(final String method, final String resultJson, final a commonCallback) {
        Logger.debug(TAG, "invoke funName : " + method + ", param : " + resultJson + ", commonCallback : " + commonCallback);
        // TextUtils.isEmpty is true for both null and "", so those calls return quietly. Because
        // this runs before the adInterface check, they return even before setup.
        if (TextUtils.isEmpty(method)) {
            return;
        }

        if (adInterface == null) {
            throw new RuntimeException("mAdInterface is null ,setAdInterface must invoke");
        }

        // method is known to be non-null here; a switch on a null String would throw
        // NullPointerException.
        switch (method) {
            case BannerAd.METHOD_TT_INIT_REWARD_VIDEO_AD:
                adInterface.initRewardVideoAd(resultJson, commonCallback);
                break;
            case BannerAd.METHOD_TT_SHOW_REWARD_VIDEO_AD:
                adInterface.showRewardVideoAd(resultJson);
                break;
            case BannerAd.METHOD_TT_SHOW_BANNER_AD:
                adInterface.showBannerAd(resultJson, commonCallback);
                break;
            case BannerAd.METHOD_TT_DISMISS_BANNER_AD:
                adInterface.dismissBannerAd(resultJson);
                break;
            case BannerAd.METHOD_TT_SHOW_BANNEREXP_AD:
                adInterface.showBannerExpAd(resultJson, commonCallback);
                break;
            case BannerAd.METHOD_TT_DISMISS_BANNEREXP_AD:
                adInterface.dismissBannerExpAd(resultJson);
                break;
        }
    }


}
