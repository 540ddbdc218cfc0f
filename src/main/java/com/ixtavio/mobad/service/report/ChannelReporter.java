/*
 * Logs one debug line for each ad channel event, with every field named, so tests can read reports
 * back by tag.
 */
package com.ixtavio.mobad.service.report;

import com.ixtavio.cmn.an.logan.LogTool;

/**
 * Reports what an ad channel did: one log line a report, with all its fields.
 */
public class ChannelReporter {
    /**
     * PangolinSplashAdTest and GameExample read reports through ShadowLog by this tag.
     */
    private static final String TAG = "ChannelReporter";
    private static final ChannelReporter INSTANCE = new ChannelReporter();

    public static ChannelReporter getInstance() {
        return INSTANCE;
    }

    /**
     * code is logged as the channel gave it: the load failure test expects 40006 here, while the
     * listener gets ErrorCodeConverter's 1003.
     */
    public void reportLoadFail(String posId, String channel, String reason, int code, long costMs) {
        LogTool.d(TAG, "loadFail posId=" + posId + ",channel=" + channel + ",reason=" + reason + ",code=" + code + ",cost=" + costMs);
    }

    public void reportLoadSuccess(String posId, String channel, String reason, long costMs) {
        LogTool.d(TAG, "loadSuccess posId=" + posId + ",channel=" + channel + ",reason=" + reason + ",cost=" + costMs);
    }

    public void reportClick(String posId, String channel, int clickType, int clickArea, boolean first) {
        LogTool.d(TAG, "click posId=" + posId + ",channel=" + channel + ",clickType=" + clickType + ",clickArea=" + clickArea + ",first=" + first);
    }

    /**
     * first is true for an ad's first show and false for later ones, as the show test expects.
     */
    public void reportShow(String posId, String channel, boolean first) {
        LogTool.d(TAG, "show posId=" + posId + ",channel=" + channel + ",first=" + first);
    }

    public void reportSkip(String posId, String channel) {
        LogTool.d(TAG, "skip posId=" + posId + ",channel=" + channel);
    }
}
