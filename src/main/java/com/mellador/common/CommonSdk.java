package com.mellador.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.mellador.common.activity.RequestActivity;
import com.mellador.common.utils.ActivityStack;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * Entry point of the SDK. A game calls init once with its Application; the consent and permission
 * screens report their stat events here and hand on the permission outcome to permissionListener.
 */
public class CommonSdk {
    private static final String TAG = "CommonSdk";
    private static final CommonSdk INSTANCE = new CommonSdk();

    /**
     * Receives the outcome of RequestActivity.
     */
    public interface PermissionListener {
        void onPermissionsGranted();

        void onPermissionsDenied();
    }

    public static PermissionListener permissionListener;

    private Context context;

    public static CommonSdk getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.context = application;
        application.registerActivityLifecycleCallbacks(new ActivityStack());
    }

    public Context getContext() {
        return context;
    }

    public void bmsStatEvent(String eventId, String eventName, Map<String, String> values) {
        Log.d(TAG, "bmsStatEvent id=" + eventId + ",name=" + eventName + ",values=" + values);
    }

    public void umengEvent(String eventId, Map<String, Object> values) {
        if (values == null) {
            MobclickAgent.onEvent(context, eventId);
        } else {
            MobclickAgent.onEventObject(context, eventId, values);
        }
    }

    /**
     * Consent was given: the permission request that waited for it starts now.
     */
    public void onPrivacyAccept() {
        context.startActivity(new Intent(context, RequestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
