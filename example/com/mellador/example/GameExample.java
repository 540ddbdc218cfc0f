/*
 * Walks a game's first launch through the SDK under Robolectric: init, the consent screen, the
 * permission request, then a splash ad that is loaded, shown and clicked. Consent on
 * PrivacyActivity starts RequestActivity from the application, so that activity is taken from the
 * app's started-activity queue and answered the way the system would answer it. The splash ad is
 * polled until its view has content, then attached to the game's content frame and clicked, and
 * the lines ChannelReporter logged are printed at the end.
 */
package com.mellador.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.StandInAdNative;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;
import com.ixtavio.mobad.pangolin.PangolinSplashAd;
import com.mellador.common.CommonSdk;
import com.mellador.common.R;
import com.mellador.common.activity.PrivacyActivity;
import com.mellador.common.activity.RequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * What a game does with the SDK, run under Robolectric as Android's host. It prints what comes
 * back and asserts nothing. Run it with the README's example command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // init comes first, because onPrivacyAccept and the stat calls use the context it stores.
        CommonSdk.getInstance().init(app);
        // The listener is a static field, so it must be set before RequestActivity reports its
        // outcome.
        CommonSdk.permissionListener = new CommonSdk.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                System.out.println("permissionListener: granted");
            }

            @Override
            public void onPermissionsDenied() {
                System.out.println("permissionListener: denied");
            }
        };
        // The game's activity; the splash view is later added to its content frame.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        Intent consent = new Intent(game, PrivacyActivity.class)
                .putExtra(PrivacyActivity.TERMS_LINK_KEY, "https://example.com/terms")
                .putExtra(PrivacyActivity.PRIVACY_LINK_KEY, "https://example.com/privacy");
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, consent).setup().get();
        // The message ends in blank lines, hence the trim.
        System.out.println("consent dialog: " + ((TextView) privacy.findViewById(R.id.msg)).getText().toString().trim());
        // Tapping the sure button stores consent and starts RequestActivity from the application
        // context, which is why the next intent is read from the app and not from this activity.
        privacy.findViewById(R.id.union_btn_sure).performClick();
        System.out.println("tapped 确定, dialog finishing: " + privacy.isFinishing());

        // The system's permission dialog: the player allows all that RequestActivity asks for.
        Intent request = shadowOf(app).getNextStartedActivity();
        RequestActivity requestActivity = Robolectric.buildActivity(RequestActivity.class, request).setup().get();
        String[] asked = shadowOf(requestActivity).getLastRequestedPermission().requestedPermissions;
        System.out.println("permissions asked: " + String.join(", ", asked));
        // The permissions are granted in the shadow before the result is dispatched, as in
        // ConsentTest's granted case.
        shadowOf(app).grantPermissions(asked);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // asked permission reads as allowed.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.length]);
        shadowOf(requestActivity).internalCallDispatchActivityResult("@android:requestPermissions:", 1024, Activity.RESULT_OK, answer);

        SplashAdParams params = new SplashAdParams();
        params.fetchTimeout = 3000;
        PangolinSplashAd ad = new PangolinSplashAd(game, "splash_pos", "splash_code", true, params, new StandInAdNative(game), new ISplashAdListener() {
            @Override
            public void onAdReady() {
                System.out.println("splash: ready");
            }

            @Override
            public void onAdFailed(int code, String msg) {
                System.out.println("splash: failed " + code + " " + msg);
            }

            @Override
            public void onAdShow(String info) {
                System.out.println("splash: show");
            }

            @Override
            public void onAdClick() {
                System.out.println("splash: click");
            }

            @Override
            public void onAdClose() {
                System.out.println("splash: close");
            }
        });
        ad.load("launch");
        // Polls until the ad view exists and has a child. Each round sleeps so other threads can
        // run, then idles the main looper to run what they posted. There is no upper bound, so a
        // load that never answers keeps this loop going.
        while (ad.getAdView() == null || ((ViewGroup) ad.getAdView()).getChildCount() == 0) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((ViewGroup) game.findViewById(android.R.id.content)).addView(ad.getAdView());
        ((ViewGroup) ad.getAdView()).getChildAt(0).performClick();
        // Runs the main looper 500 ms ahead so that work the click scheduled, such as the ad's
        // close, runs before the logs are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ChannelReporter")) {
            System.out.println("report: " + item.msg);
        }
    }
}
