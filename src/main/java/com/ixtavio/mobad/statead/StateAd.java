package com.ixtavio.mobad.statead;

import android.view.View;

import com.ixtavio.mobad.ad.splash.ISplashAdListener;

/**
 * Base of an ad: a subclass loads in doLoad and tells its outcome through the notify methods,
 * which reach the listener until destroyAd drops it.
 */
public abstract class StateAd {
    private ISplashAdListener listener;
    private int state;

    public StateAd(ISplashAdListener listener) {
        this.listener = listener;
    }

    public boolean load(String reason) {
        return doLoad(reason);
    }

    protected abstract boolean doLoad(String reason);

    public abstract View getAdView();

    public abstract int getAdType();

    /**
     * 5 once the ad is destroyed.
     */
    public int getState() {
        return state;
    }

    public void destroyAd() {
        state = 5;
        listener = null;
    }

    protected void markLoaded() {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    protected void notifyFail(int code, String msg) {
        if (listener != null) {
            listener.onAdFailed(code, msg);
        }
    }

    protected void notifyShow(String info) {
        if (listener != null) {
            listener.onAdShow(info);
        }
    }

    protected void notifyClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
