/*
 * Shows a consent screen for the service terms and privacy policy, and reports its display and
 * each button press to two stat channels. onCreate builds the message with two tappable link spans
 * that open BrowserActivity. It wires the two buttons and can switch them to a side-by-side layout
 * from manifest meta-data. Accepting stores PRIVACY_KEY as true, closes the screen and then
 * notifies CommonSdk; the first two cancel taps each show a warning, and the third closes this
 * screen and the top activity of ActivityStack. The back key is swallowed, so the buttons are the
 * only way out.
 */
package com.mellador.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mellador.common.CommonSdk;
import com.mellador.common.R;
import com.mellador.common.utils.ColorClickableSpan;
import com.mellador.common.utils.PreferenceUtils;
import com.mellador.common.utils.ActivityStack;
import com.mellador.common.utils.StatEvents;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;

public class PrivacyActivity extends Activity {
    /**
     * Takes a color resource id, not an ARGB value, because it goes through
     * getResources().getColor. On API 21 and later the flag mask sets
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS and clears FLAG_TRANSLUCENT_STATUS, which
     * setStatusBarColor needs in order to take effect. On older versions nothing changes.
     */
    public void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    /**
     * Intent extra names read in onCreate for the two link targets; whoever starts this activity
     * puts the URLs under these keys.
     */
    public static final String PRIVACY_LINK_KEY = "PRIVACY_LINK_KEY";
    public static final String TERMS_LINK_KEY = "TERMS_LINK_KEY";

    /**
     * Clickable text span that opens BrowserActivity with its URL under the "url" extra; the
     * normal and pressed colors are passed on to ColorClickableSpan.
     */
    public class LinkSpan extends ColorClickableSpan {
        private String url;

        public LinkSpan(String url, int normalColor, int pressColor) {
            super(normalColor, pressColor, true);
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PrivacyActivity.this, BrowserActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_privacy);
        CommonSdk.getInstance().bmsStatEvent(StatEvents.SHOW_PRIVACY_DIALOG, "隐私弹窗显示", null);
        CommonSdk.getInstance().umengEvent(StatEvents.SHOW_PRIVACY_DIALOG, null);
        // Flush pending stat events if the stat SDK is on the classpath
        try {
            // Looked up by reflection, so this module needs no compile-time dependency on the
            // class; if the class or method is absent, the exception is printed and onCreate
            // carries on. The null receiver means sendImmediately is invoked as a static method.
            Class statSdkClazz = Class.forName("com.mellador.stat.StatSdk");
            Method sendMethod = statSdkClazz.getDeclaredMethod("sendImmediately");
            sendMethod.setAccessible(true);
            sendMethod.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        applyStatusBarColor(android.R.color.transparent);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Fixes the wrapper width at 300 dp in landscape, converted to pixels by screen
            // density: at density 3.0 that is 900 px.
            findViewById(R.id.fl_wrapper).getLayoutParams().width = (int) (300 * getResources().getDisplayMetrics().density);
        }

