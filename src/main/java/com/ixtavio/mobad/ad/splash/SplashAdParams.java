package com.ixtavio.mobad.ad.splash;

/**
 * Settings of a splash ad request.
 */
public class SplashAdParams {
    /**
     * How long the ad SDK may take to fetch the ad, in ms.
     */
    public long fetchTimeout = 3000;
}
