/*
 * Payment popup for an order identified by payId, offering Alipay and WeChat. The constructor
 * builds the tunePay request parameters from the pay id, the cached user's id and fixed status and
 * type values, then builds the view. Clicks on the two options go through the inherited onClick to
 * the base class, which posts the parameters to the custom URL.
 */
package com.example.fulaifuwangcustomuser.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melsavel.bean.MyDevice;
import cn.melsavel.util.InflateUtil;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.AppUrl;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.melsavel.applib.AppActivity;

public class CustomPopDetailPay extends CustomPopBasePay implements View.OnClickListener {

    /**
     * Shadows the base class's act, and both are set to the same activity; initDialog in this
     * class and in its subclass reads this one.
     */
    public AppActivity act;

    public CustomPopDetailPay(Context context, String payId,OnPaySuccessListener onPaySuccessListener) {
        super(context,onPaySuccessListener);
        act = (AppActivity) context;

        payParams = act.initParams("tunePay");
        payParams.put("pay_id", payId);

        // Needs a logged-in user in the cache, because a null from getCacheUser or getData would
        // throw here.
        payParams.put("uid", DataUtils.getCacheUser().getData().getId());
        payParams.put("status", "1");
        payParams.put("type", "1");
        // Must come after the parameter setup, and a subclass's override of initDialog is the one
        // called here.
        initDialog();
    }

    public TextView tv_payInfo, tv_balance, tv_payMoney;


    public void initDialog() {
        ViewGroup v = (ViewGroup) InflateUtil.inflater(act, R.layout.custom_pop_publish_pay);

        setContentView(v);

        setWidth(MyDevice.sWidth - 80);// 设置弹出窗口的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        setFocusable(true);// 设置弹出窗口可获得焦点
        setOutsideTouchable(true); // 设置弹出窗口外可点击
        setBackgroundDrawable(new BitmapDrawable());// 设置背景图片

        tv_payInfo = (TextView) v.findViewById(R.id.tv_payInfo);
        tv_balance = (TextView) v.findViewById(R.id.tv_balance);
        tv_payMoney = (TextView) v.findViewById(R.id.tv_payMoney);

        v.findViewById(R.id.tv_aliipay).setOnClickListener(this);
        v.findViewById(R.id.tv_wxpay).setOnClickListener(this);


    }

    /**
     * @param payInfo  支付对象
     * @param balance  余额
     * @param payMoney 支付费用
     */
    public void setMoneyInfo(String payInfo, String balance, String payMoney) {

        tv_payInfo.setText(payInfo);
        tv_balance.setText(balance);

        tv_payMoney.setText(payMoney);
    }


    @Override
    public String getRequestUrl() {
        return AppUrl.getCustomUrl();
    }
}
