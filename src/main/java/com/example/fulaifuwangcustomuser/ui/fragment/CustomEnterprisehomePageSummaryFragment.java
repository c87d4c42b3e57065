/*
 * Shows a business's profile (summary, name, phone and address) and opens the dialer for its phone
 * number. The texts are read from static fields of CustomEnterprisehomePageActivity and copied
 * into the TextViews whenever the fragment becomes visible. initView must run before any text is
 * set, so a visible hint that arrives before the view exists is replayed at the end of
 * onCreateView.
 */
package com.example.fulaifuwangcustomuser.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.ui.activity.CustomEnterprisehomePageActivity;
import com.melsavel.applib.AppFragment;

public class CustomEnterprisehomePageSummaryFragment extends AppFragment implements View.OnClickListener {

    private View v_main;

    private TextView custom_enterprisehomepage_summary_tv_summary;
    private TextView custom_enterprisehomepage_summary_tv_name;
    private TextView custom_enterprisehomepage_summary_tv_phone;
    private TextView custom_enterprisehomepage_summary_tv_address;
    /**
     * Tapping this row opens the dialer through onClick.
     */
    private LinearLayout custom_enterprisehomepage_summary_ll_callphone;
    public String summary;
    public String name;
    public String phone;
    public String address;
    String loadingMsg;



    @Override
    protected String setTitle() {
        return null;
    }

    @Override
    protected int setPageHeadColor() {
        return 0;
    }

    @Override
    protected void setPageHeadColor(int backgroundColorResources) {
        super.setPageHeadColor(backgroundColorResources);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v_main = inflater.inflate(R.layout.custom_enterprisehomepage_summary_activity, container,
                false);
        // Must come before the hint replay below, because setUserVisibleHint only writes text once
        // the summary TextView is non-null.
        initView(v_main);
        loadingMsg = "请稍候…";
        // A visible hint that came before this view existed fills the texts now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return v_main;
    }


    /**
     * 可见时显示商家简介、名称、电话和地址
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Calling super first means getUserVisibleHint reports the new value to later checks.
        super.setUserVisibleHint(isVisibleToUser);
        // The text is re-read from the activity's static fields on every visible hint once
        // onCreateView has assigned the TextViews; an earlier hint is applied there.
        if (isVisibleToUser && custom_enterprisehomepage_summary_tv_summary != null) {
            custom_enterprisehomepage_summary_tv_summary.setText(CustomEnterprisehomePageActivity.summary);
            // Only the summary view is null-checked, which covers these three because initView
            // assigns all of them together.
            custom_enterprisehomepage_summary_tv_name.setText(CustomEnterprisehomePageActivity.name);
            custom_enterprisehomepage_summary_tv_phone.setText(CustomEnterprisehomePageActivity.phone);
            custom_enterprisehomepage_summary_tv_address.setText(CustomEnterprisehomePageActivity.address);
        }
    }


    public void initView(View v) {
        custom_enterprisehomepage_summary_tv_summary = ((TextView) v.findViewById(R.id.custom_enterprisehomepage_summary_tv_summary));
        custom_enterprisehomepage_summary_tv_name = ((TextView) v.findViewById(R.id.custom_enterprisehomepage_summary_tv_name));
        custom_enterprisehomepage_summary_tv_phone = ((TextView) v.findViewById(R.id.custom_enterprisehomepage_summary_tv_phone));
        custom_enterprisehomepage_summary_tv_address = ((TextView) v.findViewById(R.id.custom_enterprisehomepage_summary_tv_address));
        custom_enterprisehomepage_summary_ll_callphone = ((LinearLayout) v.findViewById(R.id.custom_enterprisehomepage_summary_ll_callphone));
        // The fragment is its own listener, and onClick picks the action by view id.
        custom_enterprisehomepage_summary_ll_callphone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_enterprisehomepage_summary_ll_callphone:
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intents = new Intent(Intent.ACTION_DIAL);
                // The tel: URI is built from the phone shown, the activity's static field.
                Uri data = Uri.parse("tel:" + CustomEnterprisehomePageActivity.phone);
                intents.setData(data);
                startActivity(intents);
                break;
        }
    }

}
