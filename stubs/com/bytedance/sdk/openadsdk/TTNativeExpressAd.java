/*
 * Stand-in for the ad service (not rebuilt here): an express (template) ad, whose view comes with a
 * successful render(); destroy() releases it.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTNativeExpressAd {
    private static final int INTERACTION_TYPE = 2;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final AdView view;
    private final AdSlot adSlot;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        this.adSlot = adSlot;
        view = new AdView(context, AdView.EXPRESS, AdView.height(context, adSlot));
    }

    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    /**
     * The listener is ignored in this stub, whereas the SDK reports app-download progress through
     * it for ads that download an app.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        view.dislike = callback;
    }

    public void setExpressInteractionListener(final ExpressAdInteractionListener listener) {
        this.listener = listener;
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

    /**
     * This stub always reports success on the main looper, sized from the slot, and never calls
     * onRenderFail, which the SDK calls when rendering fails.
     */
    public void render() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(view, adSlot.expressViewWidth, adSlot.expressViewHeight);
                }
            }
        });
    }

    /** Releases the ad: its view no longer reports anything. */
    public void destroy() {
        listener = null;
        view.onShow = null;
        view.onClick = null;
        view.dislike = null;
    }
}
