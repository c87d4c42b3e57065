/*
 * Balance-only payment popup that reuses the order parameters CustomPopDetailPay builds. It
 * overrides initDialog to show a layout with a single pay button and a balance line.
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

public class CustomDetailPayBalance extends CustomPopDetailPay {


    public CustomDetailPayBalance(Context context, String payId, OnPaySuccessListener onPaySuccessListener) {
        super(context, payId, onPaySuccessListener);
        initDialog();
    }

    private TextView tv_balancePayMoney;
    private TextView tv_payInfo;

    @Override
    public void initDialog() {
        // CustomPopDetailPay's constructor already calls this override, so the parent's layout
        // with the Alipay and WeChat buttons is never used, and the call in this constructor
        // builds the view again.
        ViewGroup v = (ViewGroup) InflateUtil.inflater(act, R.layout.custom_pop_publish_pay_balance);

        setContentView(v);


        tv_payInfo = (TextView) v.findViewById(R.id.tv_payInfo);

        tv_balancePayMoney = (TextView) v.findViewById(R.id.tv_balancePayMoney);

        setWidth(MyDevice.sWidth - 80);// 设置弹出窗口的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗口的高
        setFocusable(true);// 设置弹出窗口可获得焦点
        setOutsideTouchable(true); // 设置弹出窗口外可点击
        setBackgroundDrawable(new BitmapDrawable());// 设置背景图片

        v.findViewById(R.id.btn_balancePay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // btn_balancePay matches neither payment id in the base switch, so pay_style stays
                // 0 and the balance branch of httpCallBack handles the reply.
                listener.onPopItemClick(v.getId());
            }
        });

    }

    public void setMoneyInfo(String payInfo, String payMoney) {
        tv_payInfo.setText(payInfo);

        // For payMoney "12.50" the line reads 余额：12.50元.
        tv_balancePayMoney.setText("余额：" + payMoney + "元");
    }

}
