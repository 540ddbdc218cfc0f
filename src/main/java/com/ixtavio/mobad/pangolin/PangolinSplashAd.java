/*
 * Loads a splash ad through the Pangolin TTAdNative SDK and shows it inside a RelativeLayout that
 * callers get from getAdView. doLoad hands the request to TaskExecutor, and the SDK answers
 * through SplashAdListener callbacks. Failures go to the channel reporter and then to notifyFail.
 * A successful load calls markLoaded, rebuilds the container with the splash view and a corner
 * logo, and attaches interaction callbacks. Those callbacks turn show, click, skip and time-over
 * events into reports and into notifyShow or notifyClose. destroyAd detaches the views and drops
 * the container, root view and listener references, so every later callback has to tolerate nulls.
 */
package com.ixtavio.mobad.pangolin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.ixtavio.cmn.an.io.assets.AssetsTool;
import com.ixtavio.cmn.an.syssvc.display.DisplayTool;
import com.ixtavio.cmn.view.ViewTool;

public class PangolinSplashAd extends com.ixtavio.mobad.statead.StateAd {

    static final String TAG = "k";
    private ViewGroup contentView;
    RelativeLayout splashContainer;
    com.ixtavio.mobad.ad.splash.ISplashAdListener adListener;
    /**
     * Per-load flags, reset on each successful load, so a report marks only the first show and the
     * first click of that load as first.
     */
    boolean adShown = false;
    boolean adClicked = false;
    String posId;
    com.ixtavio.mobad.ad.splash.SplashAdParams adParams;
    TTAdNative ttAdNative;
    Handler mainHandler;
    AdSlot adSlot;

