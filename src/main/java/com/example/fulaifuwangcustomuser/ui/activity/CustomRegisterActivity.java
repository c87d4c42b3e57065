/*
 * Serves three flows from one screen, chosen by the integer "type" extra read in onCreate: 0
 * registers, 1 changes the password of the cached user, and any other value is the
 * forgotten-password flow. onCreate must read type before initView and initTitle run, since both
 * branch on it. The user first requests an SMS code for the phone number from the "verCode"
 * endpoint, which also starts a 60-second TimeCount that locks the code button. The submit button
 * then checks phone, code and password and posts "uRegister" for type 0 or "uForgetPass" for every
 * other type. A successful post finishes the screen, and onDestroy cancels any running timer.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melsavel.ui.Toast;
import cn.melsavel.util.SPUtil;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.ui.web.CommonWebAct;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.bean.BaseBean;
import com.melsavel.applib.listener.HttpBaseBeanCallBack;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyToast;
import com.melsavel.applib.util.MD5Util;
import com.melsavel.applib.util.StrUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomRegisterActivity extends AppActivity {
    /**
     * Mode from the launching intent; it is 0 (register) when the extra is absent.
     */
    int type;
    TextView tv_pageHeadName;
    Button btn_sure;

    Button btn_code;
    EditText et_phone;
    EditText et_pwd;
    EditText et_code;
    RadioGroup rg_type;
    CheckBox cb_item;

    /**
     * Countdown for the code button; getVerifyCode replaces it on every request and onDestroy
     * cancels it.
     */
    private TimeCount time;
    private int userType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before initView and initTitle, because both read it.
        type=getIntent().getIntExtra("type",0);
        initView();
        initTitle();
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_custome_regist;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    public void initTitle(){
        // 0 shows the registration title and 1 the change-password title; every other value falls
        // back to the forgotten-password title, which matches the submit branch in initView.
        if(type==0){
            tv_pageHeadName.setText("注册");
        }else if(type==1){
            tv_pageHeadName.setText("修改密码");
        }else{
            tv_pageHeadName.setText("忘记密码");
        }
    }

    public void initView(){
        btn_sure = findView(R.id.btn_sure);

        et_phone=findView(R.id.et_phone);
        tv_pageHeadName = (TextView) findViewById(R.id.tv_pageHeadName);
        // Only register mode shows the agreement row, and its checkbox controls whether the submit
        // button can be clicked.
        if(type==0) {
            cb_item = (CheckBox) findView(R.id.cb_item);
            findView(R.id.ll_item).setVisibility(View.VISIBLE);
            cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checking the box sets the theme background and white text and makes the
                    // button clickable. Unchecking sets the disabled background and makes it
                    // unclickable, so registration depends on this box.
                    if (isChecked) {
                        btn_sure.setBackgroundResource(R.color.custom_theme);
                        btn_sure.setTextColor(getResources().getColor(R.color.white));
                        btn_sure.setClickable(true);
                    } else {
                        btn_sure.setBackgroundResource(R.drawable.btn_diseable_bg);
                        btn_sure.setClickable(false);
                    }
                }
            });
            findView(R.id.tv_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks the "aboutBusiness" endpoint for the type "3" document. Any status
                    // other than 1 shows a no-agreement toast; otherwise data.url opens in
                    // CommonWebAct. A malformed reply only logs the JSONException.
                    Map<String, String> params = initParams("aboutBusiness");
                    params.put("type", "3");
                    sendJsonObjectPost(params, "请稍候…", new HttpCallBack<JSONObject>() {
                        @Override
                        public void onSucceed(int what, JSONObject jObj) {
                            try {
                                if (jObj.getInt("status") != 1) {
                                    Toast.show("暂无协议");
                                } else {
                                    Intent i = new Intent(CustomRegisterActivity.this, CommonWebAct.class);
                                    i.putExtra("url", jObj.getJSONObject("data").getString("url"));
                                    openActivity(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }else if(type==1){
            // Change-password mode fills in the phone from the cached logged-in user and disables
            // the field, so the code and the new password go to that number.
            et_phone.setText(DataUtils.getCacheUser().getData().getTell());
            et_phone.setEnabled(false);
        }

        // This lookup returns the same view as before, so the prefilled, disabled state from mode
        // 1 stays in effect.
        et_phone=findView(R.id.et_phone);
        et_pwd=findView(R.id.et_pwd);
        et_code=findView(R.id.et_code);

        btn_code=findView(R.id.btn_code);
        btn_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getVerifyCode();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three inputs are trimmed before the checks, so a value of only spaces counts
                // as empty.
                String phone=et_phone.getText().toString().trim();
                String pwd=et_pwd.getText().toString().trim();
                String code=et_code.getText().toString().trim();
                // The checks run in order: phone present, phone format, code, then password. Only
                // the first failure is shown.
                if(phone.length()==0){
                    MyToast.showError("请输入手机号");
                }else if(!StrUtil.isMobileNo(phone)){
                    MyToast.showError("手机号格式不正确");
                }else if(code.length()==0){
                    MyToast.showError("请输入验证码");
                }else if(pwd.length()==0){
                    MyToast.showError("请输入密码");
                }else{
                    // Mode 0 registers; mode 1 and every other value post to the forget-password
                    // endpoint.
                    if(type==0){
                        sendPost("uRegister",phone,pwd,code);
                    }else{
                        sendPost("uForgetPass",phone,pwd,code);
                    }
                }
            }
        });
    }


    /**
     * Builds the account request. The password is sent as MD5Util's hash rather than as plain
     * text, with the phone as "tell", the SMS code as "codenum" and a fixed "type" of "0".
     */
    private void sendPost(String method, String phone, String pwd, String code) {
        Map<String,String> params=initParams(method);
        params.put("tell",phone);
        params.put("password",MD5Util.convertToMD5(pwd));
        params.put("codenum",code);
        params.put("type","0");
        sendBeanPost(BaseBean.class, params, "请稍候…", new HttpBaseBeanCallBack(){
            @Override
            public void onSucceed(BaseBean baseBean) {
                // Only onSucceed is overridden, so any other outcome keeps the default
                // HttpBaseBeanCallBack handling.
                CustomRegisterActivity.this.finish();
            }
        });
    }

    /**
     * 获取验证码
     */
    public void getVerifyCode() {
        // Read without trimming; the empty and format checks return early before any state
        // changes.
        String phoneNum = et_phone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            MyToast.showError("请输入手机号");
            return;
        } else if (!StrUtil.isMobileNo(phoneNum)) {
            MyToast.showError("手机号格式不正确");
            return;
        }
        // Stores the number in shared preferences under "phone" before the request is sent.
        SPUtil.saveString("phone", phoneNum);
        // The button is locked, greyed and put on a 60 s countdown that ticks every 1 s before the
        // request goes out. It therefore stays locked for the full minute whatever the reply, and
        // only TimeCount.onFinish unlocks it.
        btn_code.setClickable(false);
        btn_code.setBackgroundColor(Color.GRAY);
        time = new TimeCount(60000, 1000);
        time.start();
        Map<String,String> params=initParams("verCode");
        params.put("tell",phoneNum);
        // Uses a plain HttpBaseBeanCallBack, so nothing on this screen reacts to the reply.
        sendBeanPost(BaseBean.class, params, "请稍候…", new HttpBaseBeanCallBack());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null until the first code request; cancelling stops ticks from writing to btn_code after
        // the screen is gone.
        if (time != null) {
            time.cancel();
        }
    }
    /**
     * Inner class, so its callbacks reach btn_code directly; it drives the countdown label and
     * then re-enables the button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label, the selector background and the clickability that getVerifyCode
            // turned off.
            btn_code.setText("获取验证码");
            btn_code.setBackgroundResource(R.drawable.btn_green_no_corner_selector);
            btn_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division floors the remainder, so 42 500 ms shows "42 秒" and the label drops
            // by one each second.
            btn_code.setText(millisUntilFinished / 1000 + " 秒");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly, and returning false leaves the event unconsumed by this
        // override.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
