/*
 * Stand-in for the ad service (not rebuilt here): the placeholder that fills every ad, one solid colour.
 * It reports being put on screen and being clicked; a long press offers the dislike choice.
 */
package com.bytedance.sdk.openadsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class AdView extends FrameLayout {
    static final int SPLASH = 0xFFFF9800;
    static final int BANNER = 0xFF2196F3;
    static final int EXPRESS = 0xFF4CAF50;
    static final int REWARD = 0xFF9C27B0;

    Runnable onShow;
    Runnable onClick;
    TTAdDislike.DislikeInteractionCallback dislike;

    AdView(Context context, int color, int height) {
        super(context);
        setBackgroundColor(color);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.run();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (dislike != null) {
                    showDislike();
                }
                return dislike != null;
            }
        });
    }

    static int height(Context context, AdSlot slot) {
        return (int) (slot.expressViewHeight * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reported once the caller has had its turn to set the listeners.
        post(new Runnable() {
            @Override
            public void run() {
                if (onShow != null) {
                    onShow.run();
                }
            }
        });
    }

    private void showDislike() {
        final String[] reasons = {"不感兴趣"};
        new AlertDialog.Builder(getContext())
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dislike.onSelected(which, reasons[which]);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dislike.onCancel();
                    }
                })
                .show();
    }
}
