package com.mellador.common.utils;

/**
 * Stat event ids sent to CommonSdk.bmsStatEvent and umengEvent.
 */
public class StatEvents {
    public static final String SHOW_PRIVACY_DIALOG = "show_privacy_dialog";
    public static final String CLICK_PRIVACY_DIALOG = "click_privacy_dialog";
    public static final String PERMISSION_RESULT = "permission_result";
}
