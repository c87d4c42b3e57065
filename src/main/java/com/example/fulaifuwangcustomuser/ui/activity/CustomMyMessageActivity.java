/*
 * Displays the user's messages in a pull-to-refresh, load-more list, filled page by page by a
 * "listMessage" request. Each response is parsed with Gson into MsgBean, and its items are
 * appended to MsgAdapter, so pages build up in the list. Refresh clears the list and starts again
 * from page 1, while load-more advances currentPage. Each request carries the id of the cached
 * user from DataUtils.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.adapter.MsgAdapter;
import com.example.fulaifuwangcustomuser.adapter.SpacesItemDecoration;
import com.example.fulaifuwangcustomuser.bean.MsgBean;
import com.example.fulaifuwangcustomuser.util.DataUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.melsavel.applib.AppActivity;
import com.melsavel.applib.listener.HttpCallBack;

import java.util.Map;

public class CustomMyMessageActivity extends AppActivity implements View.OnClickListener {

    private XRecyclerView custom_my_message_rv_msg;
    private TextView custom_msg_tv_back;
    private MsgAdapter msgAdapter;
    /**
     * Page number sent with the next request; it starts at 1 and only load-more raises it.
     */
    private int currentPage = 1;
    MsgBean msgBean;

    @Override
    public int setContentView() {
        return R.layout.custom_my_message_activity;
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
    public int getStatusBarColor() {return R.color.custom_theme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        }
        init();
        listMessage();
    }

    private void init() {
        custom_my_message_rv_msg = (XRecyclerView) findViewById(R.id.custom_my_message_rv_msg);
        custom_my_message_rv_msg.setLayoutManager(new LinearLayoutManager(this));
        custom_my_message_rv_msg.addItemDecoration(new SpacesItemDecoration(1));
        custom_msg_tv_back = findViewById(R.id.custom_msg_tv_back);
        custom_msg_tv_back.setOnClickListener(this);
        msgAdapter = new MsgAdapter(this);
        custom_my_message_rv_msg.setAdapter(msgAdapter);
        custom_my_message_rv_msg.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Items are cleared and the page reset before the request is sent, so the reply
                // for page 1 becomes the whole list.
                msgAdapter.clearItems();
                currentPage = 1;
                listMessage();
                // Called right after the request is sent, so the refresh indicator ends before the
                // response has arrived; the same holds for loadMoreComplete below.
                custom_my_message_rv_msg.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Incremented first, so after the initial page 1 the first load-more fetches page
                // 2.
                currentPage++;
                listMessage();
                custom_my_message_rv_msg.loadMoreComplete();
            }
        });
    }

    private void listMessage() {
        Map<String, String> params = initParams("listMessage");
        params.put("uid", DataUtils.getCacheUser().getData().getId());
        // The page is sent as a decimal string, since every request parameter here is a string.
        params.put("page", currentPage + "");
        sendStringPost(params, "请稍后...", new HttpCallBack<String>() {
            @Override
            public void onSucceed(int what, String response) {
                Logger.d(response);
                Gson gson = new Gson();
                msgBean = gson.fromJson(response, new TypeToken<MsgBean>() {
                }.getType());
                // Only a status of 1 with non-null data adds rows; any other reply leaves the list
                // unchanged.
                if (msgBean.getStatus() == 1) {
                    if (msgBean.getData() != null) {
                        msgAdapter.addItems(msgBean.getData());
                    }
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; returning false marks the key as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_msg_tv_back:
                closeActivity();
                break;
            default:
                break;
        }
    }
}
