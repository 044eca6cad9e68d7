/*
 * Stand-in for the ad service (not rebuilt here): a splash ad. Its placeholder has a skip button; once on
 * screen it counts down and reports the countdown's end while it is still shown.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    public static final long COUNTDOWN_MS = 3000;
    private static final int INTERACTION_TYPE = 2;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final AdView view;
    private final TextView skip;

    TTSplashAd(Context context) {
        view = new AdView(context, AdView.SPLASH, ViewGroup.LayoutParams.MATCH_PARENT);
        skip = new TextView(context);
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.DKGRAY);
        skip.setPadding(24, 12, 24, 12);
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public View getSplashView() {
        return view;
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

    /**
     * The countdown here is a fixed COUNTDOWN_MS with no count shown, and onAdTimeOver is skipped
     * when the view has left the window.
     */
    public void setSplashInteractionListener(final AdInteractionListener listener) {
        view.onShow = new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view, INTERACTION_TYPE);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view.isAttachedToWindow()) {
                            listener.onAdTimeOver();
                        }
                    }
                }, COUNTDOWN_MS);
            }
        };
        view.onClick = new Runnable() {
            @Override
            public void run() {
                listener.onAdClicked(view, INTERACTION_TYPE);
            }
        };
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdSkip();
            }
        });
    }
}
