/*
 * Lets the user withdraw money to a chosen bank card. On start it loads the user's cards with a
 * "bankList" request, and it reloads them whenever Action.ON_USER_BANK_CARD_CHANGE is posted, such
 * as from the card list screen that ll_addCard opens. Tapping a card stores its id in bankId.
 * btn_code requests a verification code and locks itself for 60 seconds through TimeCount.
 * btn_sure checks the amount and code, then sends a "driverDraw" request carrying amount, code and
 * bankId; on success it posts Action.ON_USER_MONEY_CHANGE and closes.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.action.Action;
import com.example.fulaifuwangcustomuser.adapter.BankCardAdapter;
import com.example.fulaifuwangcustomuser.adapter.DemandFragmentAdapter;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.bean.BaseBean;
import com.melsavel.applib.listener.HttpBaseBeanCallBack;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyToast;

import java.util.Map;

import org.json.JSONObject;

import rx.functions.Action1;

public class CustomMyAccountWithdrawActivity extends AppActivity implements View.OnClickListener{
    private EditText et_money;
    private TextView tv_maxMoney;
    private EditText et_code;
    Button btn_code;
    private RecyclerView rv_list;
    private BankCardAdapter bankCardAdapter;
    /**
     * Countdown that keeps btn_code locked; it is kept in a field so onDestroy can cancel it.
     */
    private TimeCount time;
    /**
     * Id of the last tapped bank card; it stays null until a card is tapped.
     */
    String bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView has to run before getListData, because the response handler writes into
        // bankCardAdapter.
        initView();
        // Reloads the card list whenever another screen posts a card change.
        rxManager.add(Action.ON_USER_BANK_CARD_CHANGE, new Action1<Object>() {
            @Override
            public void call(Object o) {
                getListData();
            }
        });

        getListData();
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_custom_my_account_withdraw;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    private void getListData() {
        sendJsonObjectPost(initParams("bankList"), new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                // Only a status of 1 replaces the adapter's items with the "data" array; any other
                // status leaves the current list on screen.
                if (jObj.optInt("status") == 1) {
                    bankCardAdapter.setItems(jObj.optJSONArray("data"));
                }
            }
        });
    }

    //初始化控件
    private void initView() {
        et_money = (EditText) findViewById(R.id.et_money);
        et_money.setOnClickListener(this);
        tv_maxMoney = (TextView) findViewById(R.id.tv_maxMoney);
        tv_maxMoney.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
        et_code.setOnClickListener(this);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_code.setOnClickListener(this);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        bankCardAdapter = new BankCardAdapter();
        bankCardAdapter.setOnItemClickListener(new DemandFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, String id) {
                bankId = id;
            }
        });
        rv_list.setAdapter(bankCardAdapter);
        findViewById(R.id.ll_addCard).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        findViewById(R.id.custom_account_withdraw_tv_back).setOnClickListener(this);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                submit();
                break;
            case R.id.custom_account_withdraw_tv_back:
                closeActivity();
                break;

            case R.id.btn_code://验证码
                getVerifyCode();
                break;
            case R.id.ll_addCard://添加银行
                openActivity(CustomMyAccountBankCardListActivity.class);
                break;

        }

    }

    public void getVerifyCode() {
        // The button is locked and the countdown started before the request is sent, so it stays
        // locked for the full 60 seconds whether or not the request succeeds.
        btn_code.setClickable(false);
        btn_code.setTextColor(getResources().getColor(R.color.white));
        // Counts down 60000 ms in total, with a tick every 1000 ms.
        time = new TimeCount(60000, 1000);
        time.start();

        Map<String, String> param = initParams("verCode");
        sendBeanPost(BaseBean.class, param, "请稍候…", new HttpBaseBeanCallBack());

    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_code.setText("获取验证码");
            btn_code.setTextColor(getResources().getColor(R.color.white));
            // This is the only place the button becomes clickable again, once the countdown has
            // run out.
            btn_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Shows whole seconds left, rounded down: 59999 ms shows "59 秒".
            btn_code.setText((millisUntilFinished / 1000) + " 秒");

        }
    }

    //提现
    private void submit() {
        String money = et_money.getText().toString().trim();
        // The amount is checked before the code, so with both empty only the amount error is
        // shown; input is trimmed, so spaces alone count as empty.
        if (money.length() == 0) {
            MyToast.showError("请输入提现金额");
            return;
        }

        String code = et_code.getText().toString().trim();

        if (code.length() == 0) {
            MyToast.showError("请输入验证码");
            return;
        }


        // The amount is sent as the trimmed text, with no numeric parsing here.
        Map<String, String> param = initParams("driverDraw");
        param.put("amount", money);
        param.put("code", code);
        param.put("bank_id", bankId);


        sendBeanPost(BaseBean.class, param, "请稍候…", new HttpBaseBeanCallBack() {

            @Override
            public void onSucceed(BaseBean baseBean) {
                rxManager.post(Action.ON_USER_MONEY_CHANGE);
                rxManager.post(Action.ON_USER_MONEY_CHANGE);
                closeActivity();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching btn_code after the activity is destroyed;
        // time is null if no code was ever requested.
        if (time != null)
            time.cancel();
    }


}
