/*
 * Shows the page named by the "url" intent extra in a WebView. The page's back control closes the
 * activity, and the base class supplies the themed status bar.
 */
package com.example.fulaifuwangcustomuser.ui.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.fulaifuwangcustomuser.R;
import com.melsavel.applib.AppActivity;

/**
 * Shows the web page at the "url" extra (agreements).
 */
public class CommonWebAct extends AppActivity {

    @Override
    public int setContentView() {
        return R.layout.common_web_act;
    }

    @Override
    public String setTitle() {
        // A null title leaves the header text to the layout's own views.
        return null;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.custom_theme;
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only this view closes the activity; the page's own navigation stays inside the WebView.
        findViewById(R.id.common_web_tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        WebView common_web_wv = (WebView) findViewById(R.id.common_web_wv);
        // Links open inside this page, not in a browser.
        common_web_wv.setWebViewClient(new WebViewClient());
        // The address comes only from the intent, so the caller must pass the "url" extra.
        common_web_wv.loadUrl(getIntent().getStringExtra("url"));
    }
}