        String privacyLink = getIntent().getStringExtra(PRIVACY_LINK_KEY);
        String termsLink = getIntent().getStringExtra(TERMS_LINK_KEY);
        SpannableString termStr = new SpannableString("服务协议");
        // The range 0 to 4 covers all four characters of the label, so the whole word is the link;
        // EXCLUSIVE_EXCLUSIVE keeps text appended beside it out of the span.
        termStr.setSpan(new LinkSpan(termsLink, Color.parseColor("#000000"), Color.parseColor("#000000")), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString privacyStr = new SpannableString("隐私政策");
        privacyStr.setSpan(new LinkSpan(privacyLink, Color.parseColor("#000000"), Color.parseColor("#000000")), 0, 4, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The message runs lead-in, terms link, joiner, privacy link, closing punctuation; the
        // spans travel with the SpannableStrings when appended.
        SpannableStringBuilder msgText = new SpannableStringBuilder();
        msgText.append("点击确定即表示您确认您已经查看并接受我们的");
        msgText.append(termStr);
        msgText.append("和");
        msgText.append(privacyStr);
        msgText.append("。\n\n");

        findViewById(R.id.union_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // clickCount starts at 0, so the first and second taps show the warning and
                    // raise it to 1 and then 2; the third tap takes the else branch. Stats are
                    // sent only on the warning taps.
                    if (clickCount < 2) {
                        LinkedHashMap<String, String> kv = new LinkedHashMap<>();
                        kv.put("tab1", "取消");
                        CommonSdk.getInstance().bmsStatEvent(StatEvents.CLICK_PRIVACY_DIALOG, "隐私弹窗操作", kv);

                        LinkedHashMap<String, Object> km = new LinkedHashMap<>();
                        km.put("tab", "取消");
                        CommonSdk.getInstance().umengEvent(StatEvents.CLICK_PRIVACY_DIALOG, km);
                        // Not cancelable, so the warning can only be closed with its own button,
                        // which just dismisses it and leaves the consent screen up.
                        AlertDialog dialog = new AlertDialog.Builder(PrivacyActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert)
                                .setMessage("您需要同意使用条款和隐私政策才能继续游戏").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setCancelable(false)
                                .create();
                        dialog.show();
                        clickCount++;
                    } else {
                        // Closes this screen, then the activity that ActivityStack reports on top,
                        // if there is one.
                        finish();
                        if (ActivityStack.getTopActivity() != null) {
                            ActivityStack.getTopActivity().finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.union_btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkedHashMap<String, String> kv = new LinkedHashMap<>();
                kv.put("tab1", "确定");
                CommonSdk.getInstance().bmsStatEvent(StatEvents.CLICK_PRIVACY_DIALOG, "隐私弹窗操作", kv);

                LinkedHashMap<String, Object> km = new LinkedHashMap<>();
                km.put("tab", "确定");
                CommonSdk.getInstance().umengEvent(StatEvents.CLICK_PRIVACY_DIALOG, km);
                // Saved before finish and onPrivacyAccept, so the accepted flag is already stored
                // when CommonSdk is notified.
                PreferenceUtils.putBoolean("PRIVACY_KEY", true);
                finish();

                CommonSdk.getInstance().onPrivacyAccept();
            }
        });
        TextView msgView = findViewById(R.id.msg);
        msgView.setText(msgText);
        // LinkMovementMethod routes taps on the text to the LinkSpan click handlers; without it
        // the spans would not react to taps.
        msgView.setMovementMethod(LinkMovementMethod.getInstance());

        try {
            // Reads the app's own manifest meta-data; a PRIVACY_BUTTON value of HORIZONTAL, in any
            // letter case, puts the buttons in a row. Any exception here, including one from a
            // non-string value for that key, is ignored, and the layout from dlg_privacy stays as
            // it is.
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {

                if (ai.metaData.containsKey("PRIVACY_BUTTON") && ai.metaData.getString("PRIVACY_BUTTON").equalsIgnoreCase("HORIZONTAL")) {
                    LinearLayout ll = findViewById(R.id.ll_bottom_btn);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    TextView cancelBtn = findViewById(R.id.union_btn_cancel);
                    cancelBtn.setBackground(getResources().getDrawable(R.drawable.btn_white_bg));
                    cancelBtn.setPadding(0, 0, 0, 0);

                    TextView sureBtn = findViewById(R.id.union_btn_sure);
                    int w = (int) (75 * getResources().getDisplayMetrics().density);
                    int h = (int) (35 * getResources().getDisplayMetrics().density);
                    // One LayoutParams object is given to both buttons: 75 x 35 dp with 15 dp side
                    // margins and 1 dp below. At density 2.0 each button is 150 x 70 px with 30 px
                    // side margins.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = (int) (1 * getResources().getDisplayMetrics().density);
                    layoutParams.leftMargin = (int) (15 * getResources().getDisplayMetrics().density);
                    layoutParams.rightMargin = (int) (15 * getResources().getDisplayMetrics().density);
                    sureBtn.setLayoutParams(layoutParams);
                    cancelBtn.setLayoutParams(layoutParams);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Counts the warning dialogs shown from the cancel button; that listener is the only code that
     * reads or writes it.
     */
    int clickCount;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press so it never reaches the default handling that would finish
        // the activity; other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty so that a back press arriving by this path also does nothing.
     */
    public void onBackPressed() {

    }

}
