/*
 * Binds the payment page's price label and its wx and zfb labels, registers this activity as click
 * listener for the two options, and keeps the order id from the "OrderId" extra. The Back key
 * finishes the page.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.melsavel.applib.AppActivity;

/**
 *  立即付款页面
 */
public class CustomImmediatePaymentActivity extends AppActivity implements View.OnClickListener {
    private TextView custom_immediate_payment_tv_price;
    private TextView custom_immediate_payment_tv_wx;
    private TextView custom_immediate_payment_tv_zfb;
    /**
     * Null when the starting intent has no "OrderId" extra.
     */
    private String orderId;

    @Override
    public int setContentView() {
        return R.layout.custom_immediate_payment_activity;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected void setPageTitle(String titleName) {
        super.setPageTitle(titleName);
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
        init();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    public void init(){
        custom_immediate_payment_tv_price = findViewById(R.id.custom_immediate_payment_tv_price);
        custom_immediate_payment_tv_wx = findViewById(R.id.custom_immediate_payment_tv_wx);
        custom_immediate_payment_tv_zfb = findViewById(R.id.custom_immediate_payment_tv_zfb);
        custom_immediate_payment_tv_wx.setOnClickListener(this);
        custom_immediate_payment_tv_zfb.setOnClickListener(this);
        // Read in init, which onCreate calls after super.onCreate.
        orderId = getIntent().getStringExtra("OrderId");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the page. false is returned for every key, so each event is reported as
        // unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
