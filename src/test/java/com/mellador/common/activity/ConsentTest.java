/*
 * Runs the consent screen and the permission request under Robolectric, checking the text, links,
 * stat events, stored consent and the outcomes handed to CommonSdk.permissionListener. setUp inits
 * CommonSdk, records each outcome in outcomes and starts a plain activity for the game, which the
 * third cancel is expected to finish. Permission answers are fed back through answer, which builds
 * the result intent the system would deliver. Stat events are read from the CommonSdk log tag.
 */
package com.mellador.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellador.common.CommonSdk;
import com.mellador.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * The four permissions the test grants or denies in one step; RequestActivity is expected to
     * ask for all four when none is held.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    Application app;
    Activity game;
    /**
     * Permission outcomes in order, one entry for each listener call.
     */
    final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // init also registers ActivityStack, which tracks the game and consent activities.
        CommonSdk.getInstance().init(app);
        CommonSdk.permissionListener = new CommonSdk.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                outcomes.add("granted");
            }

            @Override
            public void onPermissionsDenied() {
                outcomes.add("denied");
            }
        };
        // The game's activity; thirdCancelClosesDialogAndGame expects it to finish along with the
        // consent screen.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    PrivacyActivity showConsent() {
        // Both link extras are given, so each link has a url to open.
        Intent intent = new Intent(app, PrivacyActivity.class)
                .putExtra(PrivacyActivity.TERMS_LINK_KEY, "https://example.com/terms")
                .putExtra(PrivacyActivity.PRIVACY_LINK_KEY, "https://example.com/privacy");
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    String statLog() {
        // bmsStatEvent logs every stat under this tag as id, name and values, so stats are matched
        // as text.
        return ShadowLog.getLogsForTag("CommonSdk").toString();
    }

    @Test
    public void consentShowsSentenceWithLinksAndStats() {
        TextView msg = showConsent().findViewById(R.id.msg);
        // The sentence ends in two line breaks.
        assertEquals("点击确定即表示您确认您已经查看并接受我们的服务协议和隐私政策。\n\n", msg.getText().toString());
        Spanned text = (Spanned) msg.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // links[0] must cover the terms words; linkOpensBrowserWithItsUrl relies on links[1]
        // opening the privacy page.
        assertEquals("服务协议", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // The show stat is sent while the activity is set up, before any tap.
        assertTrue(statLog().contains("id=show_privacy_dialog"));
    }

    @Test
    public void linkOpensBrowserWithItsUrl() {
        PrivacyActivity privacy = showConsent();
        TextView msg = privacy.findViewById(R.id.msg);
        Spanned text = (Spanned) msg.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        links[1].onClick(msg);
        // The link starts BrowserActivity from the consent activity, so the intent is read from
        // that activity's shadow.
        Intent started = shadowOf(privacy).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        // BrowserActivity makes a WebView its whole content view, so the WebView is child 0 of the
        // content frame.
        WebView web = (WebView) ((android.view.ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/privacy", shadowOf(web).getLastLoadedUrl());

        // A link whose extra was not given carries no url: the browser opens empty.
        BrowserActivity empty = Robolectric.buildActivity(BrowserActivity.class, new Intent(app, BrowserActivity.class)).setup().get();
        web = (WebView) ((android.view.ViewGroup) empty.findViewById(android.R.id.content)).getChildAt(0);
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sureStoresConsentAndRequestsPermissions() {
        PrivacyActivity privacy = showConsent();
        privacy.findViewById(R.id.union_btn_sure).performClick();
        // Consent is stored as true under PRIVACY_KEY in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("PRIVACY_KEY", false));
        assertTrue(privacy.isFinishing());
        // The intent is started from the application context, as CommonSdk.onPrivacyAccept does,
        // so it is read from the app's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RequestActivity.class.getName(), started.getComponent().getClassName());
        // The click stat carries the button's label as tab1.
        assertTrue(statLog().contains("id=click_privacy_dialog,name=隐私弹窗操作,values={tab1=确定}"));
    }

    @Test
    public void thirdCancelClosesDialogAndGame() {
        PrivacyActivity privacy = showConsent();
        // Each of the first two cancels shows a reminder, which is dismissed before the next tap.
        for (int i = 0; i < 2; i++) {
            privacy.findViewById(R.id.union_btn_cancel).performClick();
            AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("您需要同意使用条款和隐私政策才能继续游戏", shadowOf(reminder).getMessage().toString());
            reminder.dismiss();
        }
        // Two reminders in all, one for each of the first two cancels.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertFalse(privacy.isFinishing() || game.isFinishing());
        // The third cancel shows no reminder and finishes both the consent screen and the game.
        privacy.findViewById(R.id.union_btn_cancel).performClick();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(privacy.isFinishing() && game.isFinishing());
    }

    @Test
    public void horizontalButtonsLandscapeWidthAndBack() {
        // Landscape qualifier; the expected width below applies to this orientation.
        RuntimeEnvironment.setQualifiers("+land");
        Bundle metaData = new Bundle();
        metaData.putString("PRIVACY_BUTTON", "horizontal");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The PRIVACY_BUTTON meta-data is set in the app's package info before the activity is
        // built, since the screen is expected to read it from there.
        pm.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        PrivacyActivity privacy = showConsent();
        assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) privacy.findViewById(R.id.ll_bottom_btn)).getOrientation());
        float density = privacy.getResources().getDisplayMetrics().density;
        // The wrapper is 300 dp wide, truncated to pixels: at density 2.0 that is 600.
        assertEquals((int) (300 * density), privacy.findViewById(R.id.fl_wrapper).getLayoutParams().width);
        privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        privacy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Neither the back key events nor onBackPressed finish the screen, so back can't skip
        // consent.
        privacy.onBackPressed();
        assertFalse(privacy.isFinishing());
    }

    RequestActivity request() {
        // No intent is passed; setup runs onCreate, which is expected to ask for whatever
        // permissions are not held.
        return Robolectric.buildActivity(RequestActivity.class).setup().get();
    }

    /**
     * Answers the activity's last permission request the way the system does.
     */
    String[] answer(RequestActivity activity, int result) {
        // The names the activity passed to requestPermissions.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        // One value for all of them: -1 is PackageManager.PERMISSION_DENIED and 0 is
        // PERMISSION_GRANTED.
        java.util.Arrays.fill(results, result);
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Delivers the result along the framework's permission route, which reaches the activity's
        // onRequestPermissionsResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1024, Activity.RESULT_OK, data);
        return asked;
    }

    @Test
    public void permissionRequestOutcomes() {
        // Denied for good: nothing can be asked again.
        RequestActivity activity = request();
        // All four are asked; when they are denied with no rationale, the outcome is denied and
        // the activity finishes.
        assertEquals(4, answer(activity, -1).length);
        assertEquals("[denied]", outcomes.toString());
        assertTrue(activity.isFinishing());
        // The stat names READ_PHONE_STATE, the first permission asked, with the deny label.
        assertTrue(statLog().contains("id=permission_result,name=权限获取结果,values={tab1=android.permission.READ_PHONE_STATE_禁止}"));

        // Denied but explainable: the explanation, then only that one is asked again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        activity = request();
        answer(activity, -1);
        // With a rationale due for READ_PHONE_STATE, the explanation dialog lists just that
        // permission.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏基本功能将使用您如下权限：\n•电话：获取设备唯一标识\n拒绝权限会导致游戏无法进行", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the positive button posted; the outcome list must still hold only the
        // first denial.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied]", outcomes.toString());

        // Asked and granted.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The repeat request asks only for READ_PHONE_STATE; granting it adds the second outcome
        // and puts the allow label in the stat.
        assertEquals("[android.permission.READ_PHONE_STATE]", java.util.Arrays.toString(answer(activity, 0)));
        assertEquals("[denied, granted]", outcomes.toString());
        assertTrue(statLog().contains("values={tab1=android.permission.READ_PHONE_STATE_允许}"));

        // All four held: granted at once, nothing asked.
        activity = request();
        // With all four held, onCreate requests nothing and reports granted at once.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals("[denied, granted, granted]", outcomes.toString());

        // Interrupted: the system answers with empty arrays, which grant nothing.
        shadowOf(app).denyPermissions(PERMISSIONS);
        activity = request();
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 1024, Activity.RESULT_OK, null);
        assertEquals("[denied, granted, granted, denied]", outcomes.toString());
    }
}
