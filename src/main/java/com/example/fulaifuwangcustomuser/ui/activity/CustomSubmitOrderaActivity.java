/*
 * Shows the item passed in the launching intent and lets the user enter an escrow amount, then
 * pays for it through Alipay. At creation it binds the views, fetches the agreement page URL in
 * the background, and fills the name, store, price and picture from intent extras. The pay button
 * stays disabled until the agreement row is toggled on. Tapping pay formats the amount and posts
 * an "addOrder" request. On status 1 it posts "payOrder" for the returned order id and hands the
 * returned fields to AliPayUtil. A successful payment reaches onPaySuccess, which shows a toast
 * and closes the screen.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melsavel.bean.HttpConfig;
import cn.melsavel.ui.Toast;

import com.bumptech.glide.Glide;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.AgreementBean;
import com.example.fulaifuwangcustomuser.bean.AppUrl;
import com.example.fulaifuwangcustomuser.bean.BaseData;
import com.example.fulaifuwangcustomuser.bean.DemandDetailsBean;
import com.example.fulaifuwangcustomuser.dialog.CustomDetailPayBalance;
import com.example.fulaifuwangcustomuser.dialog.CustomPopBasePay;
import com.example.fulaifuwangcustomuser.dialog.CustomPopDetailPay;
import com.example.fulaifuwangcustomuser.ui.web.CommonWebAct;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.alipay.AliPayUtil;
import com.melsavel.applib.glide.CropCircleTransformation;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyToast;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPaySuccessListener so that the Alipay callbacks in pay can finish the flow by
 * calling onPaySuccess on this activity.
 */
public class CustomSubmitOrderaActivity extends AppActivity implements View.OnClickListener, CustomPopBasePay.OnPaySuccessListener {
    private LinearLayout custom_submit_details_ll_collection;
    private TextView custom_order_tv_back;
    private CustomPopDetailPay popPay;
    private TextView custom_submit_order_tv_name;//name
    private TextView custom_submit_order_tv_store_name;//店铺名字
    private TextView custom_submit_order_tv_price;//模板价格
    private TextView custom_submit_order_tv_choice;//协议支付
    private TextView custom_submit_order_tv_communicate;//立即支付
    private TextView custom_submit_tv_agreement;//协议
    private ImageView custom_submit_order_iv_img;
    private EditText custom_submit_order_et_price;
    /**
     * Stays empty until getAgreement gets a status-1 reply; while it is empty, tapping the
     * agreement link does nothing.
     */
    private String agreementUrl = "";
    /**
     * Mirrors the agreement checkbox icon and the enabled state of the pay button. Only
     * isAgreeAgreement changes it, and it changes all three together.
     */
    private boolean isAgreement = false;
    private String payId;
    private CustomDetailPayBalance popPayBalance;
    Map<String, String> params;

