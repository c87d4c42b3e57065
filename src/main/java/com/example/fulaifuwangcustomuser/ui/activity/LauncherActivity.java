/*
 * Shows the launch layout for one second, then opens the home tabs if a user is cached or the
 * login screen if not. It finishes itself in both cases, so pressing back never returns here.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.example.fulaifuwangcustomuser.CustomHomeTab;
import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.bean.User;
import com.example.fulaifuwangcustomuser.util.DataUtils;

public class LauncherActivity extends AppCompatActivity {
    User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // The Handler belongs to the main thread, so the check runs there after 1000 ms. The
        // cached user is read only when the delay ends, not in onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                user = DataUtils.getCacheUser();
                if (user!=null){
                    Intent i = new Intent(LauncherActivity.this, CustomHomeTab.class);
                    startActivity(i);
                    finish();
                }else {
                    Intent intent = new Intent(LauncherActivity.this, CustomLoginActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        },1000);



    }
}
