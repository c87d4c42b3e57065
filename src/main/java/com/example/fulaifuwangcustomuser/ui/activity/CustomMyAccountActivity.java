/*
 * Shows the user's available balance and opens the withdraw, bank card and account detail screens.
 * initView first fills the balance from the cached user, and onResume requests "getDriverAccount"
 * and overwrites the balance with the server's available_money when status is 1. The figure
 * therefore refreshes every time the screen comes back to the front. onClick dispatches on the
 * view id, and the back key finishes the screen.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMyAccountActivity extends AppActivity implements View.OnClickListener{
    private TextView custom_account_tv_back;
    private TextView tv_money;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the cached balance is
        // soon replaced by the server value.
        getListData();
    }


    private void getListData() {
        sendJsonObjectPost(initParams("getDriverAccount"), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    // Only status 1 updates the text, so any other status leaves the current
                    // figure as it is. A missing key throws JSONException, which is caught and
                    // printed.
                    if (jObj.getInt("status") == 1) {
                        // The value is shown with a yuan sign in front, in the same format as the
                        // cached value in initView.
                        tv_money.setText("￥" + jObj.getJSONObject("data").getString("available_money"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_custom_my_account;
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
        tv_money = (TextView) findViewById(R.id.tv_money);
        custom_account_tv_back = (TextView) findViewById(R.id.custom_account_tv_back);
        custom_account_tv_back.setOnClickListener(this);
        // Shows the cached balance at once so the field is filled before the server replies.
        tv_money.setText("￥"+DataUtils.getCacheUser().getData().getAvailable_money());

        findViewById(R.id.fl_withdraw).setOnClickListener(this);
        findViewById(R.id.fl_myBankCard).setOnClickListener(this);
        findViewById(R.id.ll_accountDetail).setOnClickListener(this);
        findViewById(R.id.fl_myAccountDetail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.custom_account_tv_back:
                closeActivity();
                break;
            // Both the ll_accountDetail and fl_myAccountDetail views open the same detail screen.
            case R.id.ll_accountDetail:
                openActivity(CustomMyAccountDetailActivity.class);
                break;
            case R.id.fl_withdraw:
                openActivity(CustomMyAccountWithdrawActivity.class);
                break;
            case R.id.fl_myBankCard:
                openActivity(CustomMyAccountBankCardListActivity.class);
                break;
            case R.id.fl_myAccountDetail:
                openActivity(CustomMyAccountDetailActivity.class);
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
}
