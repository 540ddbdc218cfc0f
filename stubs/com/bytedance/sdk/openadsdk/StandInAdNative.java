// Stand-in for the Pangolin ad SDK, which is not served: see README.md. Not the SDK's code.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The TTAdNative a game creates with a Context. It fetches nothing: it answers on the main thread
 * with an error for an empty code id, a timeout for a timeout of 0 or less, else a plain splash ad.
 */
public class StandInAdNative implements TTAdNative {
    /** The SDK's code for an invalid code id. */
    public static final int ERROR_CODE_ID = 40006;
    /** How long the splash ad counts down once shown, in ms. */
    public static final long COUNTDOWN_MS = 5000;
    /** Every stand-in ad opens a landing page when clicked. */
    static final int INTERACTION_TYPE = 3;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public StandInAdNative(Context context) {
        this.context = context;
    }

    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, final int timeout) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adSlot.getCodeId() == null || adSlot.getCodeId().isEmpty()) {
                    listener.onError(ERROR_CODE_ID, "code id is empty");
                } else if (timeout <= 0) {
                    listener.onTimeout();
                } else {
                    listener.onSplashAdLoad(new SplashAd());
                }
            }
        });
    }

    /**
     * A coloured view with a skip control. It reports a show when attached, a click when tapped,
     * a skip from its skip control and time over when its countdown ends.
     */
    class SplashAd implements TTSplashAd {
        private final FrameLayout view = new FrameLayout(context);
        private AdInteractionListener listener;
        private final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        };

        SplashAd() {
            view.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
            TextView skip = new TextView(context);
            skip.setText("跳过");
            skip.setTextColor(Color.WHITE);
            skip.setBackgroundColor(Color.rgb(0x21, 0x21, 0x21));
            skip.setPadding(24, 12, 24, 12);
            view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(view, INTERACTION_TYPE);
                    }
                }
            });
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainHandler.removeCallbacks(timeOver);
                    if (listener != null) {
                        listener.onAdSkip();
                    }
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow(view, INTERACTION_TYPE);
                    }
                    mainHandler.postDelayed(timeOver, COUNTDOWN_MS);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mainHandler.removeCallbacks(timeOver);
                }
            });
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }
}
