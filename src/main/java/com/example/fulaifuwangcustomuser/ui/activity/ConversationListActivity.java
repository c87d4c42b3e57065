/*
 * Shows a RongIM conversation screen and registers itself as RongIM's user-info provider. onCreate
 * reads the conversation's targetId from the launch intent's data URI into the static chartId and
 * looks up the matching friend to set notificationId. getUserInfo answers RongIM's nickname and
 * avatar lookups from the in-memory userInfoMap, filling it from the local DB on a miss. onDestroy
 * clears chartId again.
 */
package com.example.fulaifuwangcustomuser.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.example.fulaifuwangcustomuser.R;
import com.example.fulaifuwangcustomuser.db.DBManner;
import com.example.fulaifuwangcustomuser.db.chart.DbFriend;
import com.example.fulaifuwangcustomuser.db.chart.DbUser;
import com.melsavel.applib.AppActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * <pre>
 *     desc   : 提供给 Conversation 页面的数据
 *
 * </pre>
 */
public class ConversationListActivity extends AppActivity implements RongIM.UserInfoProvider {


    /**
     * Public static so it can be read without an instance; holds the open conversation's target id
     * and returns to null in onDestroy.
     */
    public static String chartId;

    ArrayMap<String, UserInfo> userInfoMap = new ArrayMap<>();

    ///融云相关
    int notificationId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ///融云相关
        RongIM.setUserInfoProvider(this, false);

        // Requires the launching intent to carry a data URI; without one getData() is null and
        // this throws.
        chartId = getIntent().getData().getQueryParameter("targetId");
        DbFriend chartFriend = DBManner.getFriendById(chartId);
        // notificationId stays 0 when no friend record or no id is found.
        if (chartFriend != null && chartFriend.getId() != null) {
            notificationId = chartFriend.getId().intValue();
        }
    }

    @Override
    public int getPageHeaderColorResources() {
        return 0;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public int setContentView() {
        return R.layout.farm_shop_conversation;
    }

    @Override
    public String setTitle() {
        // The title also comes from the data URI, so it is null when the title query parameter is
        // absent.
        return getIntent().getData().getQueryParameter("title");
    }

    @Override
    public UserInfo getUserInfo(String userId) {
        /////会话列表 昵称、头像
        UserInfo userInfo = userInfoMap.get(userId);
        // The DB is queried only on a cache miss; a miss that finds neither record stores nothing,
        // so the same id is looked up again next time.
        if (userInfo == null) {
            DbUser dbUser = DBManner.getUserById(userId);

            if (dbUser != null) {
                // The cached UserInfo takes its id from the record's chartId, not from the userId
                // argument.
                userInfoMap.put(userId, new UserInfo(dbUser.chartId, dbUser.getName(), Uri.parse(dbUser.getPortrait())));
            }

            // The friend lookup runs after the user lookup and overwrites its entry, so a friend
            // record wins when both exist.
            DbFriend dbFriend = DBManner.getFriendById(userId);
            if (dbFriend != null) {
                userInfoMap.put(userId, new UserInfo(dbFriend.chartId, dbFriend.getName(), Uri.parse(dbFriend.getPortrait())));
            }
        }


        // Returns null when neither table has the id.
        return userInfoMap.get(userId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ///融云相关
        chartId = null;
    }
}
