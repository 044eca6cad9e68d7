/*
 * Stand-in for the ad service (not rebuilt here): a reward video. Shown, its placeholder fills the screen,
 * plays for a while, completes, grants the slot's reward and closes.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

public class TTRewardVideoAd {
    public static final long PLAY_MS = 3000;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * The SDK plays a real video in its own screen; this stub shows a dialog instead, never calls
     * onSkippedVideo or onVideoError, and always grants the slot's reward PLAY_MS after showing.
     */
    public void showRewardVideoAd(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final AdView view = new AdView(activity, AdView.REWARD, ViewGroup.LayoutParams.MATCH_PARENT);
        view.onShow = new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoComplete();
                        listener.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName);
                        dialog.dismiss();
                    }
                }, PLAY_MS);
            }
        };
        view.onClick = new Runnable() {
            @Override
            public void run() {
                listener.onAdVideoBarClick();
            }
        };
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClose();
            }
        });
        dialog.show();
    }
}
