/*
 * Collects a phone number and password, checks them on the device, then posts a "uLogin" request.
 * A successful reply is parsed into a User, the user's id, a login flag and the raw reply are
 * saved through SPUtil, and the home tab screen is opened in place of this one. onCreate tints the
 * status bar and calls initView, which prefills the phone field and wires the login, register and
 * find-password views. Find-password reuses CustomRegisterActivity with a "type" extra of 2.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.melsavel.ui.Toast;
import cn.melsavel.util.SPUtil;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.fulaifuwangcustomuser.CustomHomeTab;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.User;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyToast;
import com.melsavel.applib.util.MD5Util;
import com.melsavel.applib.util.StatusBarUtil;
import com.melsavel.applib.util.StrUtil;

import java.util.Map;

public class CustomLoginActivity extends AppActivity {
    EditText et_phone;
    EditText et_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is tinted directly here with the same colour that getStatusBarColor
        // returns.
        StatusBarUtil.setColor(this,getResources().getColor(R.color.custom_theme));
        initView();
    }

    @Override
    public int getStatusBarColor() {
        return R.color.custom_theme;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_custom_login;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }
    public void initView(){
        et_phone= (EditText) findView(R.id.et_phone);
        et_pwd= (EditText) findView(R.id.et_pwd);
        // Prefills the phone field from the "phone" preference key, and writes it only when the
        // stored value is non-null.
        String phone=SPUtil.getString("phone");
        if(phone!=null){
            et_phone.setText(phone);
        }
        findView(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty phone, then the phone format via StrUtil.isMobileNo,
                // then empty password. The first failure shows an error and stops, so sendLogin
                // runs only when all three pass. Phone failures shake the phone field for 700 ms,
                // while a password failure moves focus to the password field instead.
                String phone=et_phone.getText().toString().trim();
                if(phone.length()==0){
                    YoYo.with(Techniques.Shake).duration(700).playOn(et_phone);
                    MyToast.showError("请输入手机号");
                }else if(!StrUtil.isMobileNo(phone)){
                    YoYo.with(Techniques.Shake).duration(700).playOn(et_phone);
                    MyToast.showError("手机号格式不正确");
                }else{
                    // The password is trimmed, so one made only of spaces counts as empty, and
                    // edge spaces are dropped before hashing.
                    String pwd=et_pwd.getText().toString().trim();
                    if(pwd.length()==0){
                        et_pwd.requestFocus();
                        MyToast.showError("请输入密码");
                    }else{
                        sendLogin(phone,pwd);
                    }
                }
            }
        });
        findView(R.id.tv_regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CustomRegisterActivity.class);
            }
        });
        findView(R.id.tv_findPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CustomLoginActivity.this, CustomRegisterActivity.class);
                intent.putExtra("type",2);
                openActivity(intent);
            }
        });
    }
    private void sendLogin(String phone,String pwd){
        // Builds on the parameter map that initParams returns for the uLogin action, then adds the
        // phone, password and type fields.
        Map<String, String> params = initParams("uLogin");
        params.put("tell",phone);
        // The password is sent as the MD5Util hash of the trimmed text, never as typed.
        params.put("password", MD5Util.convertToMD5(pwd));
        params.put("type","0");
        sendStringPost(params, "请稍候…", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                Gson gson=new Gson();
                // A status of 1 means success. Any other status shows the server's msg, and a null
                // parse result does nothing.
                User user=gson.fromJson(response,new TypeToken<User>(){}.getType());
                if(user!=null&& user.getStatus()==1){
                    // Stores the id under "UID", sets "LOGIN" to true and keeps the whole reply
                    // JSON under "user" so later reads can parse it again.
                    SPUtil.saveString("UID",user.getData().getId());
                    SPUtil.saveBoolean("LOGIN",true);
                    SPUtil.saveString("user",response);
                    // The home tab screen is opened first and this login screen is closed after
                    // it.
                    openActivity(CustomHomeTab.class);
                    closeActivity();
                }else if(user!=null){
                    Toast.show(user.getMsg());
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Logger.d(response);
                // A failed request shows the message of the exception carried in the response.
                Toast.show(response.getException().getMessage());
            }
        });
    }
}
