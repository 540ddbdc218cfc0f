/*
 * Drives PangolinSplashAd against StandInAdNative under Robolectric and checks what reaches the
 * listener and what ChannelReporter logs. Each test loads an ad through load(), which waits in
 * awaitAnswer for a line under the ad's log tag. The test then attaches, clicks or destroys the ad
 * view on the activity's content frame. Listener calls are recorded as strings in events and
 * reports are read back from ShadowLog, and both are cleared between phases so later assertions
 * see only the newer ad.
 */
package com.ixtavio.mobad.pangolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.StandInAdNative;
import com.ixtavio.mobad.ad.splash.ISplashAdListener;
import com.ixtavio.mobad.ad.splash.SplashAdParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PangolinSplashAdTest {
    Activity activity;
    ViewGroup content;
    /**
     * Listener calls in arrival order; JUnit builds a fresh instance for each test, so the list
     * starts empty.
     */
    final List<String> events = new ArrayList<>();
    final ISplashAdListener listener = new ISplashAdListener() {
        @Override
        public void onAdReady() {
            events.add("ready");
        }

        @Override
        public void onAdFailed(int code, String msg) {
            events.add("failed " + code + " " + msg);
        }

        @Override
        public void onAdShow(String info) {
            events.add("show");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity's content frame; the show assertions rely on attaching the ad view here.
        content = activity.findViewById(android.R.id.content);
    }

    PangolinSplashAd load(String codeId, long fetchTimeout) throws InterruptedException {
        SplashAdParams params = new SplashAdParams();
        params.fetchTimeout = fetchTimeout;
        // Each call builds a new ad with its own StandInAdNative, posId pos1, and the given codeId
        // and fetch timeout.
        PangolinSplashAd ad = new PangolinSplashAd(activity, "pos1", codeId, true, params, new StandInAdNative(activity), listener);
        ad.load("launch");
        awaitAnswer();
        return ad;
    }

    /**
     * The load runs on TaskExecutor and the SDK answers on the main thread.
     */
    static void awaitAnswer() throws InterruptedException {
        // Stops at the first line logged under PangolinSplashAd.TAG or after 500 rounds, about 5 s
        // of sleep; running out does not fail the test, the later assertions do.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag(PangolinSplashAd.TAG).isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    String reports() {
        // ChannelReporter writes each report as a log line, so the list of logged items is
        // searched as text.
        return ShadowLog.getLogsForTag("ChannelReporter").toString();
    }

    @Test
    public void loadHoldsSplashViewAndLogo() throws Exception {
        PangolinSplashAd ad = load("code1", 3000);
        assertEquals("[ready]", events.toString());
        RelativeLayout container = (RelativeLayout) ad.getAdView();
        // Child 0 is the splash view and child 1 is the logo, which the test checks for top-left
        // rules and a background.
        assertEquals(2, container.getChildCount());
        View logo = container.getChildAt(1);
        int[] rules = ((RelativeLayout.LayoutParams) logo.getLayoutParams()).getRules();
        assertTrue(rules[RelativeLayout.ALIGN_PARENT_TOP] != 0 && rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0);
        assertTrue(logo.getBackground() != null);
        assertTrue(reports().contains("loadSuccess posId=pos1,channel=pangolin,reason=launch"));
    }

    @Test
    public void loadFailuresAreConvertedAndReported() throws Exception {
        // An empty codeId makes the SDK answer 40006, which ErrorCodeConverter turns into 1003 for
        // the listener, while the report keeps 40006.
        load("", 3000);
        assertEquals("[failed 1003 tt, error:40006,msg:code id is empty]", events.toString());
        assertTrue(reports().contains("loadFail posId=pos1,channel=pangolin,reason=launch,code=40006"));
        events.clear();
        ShadowLog.clear();
        // A zero fetch timeout yields -20000, which the converter's switch doesn't list, so the
        // listener gets -1.
        load("code1", 0);
        assertEquals("[failed -1 unknown error.]", events.toString());
        assertTrue(reports().contains("code=-20000"));
    }

    @Test
    public void showAndClickAreReportedThenAdCloses() throws Exception {
        PangolinSplashAd ad = load("code1", 3000);
        content.addView(ad.getAdView());
        // Removing and re-adding the view produces a second show, reported with first=false.
        content.removeView(ad.getAdView());
        content.addView(ad.getAdView());
        assertEquals("[ready, show, show]", events.toString());
        assertTrue(reports().contains("show posId=pos1,channel=pangolin,first=true"));
        assertTrue(reports().contains("show posId=pos1,channel=pangolin,first=false"));

        ((ViewGroup) ad.getAdView()).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, show, show, click]", events.toString());
        // clickType 1 and clickArea 1 are what InteractionTypeConverter returns for any
        // interaction type other than 4 or 5.
        assertTrue(reports().contains("click posId=pos1,channel=pangolin,clickType=1,clickArea=1,first=true"));
        // The close comes only after the main clock moves 500 ms past the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[ready, show, show, click, close]", events.toString());
    }

    @Test
    public void skipIsReportedAndTimeOverCloses() throws Exception {
        PangolinSplashAd ad = load("code1", 3000);
        content.addView(ad.getAdView());
        ((ViewGroup) ((ViewGroup) ad.getAdView()).getChildAt(0)).getChildAt(0).performClick();
        // Clicking the first child inside the splash view is the skip: the listener hears only
        // close, while the report says skip.
        assertEquals("[ready, show, close]", events.toString());
        assertTrue(reports().contains("skip posId=pos1,channel=pangolin"));

        events.clear();
        ShadowLog.clear();
        ad = load("code1", 3000);
        content.addView(ad.getAdView());
        // Letting the whole countdown pass with no click closes the ad as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInAdNative.COUNTDOWN_MS));
        assertEquals("[ready, show, close]", events.toString());
    }

    @Test
    public void destroyEmptiesContainerAndSilencesListener() throws Exception {
        PangolinSplashAd ad = load("code1", 3000);
        ViewGroup container = (ViewGroup) ad.getAdView();
        content.addView(container);
        ad.destroyAd();
        // destroyAd is expected to empty the container, detach it from the content frame, drop the
        // view and set state 5.
        assertEquals(0, container.getChildCount());
        assertNull(container.getParent());
        assertNull(ad.getAdView());
        assertEquals(5, ad.getState());

        events.clear();
        ShadowLog.clear();
        ad = new PangolinSplashAd(activity, "pos1", "code1", true, new SplashAdParams(), new StandInAdNative(activity), listener);
        ad.load("launch");
        // If the ad is destroyed before the SDK answers, it should tell the listener nothing and
        // report no success; awaitAnswer then waits until a line under the tag appears or its
        // rounds run out.
        ad.destroyAd();
        awaitAnswer();
        assertEquals("[]", events.toString());
        assertFalse(reports().contains("loadSuccess"));
    }
}
