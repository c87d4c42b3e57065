/*
 * Base popup for paying an order, where a subclass supplies payParams and the request URL. A click
 * on a payment option posts them with the chosen pay_style, and httpCallBack turns the reply into
 * an Alipay payment, a WeChat payment or a finished balance payment. While the popup is shown the
 * activity is dimmed to half alpha, and dismissing restores it. A payment is finished through
 * onPaySuccess, which calls the caller's listener and closes the popup, and an ON_PAY_SUCCESS
 * event on the activity's rxManager also triggers it.
 */
package com.example.fulaifuwangcustomuser.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.util.CustomBackGroundAlphaUtil;
import com.melrinia.custom.wxapi.WxPayWay;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.alipay.AliPayUtil;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyToast;
import com.melsavel.applib.wxpay.WxPayUtil;

import java.util.Map;

import org.json.JSONObject;

import rx.functions.Action1;

public abstract class CustomPopBasePay extends PopupWindow implements View.OnClickListener {


    public AppActivity act;

    /**
     * Never set here, so a subclass must fill it before any click, because the click handler
     * writes pay_style into it.
     */
    public Map<String, String> payParams;

    /**
     * 支付成功回调接口
     */
    public OnPaySuccessListener onPaySuccessListener;

    protected OnPopItemClickListener listener = new OnPopItemClickListener() {
        @Override
        public void onPopItemClick(int clickId) {
            // Any id other than the two below, such as a balance button, pays by balance.
            int type = 0;// 余额
            switch (clickId) {
                case R.id.tv_aliipay:
                    type = 1;
                    break;
                case R.id.tv_wxpay:
                    type = 2;
                    break;
            }
            payParams.put("pay_style", type + "");
            // The pay type also serves as the request's what code, so httpCallBack can tell which
            // channel a reply belongs to: 0 is balance, 1 is Alipay and 2 is WeChat.
            act.sendJsonObjectPost(type,getRequestUrl(), payParams, "请稍候…", httpCallBack);
        }
    };

    public abstract String getRequestUrl();

    //支付成功回调接口
    public interface OnPaySuccessListener {
        void onPaySuccess();
    }

    /**
     * @param context            Activity
     * @param onPaySuccessListener 支付成功回调接口
     */
    public CustomPopBasePay(Context context, OnPaySuccessListener onPaySuccessListener) {
        super(context);
        // The context must be an AppActivity, because the popup uses its request helper, its
        // rxManager and its content view.
        act = (AppActivity) context;
        this.onPaySuccessListener = onPaySuccessListener;
        // 关闭弹窗时恢复背景透明度
        setOnDismissListener(new PoponDismissListener());
        act.rxManager.add("ON_PAY_SUCCESS", new Action1<Object>() {
            @Override
            public void call(Object o) {
                onPaySuccess();
            }
        });
    }

    public void showPay() {
        showAtLocation(((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
        CustomBackGroundAlphaUtil.backgroundAlpha(act, 0.5f);
    }

    @Override
    public void onClick(View v) {
        listener.onPopItemClick(v.getId());
    }


    // 添加pop窗口关闭事件
    class PoponDismissListener implements OnDismissListener {
        @Override
        public void onDismiss() {
            CustomBackGroundAlphaUtil.backgroundAlpha(act, 1f);
        }
    }



    public interface OnPopItemClickListener {
        void onPopItemClick(int clickId);
    }

    HttpCallBack<JSONObject> httpCallBack = new HttpCallBack<JSONObject>() {

        @Override
        public void onSucceed(int what, JSONObject jObj) {
            Logger.d(jObj);
            try {
                if (what == 1) {
                    // For Alipay and WeChat, status 2 means the server returned order data to pay
                    // with, and any other status in these two branches is ignored without a
                    // message.
                    if (jObj.getInt("status") == 2) {

                        JSONObject jData = jObj.getJSONObject("data");
                        //支付宝支付
                        new AliPayUtil(act) {

                            @Override
                            public void onSuccess() {
                                onPaySuccess();
                            }

                            @Override
                            public void onError() {
                            }
                        }.pay(jData.getString("order_num"),
                                jData.getString("body"), jData.getString("title"), jData.getString("body"), jData.getString("money"), jData.getString("return"), new AliPayUtil.onPaySuccessListener() {
                                    @Override
                                    public void onAliPaySuccess() {
                                        onPaySuccess();
                                    }
                                });
                    }
                } else if (what == 2) {
                    if (jObj.getInt("status") == 2) {
                        // The WeChat branch never calls onPaySuccess itself, and the static flag
                        // is set before WxPayUtil starts the payment.
                        WxPayWay.isCustomLookDetailPay = true;
                        //微信支付
                        new WxPayUtil(act, jObj.getJSONObject("data"));
                    }
                } else if (jObj.getInt("status") == 1) {
                    // A balance payment completes on status 1; any other shows the server's msg.
                    onPaySuccess();
                } else {
                    MyToast.showError(jObj.getString("msg"));
                }
            } catch (Exception e) {
                // A missing JSON key ends up here and is only printed, so the popup stays open and
                // shows no message.
                e.printStackTrace();
            }


        }
    };

    private void onPaySuccess() {
        // The listener must not be null, and it runs before dismiss, whose listener restores the
        // background alpha.
        onPaySuccessListener.onPaySuccess();
        dismiss();
    }
}