    @Override
    public int setContentView() {
        return R.layout.custom_submit_order_activity;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected void setPageTitle(String title) {
        super.setPageTitle(title);
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.custom_theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first, because setData and every click handler use the views it binds.
        // getAgreement only sends the request, so agreementUrl is filled later, when the reply
        // arrives.
        init();
        getAgreement();
        setData();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_order_tv_back:
                closeActivity();
                break;
            case R.id.custom_submit_details_ll_collection:
                isAgreeAgreement();
                break;
            case R.id.custom_submit_order_tv_communicate:
                // An empty, blank or unreadable amount shows a prompt and never reaches the server.
                if (custom_submit_order_et_price.getText().toString().trim().length() > 0) {
                    double v1;
                    try {
                        v1 = Double.parseDouble(custom_submit_order_et_price.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // Such as a lone decimal point: asked again like an empty amount.
                        Toast.show("请输入托管金额!");
                        break;
                    }
                    // The pattern has no required integer digit and rounds to two places, so 12.5
                    // becomes "12.50" and 0.5 becomes ".50". Either string is sent as the money
                    // value.
                    DecimalFormat decimalFormat = new DecimalFormat(".00");
                    String p = decimalFormat.format(v1);//format 返回的是字符串
                    // The order target is the "id" extra from the launching intent, not anything
                    // typed on this screen.
                    pay(getIntent().getStringExtra("id"), p);
                } else {
                    Toast.show("请输入托管金额!");
                }

                break;
            case R.id.custom_submit_tv_agreement:
                // Opens the agreement in the in-app web screen, but only once the URL has loaded.
                if (!agreementUrl.equals("")) {
                    Intent i = new Intent(this, CommonWebAct.class);
                    i.putExtra("url", agreementUrl);
                    openActivity(i);
                }

                break;
            default:
                break;
        }

    }

    /**
     * 是否同意协议
     */
    private void isAgreeAgreement() {
        if (isAgreement == false) {
            isAgreement = true;
            Drawable drawable = getResources().getDrawable(R.mipmap.custom_collection_selected);
            custom_submit_order_tv_choice.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            custom_submit_order_tv_communicate.setEnabled(true);
        } else {
            isAgreement = false;
            Drawable drawable = getResources().getDrawable(R.mipmap.custom_collection_unselected);
            custom_submit_order_tv_choice.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            custom_submit_order_tv_communicate.setEnabled(false);
        }
    }

    /**
     * 提交订单信息
     */
    private void getDataProduct() {

        Map<String, String> params = initParams("addOrder");
        params.put("type", "3");
        params.put("status", "1");
        params.put("escrow_id", DataUtils.getCacheUser().getData().getId());
        params.put("money", custom_submit_order_et_price.getText().toString());
        params.put("id", getIntent().getStringExtra("id"));
        sendStringPost(params, "请稍后", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String result) {
                Gson gson = new Gson();
                // The TypeToken names DemandDetailsBean, so Gson builds that type, and it is read
                // through the BaseData status and data getters.
                BaseData baseData = gson.fromJson(result, new TypeToken<DemandDetailsBean>() {
                }.getType());
                if (baseData != null) {
                    if (baseData.getStatus() == 1) {
                        Intent intent = new Intent(CustomSubmitOrderaActivity.this, CustomImmediatePaymentActivity.class);
                        intent.putExtra("OrderId", baseData.getData() + "");
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On a failed request, the only feedback is the exception message in a toast.
                Toast.show(response.getException().getMessage());
            }
        });
    }

    /**
     * 拿到协议地址
     */
    private void getAgreement() {
        Map<String, String> params = initParams("suitAgreement");
        params.put("type", "3");
        sendStringPost(params, "请稍后", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String result) {
                Logger.d(result);
                Gson gson = new Gson();
                AgreementBean agreementBean = gson.fromJson(result, AgreementBean.class);
                if (agreementBean != null) {
                    if (agreementBean.getStatus() == 1) {
                        agreementUrl = agreementBean.getData().getUrl();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Toast.show(response.getException().getMessage());
            }
        });
    }

    /**
     * Binds all views and registers this activity as the click listener. It also disables the pay
     * button, so payment is impossible until the user agrees.
     */
    public void init() {
        custom_submit_order_tv_name = (TextView) findViewById(R.id.custom_submit_order_tv_name);
        custom_submit_order_tv_store_name = (TextView) findViewById(R.id.custom_submit_order_tv_store_name);
        custom_submit_order_tv_price = (TextView) findViewById(R.id.custom_submit_order_tv_price);
        custom_submit_order_tv_choice = (TextView) findViewById(R.id.custom_submit_order_tv_choice);
        custom_submit_order_tv_communicate = (TextView) findViewById(R.id.custom_submit_order_tv_communicate);
        custom_submit_tv_agreement = (TextView) findViewById(R.id.custom_submit_tv_agreement);
        custom_submit_order_et_price = (EditText) findViewById(R.id.custom_submit_order_et_price);
        custom_submit_details_ll_collection = (LinearLayout) findViewById(R.id.custom_submit_details_ll_collection);
        custom_order_tv_back = (TextView) findViewById(R.id.custom_order_tv_back);
        custom_submit_tv_agreement.setOnClickListener(this);
        custom_submit_details_ll_collection.setOnClickListener(this);
        custom_order_tv_back.setOnClickListener(this);
        custom_submit_order_tv_communicate.setEnabled(false);
        custom_submit_order_iv_img = (ImageView) findViewById(R.id.custom_submit_order_iv_img);
        custom_submit_order_tv_communicate.setOnClickListener(this);
        ExpandableTextView expTv1 = (ExpandableTextView) findViewById(R.id.expand_text_view);
        // Starts the expandable text block empty.
        expTv1.setText("");
    }

    /**
     * Fills the header from the intent extras "name", "store_name" and "price". The picture path
     * in "work_picture" is appended to HttpConfig.UrlHead and loaded by Glide, which shows
     * icon_error while loading and icon_stub on failure, then crops the image to a circle.
     */
    private void setData() {
        custom_submit_order_tv_name.setText(getIntent().getStringExtra("name"));
        custom_submit_order_tv_store_name.setText(getIntent().getStringExtra("store_name"));
        custom_submit_order_tv_price.setText(getIntent().getStringExtra("price"));
        Glide.with(getApplicationContext())
                .load(HttpConfig.UrlHead + getIntent().getStringExtra("work_picture"))
                .placeholder(R.mipmap.icon_error)
                .error(R.mipmap.icon_stub).fitCenter()
                .bitmapTransform(new CropCircleTransformation(getApplicationContext()))
                .into(custom_submit_order_iv_img);
    }

    /**
     * Chains two requests to the custom URL. The first, "addOrder", creates the order and returns
     * its id in "data". The second, "payOrder", uses that id with pay_style 1 and returns the
     * Alipay fields. Status 2 from the first request shows the server's "msg", and any other
     * status is ignored.
     */
    private void pay(String id, String money) {
        Map<String, String> params = initParams("addOrder");
        params.put("type", "3");
        params.put("status", "1");
        params.put("money", money);
        params.put("id", id);
        // Reads the id of the cached logged-in user, so this screen expects a user to be cached.
        params.put("escrow_id", DataUtils.getCacheUser().getData().getId());
        sendJsonObjectPost(AppUrl.getCustomUrl(), params, "请稍候…", new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                Logger.d(jObj);
                try {
                    if (jObj.getInt("status") == 1) {
                        Map<String, String> params = initParams("payOrder");
                        // The order id for the payment step is the "data" value from the addOrder
                        // reply.
                        params.put("order_id", jObj.getString("data"));
                        params.put("status", "1");
                        params.put("pay_style", "1");
                        sendJsonObjectPost(AppUrl.getCustomUrl(), params, "请稍候...", new HttpCallBack<JSONObject>() {
                            @Override
                            public void onSucceed(int what, JSONObject jPayObj) {
                                try {
                                    Logger.d(":::" + jPayObj);
                                    if (jPayObj.getInt("status") == 1) {
                                        JSONObject jData = jPayObj.getJSONObject("data");
                                        // AliPayUtil is subclassed so that its onSuccess forwards
                                        // to this activity's onPaySuccess.
                                        AliPayUtil aliPayUtil = new AliPayUtil(CustomSubmitOrderaActivity.this) {
                                            @Override
                                            public void onSuccess() {
                                                CustomSubmitOrderaActivity.this.onPaySuccess();
                                            }

                                            @Override
                                            public void onError() {
                                            }
                                        };
                                        // The arguments go in the order order_num, body, title,
                                        // body, money, return, so "body" fills two places. The
                                        // listener passed here also calls onPaySuccess.
                                        aliPayUtil.pay(jData.getString("order_num"),
                                                jData.getString("body"),
                                                jData.getString("title"),
                                                jData.getString("body"),
                                                jData.getString("money"),
                                                jData.getString("return"), new AliPayUtil.onPaySuccessListener() {
                                                    @Override
                                                    public void onAliPaySuccess() {
                                                        CustomSubmitOrderaActivity.this.onPaySuccess();
                                                    }
                                                });
                                    }
                                } catch (JSONException e) {
                                    // A payOrder reply missing any expected field only prints a
                                    // stack trace; the user sees nothing.
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (jObj.getInt("status") == 2) {
                        MyToast.showError(jObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply with no "status", or with status 2 but no "msg", also ends silently
                    // here.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity directly, and false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onPaySuccess() {
        // Shows the success toast and then closes, ending the order flow on this screen.
        MyToast.showOk("支付成功");
        closeActivity();

    }
}
