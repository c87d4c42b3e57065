/*
 * Base screen for the app's activities. onCreate registers the activity with AppActivityManager
 * and tints the status bar. It then shows the subclass layout either alone or under a 48dp title
 * bar built in code. The header colour falls back from the subclass value, to the status bar
 * colour, to the theme's colorPrimary. Every network helper ends in send(), which adds the form
 * parameters to a NoHttp request and queues it with this activity. onDestroy clears the RxManager
 * and unregisters the activity.
 */
package com.melsavel.applib;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melsavel.applib.config.ConfigUrl;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.rx.RxManager;
import com.melsavel.applib.ui.dialog.MyDialog;
import com.melsavel.applib.util.StatusBarUtil;
import com.nohttp.RequestMethod;
import com.nohttp.extra.HttpUtil;
import com.nohttp.rest.JsonObjectRequest;
import com.nohttp.rest.Request;
import com.nohttp.rest.StringRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.melsavel.util.AppActivityManager;

/**
 * 页面基类：onCreate 中加载 setContentView() 的布局；setTitle() 不为 null 时在布局上方加页面标题栏
 */
public abstract class AppActivity extends AppCompatActivity {
    /**
     * Cleared in onDestroy, so subscriptions added here end with the screen.
     */
    public RxManager rxManager = new RxManager();
    /**
     * Package-private so AppFragment can recolour it. It stays null when setTitle() returned null,
     * so header colouring and addBackBtn only apply on titled pages.
     */
    RelativeLayout pageHead;
    private TextView tvPageTitle;
    /**
     * Built on first use by getMyDialog() and then reused.
     */
    private MyDialog myDialog;

    /**
     * 页面布局 id
     */
    public abstract int setContentView();

    /**
     * 页面标题，null 为不显示标题栏
     */
    public abstract String setTitle();

    /**
     * 状态栏颜色资源 id，0 为不设置
     */
    public abstract int getStatusBarColor();

