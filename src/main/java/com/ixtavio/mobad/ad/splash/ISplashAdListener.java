package com.ixtavio.mobad.ad.splash;

/**
 * What a splash ad tells the game.
 */
public interface ISplashAdListener {
    void onAdReady();

    void onAdFailed(int code, String msg);

    void onAdShow(String info);

    void onAdClick();

    void onAdClose();
}
