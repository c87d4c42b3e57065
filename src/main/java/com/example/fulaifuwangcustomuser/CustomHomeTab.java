/*
 * Home screen that shows two fragment pages in a ViewPager, driven by a bottom sliding tab bar. On
 * creation, if the stored login flag is set, it starts the chat connection. With no cached token
 * it requests a cloud token, then fetches the chat partner list, stores it in the local database,
 * and only then calls RongIM.connect with the token from the first response. On a successful
 * connect the activity registers itself as the connection-status and message listener, and it can
 * open a chat URI passed in its launching intent.
 */
package com.example.fulaifuwangcustomuser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.melsavel.util.SPUtil;
import cn.melsavel.util.log.Log;

import com.example.fulaifuwangcustomuser.db.DBManner;
import com.example.fulaifuwangcustomuser.db.chart.DbFriend;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomEnterpriseFragment;
import com.example.fulaifuwangcustomuser.ui.fragment.CustomMineFragment;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.bean.DataString;
import com.melsavel.applib.listener.HttpCallBack;
import com.melsavel.applib.ui.dialog.MyToast;
import com.melsavel.applib.view.slidingtab.DataHolder;
import com.melsavel.applib.view.slidingtab.SlidingTabLayout;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomHomeTab extends AppActivity implements View.OnClickListener, RongIMClient.ConnectionStatusListener, RongIMClient.OnReceiveMessageListener {

    SlidingTabLayout stL_tabButtom;
    ViewPager vp_pager;
    TabLayout tab_FindFragment_title;
    private List<String> list_title;
    private List<Fragment> list_fragment;
    private FragmentPagerAdapter fAdapter;

    /**
     * Built once per activity instance, and the adapter always hands out these same objects; index
     * 0 is the enterprise page and index 1 is the mine page.
     */
    Fragment[] fragments = {
            new CustomEnterpriseFragment(),
            new CustomMineFragment()
    };

    @Override
    public int getStatusBarColor() {
        return R.color.custom_theme;
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public int setContentView() {
        return R.layout.custom_home_tab;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Chat connection is only attempted when the stored LOGIN flag is true.
        if (SPUtil.getBoolean("LOGIN")) {
            connetIM();
        }
    }

    public void initView() {
        stL_tabButtom = (SlidingTabLayout) findViewById(R.id.stL_tabButtom);

        ViewPager vp_pager = findView(R.id.vp_pager);

        // getItem returns the prebuilt fragments by index, so the page count is fixed at the array
        // length.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {

                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };
        vp_pager.setAdapter(adapter);
        List<DataHolder> data = new ArrayList<DataHolder>();
        // Tab entries are added in the same order as the fragments array; adding a page means
        // extending both in step, or tab and page indexes diverge.
        data.add(new DataHolder(
                getResources().getDrawable(R.mipmap.customdealer_unselected),
                getResources().getDrawable(R.mipmap.customdealer_selected), "服务商",
                getResources().getColor(R.color.gray_999999)));
        data.add(new DataHolder(
                getResources().getDrawable(R.mipmap.mine_unselected),
                getResources().getDrawable(R.mipmap.mine_selected), "我的",
                getResources().getColor(R.color.gray_999999)));
        // Binds the tab bar to the pager so that selecting a tab and swiping stay in sync.
        stL_tabButtom.setUpViewPager(vp_pager, data);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void connetIM() {
        String token = SPUtil.getString("chartCloudToken");
        // Requests run only when no token is cached; with a cached token this method makes no
        // calls.
        if (token == null) {
            //没有获取到token,需要网络请求
            Map<String, String> map = initParams("getCloudToken");
            map.put("user_id", SPUtil.getString("UID"));
            // First request: fetches the cloud token for the stored UID, and its data field is
            // later used as the token.
            sendBeanPost("http://home.shop.example/suit1.php", DataString.class, map, new HttpCallBack<DataString>() {
                @Override
                public void onSucceed(int what, DataString pageData) {
                    Logger.d(pageData);
                    if (pageData != null && pageData.isSuccess()) {
                        String token = SPUtil.getString("chartCloudToken");

                        Map<String, String> map = initParams("getChatBusiness");
                        map.put("user_id", SPUtil.getString("UID"));
                        // Second request, sent only after the token call succeeds: loads the chat
                        // partner list that must be stored before connecting.
                        sendJsonObjectPost("http://home.shop.example/suit1.php", map, null, new HttpCallBack<JSONObject>() {
                            @Override
                            public void onSucceed(int what, JSONObject jObj) {
                                try {
                                    Logger.d("--->" + jObj);
                                    // Any status other than 1 shows the server's msg as an error
                                    // and never connects.
                                    if (jObj.getInt("status") == 1) {
                                        JSONArray jDataList = jObj.getJSONArray("data");
                                        LinkedList<DbFriend> listFriends = new LinkedList<DbFriend>();
                                        for (int i = 0; i < jDataList.length(); i++) {
                                            JSONObject jData = jDataList.getJSONObject(i);
                                            // getString throws JSONException for a missing key,
                                            // which skips the whole batch, the database insert and
                                            // the connect.
                                            DbFriend dbFriend = new DbFriend(jData.getString("business_id"),
                                                    jData.getString("business_name"),
                                                    jData.getString("business_head"),
                                                    jData.getString("user_id")
                                            );
                                            listFriends.add(dbFriend);
                                        }
                                        // Partners are written to the database before the connect
                                        // starts.
                                        DBManner.insertFriends(listFriends);
                                        connect(pageData.data);

                                    } else {
                                        MyToast.showError(jObj.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Checked in the connect success callback and cleared there, so the pending chat link is
     * opened at most once each time it is set.
     */
    boolean isFromChat;

    private void connect(String token) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {

            }

            /**
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
                Log.i("---- connect onSuccess=" + userid);

                // Listeners are registered only after a successful connect, so status changes and
                // messages are not routed here before that.
                RongIM.setConnectionStatusListener(CustomHomeTab.this);
                RongIM.setOnReceiveMessageListener(CustomHomeTab.this);
                if (isFromChat) {
                    isFromChat = false;
                    Intent clickIntent = new Intent();
                    clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Opens the chat target from the "URI" parcelable extra of the intent that
                    // started this activity, in a new task.
                    clickIntent.setData((Uri) getIntent().getParcelableExtra("URI"));
                    openActivity(clickIntent);
                }
            }

            /**
             * @param errorCode 错误码，可到官网 查看错误码对应的注释
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.i("---- connect onError=" + errorCode);


            }
        });
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        // Status changes are only logged; the branch for being kicked offline by another client
        // takes no action.
        Log.i("xxxx onChanged=" + connectionStatus);
        if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) {

        }
    }

    @Override
    public boolean onReceived(Message message, int left) {
        // Returns false for every received message.
        return false;
    }
}
