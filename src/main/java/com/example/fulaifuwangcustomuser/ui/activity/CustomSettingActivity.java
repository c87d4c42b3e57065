/*
 * Settings screen whose single click handler routes to back, change password, version check, about
 * and logout. Change password reuses CustomRegisterActivity with type 1. Logout clears shared
 * preferences and all tracked activities, then opens the login screen. The version check posts
 * device and build details to a fixed update URL, and a status-2 reply supplies a message and a
 * download URL. That reply leads through showInfoDialog, fileIsExists, downLoad and isOwnPackage
 * to the system installer. No package is opened unless isOwnPackage accepts it, and a downloaded
 * file that fails the check is deleted.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import cn.melsavel.ui.Toast;
import cn.melsavel.util.AppActivityManager;
import cn.melsavel.util.SPUtil;

import com.example.fulaifuwangcustomuser.R;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSettingActivity extends AppActivity implements View.OnClickListener {

    /**
     * Created anew by showProgressDialog for each download; downLoad's callbacks update and
     * dismiss it.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_custom_setting;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    private void initView() {
        findViewById(R.id.custom_setting_tv_back).setOnClickListener(this);
        findViewById(R.id.custom_setting_tv_modify_psd).setOnClickListener(this);
        findViewById(R.id.custom_setting_tv_check_version).setOnClickListener(this);
        findViewById(R.id.custom_setting_tv_about_us).setOnClickListener(this);
        findViewById(R.id.custom_setting_btn_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i = null;
        switch (v.getId()) {
            case R.id.custom_setting_tv_back:
                closeActivity();
                break;
            case R.id.custom_setting_tv_modify_psd:
                // Type 1 makes CustomRegisterActivity fill in and lock the cached user's phone and
                // post to "uForgetPass".
                i = new Intent(this, CustomRegisterActivity.class);
                i.putExtra("type",1);
                openActivity(i);
                break;
            case R.id.custom_setting_tv_check_version:
                // Any exception from updateApp, such as a failed package or device-id lookup, is
                // only logged here.
                try {
                    updateApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.custom_setting_tv_about_us:
                openActivity(CustomAboutUsActivity.class);
                break;
            case R.id.custom_setting_btn_exit:
                // Clears all stored preferences and closes every tracked activity, then starts
                // login. This screen is closed last, after the login screen has already been
                // started.
                SPUtil.clear();
                AppActivityManager.getInstance().removeAllActivity();
                openActivity(CustomLoginActivity.class);
                closeActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    private void updateApp() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imei = mTm.getDeviceId();
        // Reports the telephony device id as "imei", the platform as "2", and this build's package
        // name and version name, under the "activeCount" method from initParams.
        Map<String, String> params = initParams("activeCount");
        params.put("imei", imei);
        params.put("plat", "2");
        params.put("bagname", packInfo.packageName);
        params.put("version", packInfo.versionName);
        // The update check uses the overload of sendJsonObjectPost that takes an explicit URL,
        // with this fixed address.
        String url = "http://app.example/index.php";
        sendJsonObjectPost(url, params, "请稍等", new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject data) {
                try {
                    // Status 3 only shows the server message and status 2 means an update exists;
                    // any other status does nothing.
                    if (data.getInt("status") == 3) {
                        Toast.show(data.getString("msg"));
                    } else if (data.getInt("status") == 2) {
                        Logger.d(data);
                        // The last path segment of the download URL becomes the file name, so
                        // "a/b/app.apk" gives "app.apk".
                        String[] strs = data.getString("data").split("/");
                        showInfoDialog(data.getString("msg"), strs[strs.length - 1], data.getString("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Confirm hands the file name and URL to fileIsExists; cancel or a touch outside just closes
     * the dialog.
     */
    private void showInfoDialog(String describe, final String pkgName, final String url) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage(describe)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fileIsExists(pkgName, url);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showProgressDialog() {
        // A new dialog for each download. Its max of 100 makes it a percentage bar, and touching
        // outside cannot dismiss it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("正在为您下载");
        mProgressDialog.setMessage("请稍等");
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * Looks for the package in the "flfw" folder of external storage. If it is missing, a download
     * and the progress dialog start. If it is present but isOwnPackage rejects it, a verification
     * toast is shown. If it is accepted, the system installer opens through an ACTION_VIEW intent
     * with the package-archive MIME type. Any exception is only logged.
     */
    public void fileIsExists(String pkgName, final String url) {
        try {
            File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/flfw/" + pkgName);
            if (!f.exists()) {
                downLoad(pkgName, url);
                showProgressDialog();
            } else if (!isOwnPackage(f)) {
                Toast.show("安装包校验失败");
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downLoad(String pkgName, final String url) {
        // FileCallBack gets the external storage root as the directory and pkgName as the file
        // name for the saved download.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), pkgName) {
            @Override
            public void onBefore(Request request, int id) {
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // Scaled by 100 for the 0–100 bar, so a reported 0.42 shows 42.
                mProgressDialog.setProgress((int) (100 * progress));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the dialog closes, the exception message is shown as a toast, and
                // nothing is installed.
                Logger.d("--->DownLoad", "onError :" + e.getMessage());
                mProgressDialog.dismiss();
                Toast.show(e.getMessage());
            }

            @Override
            public void onResponse(File file, int id) {
                mProgressDialog.dismiss();
                Logger.d("--->DownLoad", "onResponse :" + file.getAbsolutePath());
                // A downloaded file that fails the check is deleted before returning, so no
                // installer is opened for it.
                if (!isOwnPackage(file)) {
                    file.delete();
                    Toast.show("安装包校验失败");
                    return;
                }
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        });
    }

    /**
     * Accepts an archive only if it parses, declares this app's package name and carries at least
     * one signature. Its signature array must also equal the installed app's under Arrays.equals,
     * element by element and in order. A NameNotFoundException returns false, and a null archive
     * fails the first test.
     */
    private boolean isOwnPackage(File apk) {
        try {
            PackageManager pm = getPackageManager();
            // GET_SIGNATURES on both lookups fills in the signatures arrays that are compared
            // below.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
