/*
 * A form that binds a bank card to the account. As the card number is typed, any number longer
 * than 14 characters is sent to an external card lookup, which fills in the bank name and records
 * the card type. The province and city come back from MySelectProvinceActivity through
 * onActivityResult. submit checks each field in turn, posts a "bandBankCard" request, then posts
 * Action.ON_USER_BANK_CARD_CHANGE on rxManager and closes.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.action.Action;
import com.nohttp.RequestMethod;
import com.nohttp.extra.HttpUtil;
import com.nohttp.rest.JsonObjectRequest;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.bean.BaseBean;
import com.melsavel.applib.listener.HttpBaseBeanCallBack;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心->我的账户->我的银行卡列表
 */
public class CustomMyAccountBankCardListActivity extends AppActivity implements View.OnClickListener {
    private TextView custom_account_bankcard_tv_back;
    private EditText et_bankNum, et_userName, et_bankBranch;
    private TextView tv_bankName, tv_bankAddress;
    private Button btn_sure;
    private RelativeLayout rl_bankAddress;
    /**
     * Set only in onActivityResult, so both stay null until a region has been picked.
     */
    private String cityId, provinceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_custom_my_account_bank_card_list;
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
        et_bankNum = (EditText) findViewById(R.id.et_bankNum);
        // The edit fields also register this click listener, but their ids fall into the default
        // branch of onClick and do nothing.
        et_bankNum.setOnClickListener(this);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_userName.setOnClickListener(this);
        tv_bankName = (TextView) findViewById(R.id.tv_bankName);
        tv_bankName.setOnClickListener(this);
        custom_account_bankcard_tv_back = (TextView) findViewById(R.id.custom_account_bankcard_tv_back);
        custom_account_bankcard_tv_back.setOnClickListener(this);
        tv_bankAddress = (TextView) findViewById(R.id.tv_bankAddress);
        tv_bankAddress.setOnClickListener(this);
        et_bankBranch = (EditText) findViewById(R.id.et_bankBranch);
        et_bankBranch.setOnClickListener(this);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
        // This watcher drives the bank-name lookup on every edit of the card number.
        et_bankNum.addTextChangedListener(new EditChangedListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_sure:
                submit();
                break;
            case R.id.custom_account_bankcard_tv_back:
                closeActivity();
                break;
            case R.id.tv_bankAddress:
                // Request code 1 must match the case handled in onActivityResult.
                openActivityForResult(MySelectProvinceActivity.class, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: card number, name, bank name, card type, region, branch. The first
     * failure shows an error and returns, so the request is sent only when every check passes.
     */
    private void submit() {
        String bankNum = et_bankNum.getText().toString().trim();
        if (bankNum.length() == 0) {
            MyToast.showError("请输入银行卡号");
            return;
        } else {
            String userName = et_userName.getText().toString().trim();
            if (userName.length() == 0) {
                MyToast.showError("请输入姓名");
                return;
            } else {
                String bankName = tv_bankName.getText().toString().trim();
                // The text the watcher writes on a failed or short lookup contains this substring,
                // so an unrecognised card is rejected here. An empty bank name, left after the
                // number field is cleared, is not caught by this check.
                if (bankName.contains("卡号")) {
                    MyToast.showError("输入正确的银行卡号");
                    return;
                } else if (cardType != null && !cardType.equals("借记卡")) {
                    MyToast.showError("仅支持储蓄卡");
                    return;
                } else {
                    String bankAddress = tv_bankAddress.getText().toString().trim();
                    // The address text stays empty until a region is chosen in the picker.
                    if (bankAddress.length() == 0) {
                        MyToast.showError("请选择开户行的省市");
                        return;
                    } else {
                        String bankBranch = et_bankBranch.getText().toString().trim();
                        if (bankBranch.length() == 0) {
                            MyToast.showError("请输入开户银行所在支行");
                            return;
                        } else {
                            Map<String, String> params = initParams("bandBankCard");
                            params.put("bank_number", bankNum);
                            params.put("true_name", userName);
                            // The bank name sent is the text the lookup put on screen.
                            params.put("bank_name", bankName);
                            params.put("branch_name", bankBranch);
                            // Both ids come from the picker result and are null if no region was
                            // chosen.
                            params.put("province_id", provinceId);
                            params.put("city_id", cityId);
                            sendBeanPost(BaseBean.class, params, "请稍候…", new HttpBaseBeanCallBack() {
                                @Override
                                public void onSucceed(BaseBean baseBean) {
                                    // Notifies rxManager subscribers of the card change before
                                    // this screen closes.
                                    rxManager.post(Action.ON_USER_BANK_CARD_CHANGE);
                                    closeActivity();
                                }
                            });
                        }
                    }
                }

            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the picker keeps any earlier region and its
        // ids.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    cityId = data.getStringExtra("cityId");
                    provinceId = data.getStringExtra("provinceId");
                    // Shows the province and city names joined by a single space.
                    tv_bankAddress.setText(data.getStringExtra("provinceName") + " " + data.getStringExtra("cityName"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    //通过卡号获取银行名称 卡类型
    String cardType;
    /**
     * The card-query base address. The typed number is appended to the end of it for each lookup.
     */
    private String getCardInfoUrl = "http://apicloud.mob.com/appstore/bank/card/query?key=YOUR_MOB_APP_KEY&card=";

    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Length 15 or more sends a request on every further edit, so typing 16 digits sends
            // one request at 15 and another at 16. Length 0 clears the bank name, and lengths 1 to
            // 14 show the unrecognised text.
            if (s.length() > 14) {
                JsonObjectRequest request = new JsonObjectRequest(getCardInfoUrl + s, RequestMethod.GET);
                // The request is queued with request id 1 and this activity as its context.
                HttpUtil.getRequestInstance().add(CustomMyAccountBankCardListActivity.this, 1, request, new HttpCallBack<JSONObject>() {
                    @Override
                    public void onSucceed(int what, JSONObject jObj) {
                        try {
                            int retCode = jObj.getInt("retCode");
                            // A retCode of 200 means the card was recognised. Its bank name is
                            // shown and its type is stored, and any other code shows the
                            // unrecognised text.
                            if (retCode == 200) {
                                JSONObject jResult = jObj.getJSONObject("result");
                                String bankName = jResult.getString("bank");
                                tv_bankName.setText(bankName);
                                cardType = jResult.getString("cardType");
                            } else {
                                tv_bankName.setText("无法识别当前银行卡号");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, null, true);
            } else if (s.length() == 0) {
                tv_bankName.setText("");
            } else {
                tv_bankName.setText("无法识别当前银行卡号");
            }
        }
    }
}