    public PangolinSplashAd(Activity activity, String posId, String codeId, boolean isPortrait, com.ixtavio.mobad.ad.splash.SplashAdParams adParams, TTAdNative ttAdNative, com.ixtavio.mobad.ad.splash.ISplashAdListener adListener) {
        super(adListener);
        // Holds the activity's android.R.id.content view; removeSplashViews detaches the container
        // only when that view is its parent.
        this.contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        this.posId = posId;
        this.splashContainer = new RelativeLayout(activity);
        this.ttAdNative = ttAdNative;
        this.adListener = adListener;
        // Posts click notifications to the activity's main looper, because SDK callbacks may
        // arrive on another thread.
        this.mainHandler = new Handler(activity.getMainLooper());
        // Built once and reused by every doLoad. isPortrait true gives orientation 1 and false
        // gives 2.
        this.adSlot = new AdSlot.Builder().setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).setCodeId(codeId).setOrientation(isPortrait ? 1 : 2).build();
        this.adParams = adParams;
    }

    /**
     * Clears the container's children first, then detaches the container from the content view
     * only if that is its current parent; a container attached anywhere else stays where it is.
     * The null checks let it run after destroyAd has cleared the fields.
     */
    final void removeSplashViews() {
        if (this.splashContainer != null) {
            this.splashContainer.removeAllViews();
        }
        if (this.contentView == null || this.splashContainer == null) {
            return;
        }
        if (this.splashContainer.getParent() == this.contentView) {
            this.contentView.removeView(this.splashContainer);
        }
    }

    @Override
    public final void destroyAd() {
        // Calls the superclass first, then detaches the views while the references are still set,
        // and only then nulls them.
        super.destroyAd();
        removeSplashViews();
        this.splashContainer = null;
        this.contentView = null;
        this.adListener = null;
    }

    @Override
    protected final boolean doLoad(final String reason) {
        // Returns without waiting for the outcome; the result arrives later through notifyFail or
        // markLoaded.
        TaskExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                // Taken inside the runnable, so reported durations start when the executor runs
                // the task. For example, startTime 10000 and an error at 10850 report 850 ms.
                final long startTime = SystemClock.elapsedRealtime();
                PangolinSplashAd.this.ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                    @Override
                    public final void onTimeout() {
                        com.ixtavio.cmn.an.logan.LogTool.d(PangolinSplashAd.TAG, "TTSplashAd onTimeout");
                        // A timeout is reported with the fixed code -20000 but notified to
                        // listeners as -1 with a generic message.
                        com.ixtavio.mobad.service.report.ChannelReporter.getInstance().reportLoadFail(posId, "pangolin", reason, -20000, SystemClock.elapsedRealtime() - startTime);
                        PangolinSplashAd.this.notifyFail(-1, "unknown error.");
                    }

                    @Override
                    public final void onError(int code, String msg) {
                        com.ixtavio.cmn.an.logan.LogTool.d(PangolinSplashAd.TAG, "TTSplashAd onError msg=" + msg);
                        com.ixtavio.mobad.service.report.ChannelReporter.getInstance().reportLoadFail(posId, "pangolin", reason, code, SystemClock.elapsedRealtime() - startTime);
                        // The report keeps the raw SDK code, while listeners get it mapped through
                        // ErrorCodeConverter.
                        PangolinSplashAd.this.notifyFail(ErrorCodeConverter.convert(code), "tt, error:" + code + ",msg:" + msg);
                    }

                    @Override
                    public final void onSplashAdLoad(TTSplashAd splashAd) {
                        com.ixtavio.cmn.an.logan.LogTool.d(PangolinSplashAd.TAG, "TTSplashAd onSplashAdLoad");
                        // markLoaded runs before the state check. In state 5 the load counts as
                        // loaded, but no success report, callbacks or views follow.
                        PangolinSplashAd.this.markLoaded();
                        if (PangolinSplashAd.this.getState() == 5) {
                            return;
                        }
                        // A fresh load clears both flags, so its first show and first click are
                        // again reported as first.
                        PangolinSplashAd.this.adClicked = false;
                        PangolinSplashAd.this.adShown = false;
                        com.ixtavio.mobad.service.report.ChannelReporter.getInstance().reportLoadSuccess(posId, "pangolin", reason, SystemClock.elapsedRealtime() - startTime);
                        final View splashView = splashAd.getSplashView();
                        splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public final void onAdClicked(View view, int interactionType) {
                                com.ixtavio.cmn.an.logan.LogTool.d(PangolinSplashAd.TAG, "TTSplashAd onAdClicked");
                                // The last argument is true only for the first click since the
                                // load, because adClicked becomes true right after.
                                com.ixtavio.mobad.service.report.ChannelReporter.getInstance().reportClick(posId, "pangolin", InteractionTypeConverter.toClickType(interactionType), InteractionTypeConverter.toClickArea(interactionType), !adClicked);
                                adClicked = true;
                                if (adListener != null) {
                                    // notify the click, then close the splash shortly after
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // Checked again on the main thread because destroyAd
                                            // may have nulled the listener after the post.
                                            if (adListener != null) {
                                                adListener.onAdClick();
                                                // notifyClose runs 500 ms after onAdClick and is
                                                // queued only when a listener was present at that
                                                // moment.
                                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        PangolinSplashAd.this.notifyClose();
                                                    }
                                                }, 500L);
                                            }
                                        }
                                    });
                                }
                            }

                            @Override
                            public final void onAdShow(View view, int interactionType) {
                                com.ixtavio.cmn.an.logan.LogTool.d(PangolinSplashAd.TAG, "TTSplashAd onAdShow");
                                // !adShown marks only the first show of this load as first, but
                                // notifyShow fires on every show.
                                com.ixtavio.mobad.service.report.ChannelReporter.getInstance().reportShow(posId, "pangolin", !adShown);
                                adShown = true;
                                notifyShow("");
                            }

                            @Override
                            public final void onAdSkip() {
                                com.ixtavio.cmn.an.logan.LogTool.d(PangolinSplashAd.TAG, "TTSplashAd onAdSkip");
                                // Skip is reported and then closes. Time-over below closes without
                                // its own report.
                                com.ixtavio.mobad.service.report.ChannelReporter.getInstance().reportSkip(posId, "pangolin");
                                notifyClose();
                            }

                            @Override
                            public final void onAdTimeOver() {
                                com.ixtavio.cmn.an.logan.LogTool.d(PangolinSplashAd.TAG, "TTSplashAd onAdTimeOver," + adListener);
                                notifyClose();
                            }
                        });
                        // Clears whatever a previous load put in the container before the new
                        // splash view and logo are added.
                        PangolinSplashAd.this.removeSplashViews();
                        splashContainer.setBackgroundColor(16777215);
                        // The splash view fills the container.
                        splashContainer.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        Context context = splashContainer.getContext();
                        TextView textView = new TextView(context);
                        textView.setPadding(DisplayTool.dpToPx(context, 2.0f), DisplayTool.dpToPx(context, 2.0f), DisplayTool.dpToPx(context, 2.0f), DisplayTool.dpToPx(context, 2.0f));
                        ViewTool.setBackground(textView, AssetsTool.loadImage(context, "opos-splash-ad-logo.png"));
                        // The logo size goes through dpToPx, 26 by 12 dp, while the margins below
                        // are raw pixels.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayTool.dpToPx(splashContainer.getContext(), 26.0f), DisplayTool.dpToPx(splashContainer.getContext(), 12.0f));
                        // These pin the logo to the top-left corner.
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.topMargin = 40;
                        layoutParams.leftMargin = 40;
                        splashContainer.addView(textView, layoutParams);
                    }
                }, (int) adParams.fetchTimeout);
            }
        });
        // True only means the request was queued.
        return true;
    }

    @Override
    public final View getAdView() {
        // Returns null after destroyAd.
        return this.splashContainer;
    }

    @Override
    public final int getAdType() {
        return 0;
    }
}
