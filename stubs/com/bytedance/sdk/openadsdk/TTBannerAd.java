/*
 * Stand-in for the ad service (not rebuilt here): a banner ad, shown as it loads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTBannerAd {
    private static final int INTERACTION_TYPE = 2;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }

    private final AdView view;

    TTBannerAd(Context context, AdSlot adSlot) {
        view = new AdView(context, AdView.BANNER, AdView.height(context, adSlot));
    }

    public View getBannerView() {
        return view;
    }

    /**
     * The interval is ignored in this stub, so the banner never rotates; the SDK uses it to cycle
     * the banner's content.
     */
    public void setSlideIntervalTime(int intervalMs) {
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        view.dislike = callback;
    }

    public void setBannerInteractionListener(final AdInteractionListener listener) {
        view.onShow = new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, INTERACTION_TYPE);
            }
        };
        view.onClick = new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(view, INTERACTION_TYPE);
            }
        };
    }
}
