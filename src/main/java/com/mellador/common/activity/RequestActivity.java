/*
 * Asks at runtime for phone state, fine location and external storage read and write access, then
 * reports the outcome through CommonSdk.permissionListener. Below API 23 onCreate goes straight to
 * the granted callback; otherwise checkPermissions requests only the permissions not yet held.
 * Each result is logged per permission to two stat channels. If anything was refused, the
 * permissions the system still lets the app explain are shown in a rationale dialog whose button
 * requests them again, repeating until they are granted or none is left to explain. Whenever it
 * calls the listener, the activity finishes itself first.
 */
package com.mellador.common.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.mellador.common.CommonSdk;
import com.mellador.common.utils.StatEvents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class RequestActivity extends Activity {
    public void applyStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A transparent, full-size window, so only the system permission dialogs and the rationale
        // dialog are visible.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        applyStatusBarColor(android.R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions();
        } else {
            // Below API 23 permissions are granted at install, so the granted callback is used
            // directly; without a registered listener nothing happens and the activity stays open.
            if (CommonSdk.permissionListener != null) {
                finish();
                CommonSdk.permissionListener.onPermissionsGranted();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void checkPermissions() {
        // Collects, in a fixed order, each of the four permissions not yet held; if all four are
        // held the list is empty and the granted callback runs without a request.
        List<String> needRequest = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needRequest.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            needRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needRequest.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (needRequest.size() == 0) {
            if (CommonSdk.permissionListener != null) {
                finish();
                CommonSdk.permissionListener.onPermissionsGranted();
            }
        } else {
            requestMissingPermissions(needRequest);
        }
    }

    /**
     * An empty results array, as from an interrupted request, grants nothing.
     */
    private boolean allGranted(int[] results) {
        // Any denied entry returns false at once; for example, results {0, -1} give false and {0,
        // 0} give true.
        for (int i : results) {
            if (i == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return results.length > 0;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Logged first, so every result, granted or not, is reported before the branch below.
        logPermissionResults(permissions);
        // 1024 matches the request code used by requestMissingPermissions.
        if (requestCode == 1024 && allGranted(grantResults)) {
            if (CommonSdk.permissionListener != null) {
                finish();
                CommonSdk.permissionListener.onPermissionsGranted();
            }
        } else {
            List<String> rationaleList = new ArrayList<>();
            for (String permission : permissions) {
                // True for a permission that was refused but may still be asked for with an
                // explanation; for one refused with "don't ask again" it is false, so that
                // permission drops out of the retry.
                boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
                if (rationale) {
                    rationaleList.add(permission);
                }
            }
            if (rationaleList.size() > 0) {
                showPermissionRationale(rationaleList);
            } else {
                // No permission is left to explain, so the denied callback ends the flow.
                if (CommonSdk.permissionListener != null) {
                    finish();
                    CommonSdk.permissionListener.onPermissionsDenied();
                }

            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void logPermissionResults(String[] permissions) {
        for (String permission : permissions) {
            LinkedHashMap<String, String> kv = new LinkedHashMap<>();
            LinkedHashMap<String, Object> km = new LinkedHashMap<>();
            // Reports the current state from checkSelfPermission for each requested permission
            // rather than reading grantResults; each permission sends one event to each channel.
            if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                kv.put("tab1", permission + "_允许");
                km.put("tab", permission + "_允许");
            } else {
                kv.put("tab1", permission + "_禁止");
                km.put("tab", permission + "_禁止");
            }
            CommonSdk.getInstance().bmsStatEvent(StatEvents.PERMISSION_RESULT, "权限获取结果", kv);
            CommonSdk.getInstance().umengEvent(StatEvents.PERMISSION_RESULT, km);

        }

    }

    private void showPermissionRationale(final List<String> rationaleList) {
        String msg = "游戏基本功能将使用您如下权限：\n";
        // Only phone, location and write-storage get a line; READ_EXTERNAL_STORAGE adds none, so a
        // list holding only that permission shows just the header and the closing sentence.
        for (String permission : rationaleList) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                msg = msg + "•电话：获取设备唯一标识\n";
            }
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                msg = msg + "•定位：获取设备定位信息\n";
            }
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                msg = msg + "•存储：游戏需要存储信息\n";
            }
        }
        msg = msg + "拒绝权限会导致游戏无法进行";
        // Not cancelable, so the only way on is OK, which requests the same list again and leads
        // back to onRequestPermissionsResult.
        AlertDialog dialog = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestMissingPermissions(rationaleList);
                    }
                })
                .create();
        dialog.show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    final void requestMissingPermissions(List<String> list) {
        // Copies the list into an array of the same size for requestPermissions.
        String[] array = new String[list.size()];
        list.toArray(array);
        requestPermissions(array, 1024);
    }
}