    /**
     * 标题栏背景颜色值，0 时用状态栏颜色，也为 0 时用主题的 colorPrimary
     */
    public abstract int getPageHeaderColorResources();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the manager holds the activity only while it
        // is alive.
        AppActivityManager.getInstance().addActivity(this);
        if (getStatusBarColor() != 0) {
            // getStatusBarColor() returns a resource id, so it is resolved to a colour value
            // before use.
            StatusBarUtil.setColor(this, getResources().getColor(getStatusBarColor()));
        }
        String title = setTitle();
        // Without a title, no header views are created, and tvPageTitle and pageHead stay null.
        if (title == null) {
            setContentView(setContentView());
            return;
        }
        int headColor = getPageHeaderColorResources();
        // The header value is used directly as a colour, while the status bar value is a resource
        // id resolved here. Example: a header value of 0 with a status bar of R.color.x gives the
        // header that same colour.
        if (headColor == 0 && getStatusBarColor() != 0) {
            headColor = getResources().getColor(getStatusBarColor());
        }
        TypedValue primary = new TypedValue();
        // resolveRefs=true puts the final colour in data. If the theme lacks colorPrimary,
        // headColor stays 0 and the header is transparent.
        if (headColor == 0 && getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, primary, true)) {
            headColor = primary.data;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pageHead = new RelativeLayout(this);
        pageHead.setBackgroundColor(headColor);
        tvPageTitle = new TextView(this);
        tvPageTitle.setTextSize(18);
        tvPageTitle.setTextColor(setTitleTextColor());
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pageHead.addView(tvPageTitle, titleParams);
        // The header is a fixed 48dp high; dp() converts this to pixels for the current density.
        root.addView(pageHead, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        // Inflating with root as parent but attachToRoot=false gives LinearLayout params. These
        // are then replaced with height 0 and weight 1, so the content fills everything under the
        // header.
        View content = getLayoutInflater().inflate(setContentView(), root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Runs after the header exists, because setPageTitle only writes when tvPageTitle is
        // non-null.
        setPageTitle(title);
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are cleared before the activity is torn down by super.onDestroy().
        rxManager.clear();
        AppActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Does nothing on untitled pages. AppFragment calls this to show its own title.
     */
    protected void setPageTitle(String title) {
        if (tvPageTitle != null) {
            tvPageTitle.setText(title);
        }
    }

    /**
     * 标题文字颜色值
     */
    public int setTitleTextColor() {
        return Color.WHITE;
    }

    /**
     * 在标题栏左侧加返回按钮
     */
    public void addBackBtn(int drawableRes) {
        // Call only on a titled page, because the button is added to pageHead. A tap goes through
        // closeActivity(), so an override of closeActivity also changes the back button.
        ImageView back = new ImageView(this);
        back.setImageResource(drawableRes);
        back.setPadding(dp(12), 0, dp(12), 0);
        back.setOnClickListener(v -> closeActivity());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        pageHead.addView(back, params);
    }

    /**
     * Rounds to the nearest pixel. Example: 48dp at density 2.75 gives 132 + 0.5 = 132.5, which
     * truncates to 132.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * T is inferred from the assignment target. A view of another type fails with
     * ClassCastException at the caller's assignment.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public MyDialog getMyDialog() {
        if (myDialog == null) {
            myDialog = new MyDialog(this);
        }
        return myDialog;
    }

    /**
     * 请求参数，接口方法名放在 "act" 中
     */
    public Map<String, String> initParams(String method) {
        // Returns a fresh map on every call, so callers can add their own fields without affecting
        // other requests.
        Map<String, String> params = new HashMap<>();
        params.put("act", method);
        return params;
    }

    private static String defaultUrl() {
        // Requires a ConfigUrl to have been constructed first. Otherwise both static fields are
        // null and the concatenation yields the text "nullnull".
        return ConfigUrl.UrlHead + ConfigUrl.url;
    }

    /**
     * 以表单 POST 发送；loadingMsg 不为 null 时显示进度框
     */
    private <T> void send(int what, Request<T> request, Map<String, String> params, String loadingMsg,
                          HttpCallBack<T> callBack) {
        // The parameters are added to the request as form fields. what is handed on to HttpUtil
        // with the request; every overload except the five-argument JSON one passes 0.
        request.add(params);
        HttpUtil.getRequestInstance().add(this, what, request, callBack, loadingMsg, true);
    }

    public void sendStringPost(Map<String, String> params, String loadingMsg, HttpCallBack<String> callBack) {
        // Delivers the raw response body as a String.
        send(0, new StringRequest(defaultUrl(), RequestMethod.POST), params, loadingMsg, callBack);
    }

    public void sendJsonObjectPost(Map<String, String> params, HttpCallBack<JSONObject> callBack) {
        // Passes null as the loading message, so no progress dialog is shown.
        sendJsonObjectPost(0, defaultUrl(), params, null, callBack);
    }

    public void sendJsonObjectPost(Map<String, String> params, String loadingMsg, HttpCallBack<JSONObject> callBack) {
        sendJsonObjectPost(0, defaultUrl(), params, loadingMsg, callBack);
    }

    public void sendJsonObjectPost(String url, Map<String, String> params, String loadingMsg,
                                   HttpCallBack<JSONObject> callBack) {
        sendJsonObjectPost(0, url, params, loadingMsg, callBack);
    }

    public void sendJsonObjectPost(int what, String url, Map<String, String> params, String loadingMsg,
                                   HttpCallBack<JSONObject> callBack) {
        // All JSON overloads end here, posting to url with the given what.
        send(what, new JsonObjectRequest(url, RequestMethod.POST), params, loadingMsg, callBack);
    }

    /**
     * 应答用 Gson 解析为 cls 后交给 callBack(无论 status 如何)
     */
    public <T> void sendBeanPost(String url, final Class<T> cls, Map<String, String> params, String loadingMsg,
                                 HttpCallBack<T> callBack) {
        // An anonymous Request subclass whose parseResponse turns the body into cls with Gson.
        // Callers whose cls extends BaseBean can check isSuccess() themselves.
        Request<T> request = new Request<T>(url, RequestMethod.POST) {
            @Override
            public T parseResponse(String body) {
                return new Gson().fromJson(body, cls);
            }
        };
        send(0, request, params, loadingMsg, callBack);
    }

    public <T> void sendBeanPost(String url, Class<T> cls, Map<String, String> params, HttpCallBack<T> callBack) {
        // Same as the full form, with no loading message.
        sendBeanPost(url, cls, params, null, callBack);
    }

    public <T> void sendBeanPost(Class<T> cls, Map<String, String> params, String loadingMsg, HttpCallBack<T> callBack) {
        // Posts to the default address built from ConfigUrl.
        sendBeanPost(defaultUrl(), cls, params, loadingMsg, callBack);
    }

    /**
     * callBack 可为 null(不关心应答)
     */
    public <T> void sendBeanPost(Class<T> cls, Map<String, String> params, HttpCallBack<T> callBack) {
        sendBeanPost(defaultUrl(), cls, params, null, callBack);
    }

    /**
     * These helpers start activities from this context. The ForResult forms deliver results to
     * this activity's onActivityResult.
     */
    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void openActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Both the back button and subclass code close the page through this one method.
     */
    public void closeActivity() {
        finish();
    }
}
