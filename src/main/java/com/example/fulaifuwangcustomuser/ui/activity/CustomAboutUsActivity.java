/*
 * Shows the about-us screen and its agreement links. onCreate first wires the back and four
 * agreement rows to onClick, then posts a "suitAgreement" request with type 1. On success the JSON
 * is parsed into AgreementUrl and, when status is 1, its data url is stored in urlApp. Each
 * agreement row opens CommonWebAct with urlApp as the "url" extra, so a tap before a successful
 * response passes the initial empty string.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.melsavel.ui.Toast;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.AgreementUrl;
import com.example.fulaifuwangcustomuser.ui.web.CommonWebAct;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nohttp.rest.Response;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.Map;

public class CustomAboutUsActivity extends AppActivity implements View.OnClickListener  {

    private String urlApp="";
    private String urlUser="";
    private String urlManager="";
    private String urlPrivate="";
    @Override
    public int setContentView() {
        return R.layout.activity_custom_about_us;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListener();
        getDataCategory();
    }
    private void getDataCategory(){
        Map<String, String> params = initParams("suitAgreement");
        params.put("type","1");
        sendStringPost(params, "请稍等", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String result) {
                Logger.d(result);
                // The anonymous TypeToken names a plain class, so this parses the same as passing
                // AgreementUrl.class; Gson yields null for empty input, which the next check
                // covers.
                AgreementUrl pushCategoryRespose = new Gson().fromJson(result, new TypeToken<AgreementUrl>() {
                }.getType());
                // Any status other than 1 leaves urlApp at its previous value.
                if (pushCategoryRespose != null && pushCategoryRespose.getStatus() == 1) {
                    urlApp=pushCategoryRespose.getData().getUrl();

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

                // Shows the request's exception message as a toast; urlApp stays unchanged.
                Toast.show(response.getException().getMessage());

            }
        });
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    private void initListener(){
        findViewById(R.id.custom_about_us_tv_back).setOnClickListener(this);
        findViewById(R.id.custom_about_us_tv_agreement_app).setOnClickListener(this);
        findViewById(R.id.custom_about_us_tv_agreement_user).setOnClickListener(this);
        findViewById(R.id.custom_about_us_tv_agreement_manager).setOnClickListener(this);
        findViewById(R.id.custom_about_us_tv_agreement_private).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent is built before the switch so each agreement case only has to add the url
        // extra.
        Intent i=new Intent(CustomAboutUsActivity.this,CommonWebAct.class);
        switch (v.getId()){
            case R.id.custom_about_us_tv_back://返回
                closeActivity();
                break;
            case R.id.custom_about_us_tv_agreement_app://app用户协议
                // All four agreement cases pass this same urlApp value.
                i.putExtra("url",urlApp);
                openActivity(i);
                break;
            case R.id.custom_about_us_tv_agreement_user:
                i.putExtra("url",urlApp);
                openActivity(i);
                break;
            case R.id.custom_about_us_tv_agreement_manager:
                i.putExtra("url",urlApp);
                openActivity(i);
                break;
            case R.id.custom_about_us_tv_agreement_private:
                i.putExtra("url",urlApp);
                openActivity(i);
                break;
        }
    }

    /**
     * Back finishes the activity directly without calling super; every key, back included, returns
     * false, so none is reported as consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           finish();
        }
        return false;
    }

}
