/*
 * Extends MySelectAddressAct with a back button and a visible 全国 option on the shared
 * common_select_address layout. Tapping that option returns RESULT_OK with no data. A child result
 * under request code 1 is repacked with the inherited city and provinceId values and passed
 * straight back to the caller.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;

/**
 * 选择地区
 */
public class SelectAddressAct extends MySelectAddressAct {

    TextView tv_all;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackBtn(R.mipmap.custom_page_head_back_arrow);

        tv_all = (TextView) findView(R.id.tv_all);
        // The whole-country option is shown only in this subclass, after super.onCreate has run.
        tv_all.setVisibility(View.VISIBLE);
        tv_all.setText("全国");
    }

    @Override
    public int setContentView() {
        return R.layout.common_select_address;
    }

    @Override
    public String setTitle() {
        return "选择省市";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only request code 1 is forwarded here, and a result that is not RESULT_OK leaves
            // this screen open.
            switch (requestCode) {
                case 1:
                    Intent i = new Intent();
                    i.putExtra("addressId", data.getStringExtra("addressId"));
                    i.putExtra("address", data.getStringExtra("address"));
                    i.putExtra("city", city);
                    i.putExtra("provinceId", provinceId);
                    setResult(RESULT_OK, i);
                    finish();
                    break;
            }
        }
    }

    public void onSub(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                // setResult without an Intent means the caller's onActivityResult gets null data,
                // unlike a picked address, which carries addressId and address.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public int setTitleTextColor() {
        return getResources().getColor(R.color.black);
    }

    @Override
    public int getStatusBarColor() {
        return R.color.customStatusBarColor;
    }

    @Override
    public int getPageHeaderColorResources() {
        return getResources().getColor(R.color.customStatusBarColor);
    }
}
