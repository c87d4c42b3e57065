/*
 * Collects a name, phone and description and posts them as a "sendMessage" request to
 * AppUrl.getCustomUrl(), addressed to the receiver_id extra. submit checks the trimmed fields in
 * order and stops at the first empty one with an error toast. The screen closes only when the
 * response status is 1; any other status leaves it open and shows the server's msg.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.AppUrl;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyToast;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDetailSendMsgActivity extends AppActivity implements View.OnClickListener {

    //姓名
    private EditText et_name;
    //手机
    private EditText et_phone;
    //描述
    private EditText et_describe;
    //发送按钮
    private Button btn_sendMsg;
    // 接受信息的人id
    private String receiver_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Read after initView; it is null if the caller left out the extra, and it is sent in that
        // form.
        receiver_id = getIntent().getStringExtra("receiver_id");
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int setContentView() {
        return R.layout.activity_custom_detail_send_msg;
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
        et_name = findViewById(R.id.et_name);
        et_phone = findViewById(R.id.et_phone);
        et_describe = findViewById(R.id.et_describe);
        btn_sendMsg = (Button) findViewById(R.id.btn_sendMsg);
        btn_sendMsg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sendMsg:
                submit();
                break;
        }
    }


    private void submit() {
        // validate
        String name = et_name.getText().toString().trim();
        // The text is trimmed first, so a field holding only spaces counts as empty.
        if (name.length() == 0) {
            MyToast.showError("请填写姓名");
            return;
        }
        String phone = et_phone.getText().toString().trim();
        if (phone.length() == 0) {
            MyToast.showError("请填写电话");
            return;
        }
        String describe = et_describe.getText().toString().trim();
        if (describe.length() == 0) {
            MyToast.showError("请填写描述");
            return;
        }
        Map<String, String> params = initParams("sendMessage");
        params.put("name", name);
        params.put("receiver_id", receiver_id);
        params.put("phone", phone);
        params.put("content", describe);
        // A JSONException, such as a missing status or msg key, is only printed, so the screen
        // stays open with no toast.
        sendJsonObjectPost(AppUrl.getCustomUrl(), params, "请稍候…", new HttpCallBack<JSONObject>() {
            @Override
            public void onSucceed(int what, JSONObject jObj) {
                try {
                    if (jObj.getInt("status") == 1) {
                        MyToast.showOk(jObj.getString("msg"));
                        finish();
                    } else {
                        MyToast.showError(jObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // As on the details screen, back finishes the activity, and every key returns false
        // without reaching super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
