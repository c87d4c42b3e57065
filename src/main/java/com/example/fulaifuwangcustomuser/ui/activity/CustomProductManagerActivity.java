/*
 * Product-management screen that gives AppActivity its layout, no title, a zero header colour
 * resource and the theme status-bar colour. onCreate calls init, which finds the operate and
 * delete labels, the list and the back icon. It registers the activity as click listener for all
 * of them except the list.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsavel.applib.AppActivity;

public class CustomProductManagerActivity extends AppActivity implements View.OnClickListener {
    private TextView custom_productmanger_tv_ope;
    private TextView custom_productmanger_tv_del;
    private XRecyclerView custom_xrv_productmanger;
    private ImageView custom_iv_back;

    @Override
    public int setContentView() {
        return R.layout.custom_product_manageractivity;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    protected void setPageTitle(String title) {
        super.setPageTitle(title);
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

    /**
     * Runs once from onCreate; the list view is looked up but given no adapter or listener here.
     */
    public void init() {

        custom_productmanger_tv_ope = (TextView) findViewById(R.id.custom_productmanger_tv_ope);
        custom_productmanger_tv_del = (TextView) findViewById(R.id.custom_productmanger_tv_del);
        custom_xrv_productmanger = (XRecyclerView) findViewById(R.id.custom_xrv_productmanger);
        custom_iv_back = (ImageView) findViewById(R.id.custom_iv_back);

        custom_productmanger_tv_ope.setOnClickListener(this);
        custom_productmanger_tv_del.setOnClickListener(this);
        custom_iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly; false is returned for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
