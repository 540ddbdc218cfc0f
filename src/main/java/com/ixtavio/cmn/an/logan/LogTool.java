/*
 * Passes debug lines to android.util.Log under the caller's tag.
 */
package com.ixtavio.cmn.an.logan;

import android.util.Log;

public class LogTool {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
