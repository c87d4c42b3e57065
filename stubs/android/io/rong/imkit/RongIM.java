// Stand-in for the RongCloud IMKit 2.x RongIM (a vendor SDK no registry serves). There is no IM
// cloud here: a token is "rongtoken-<userId>" (the shop server stand-in issues it for its user),
// connect answers onSuccess(userId) for such a token, and startPrivateChat opens the app's own
// conversation screen through ACTION_VIEW on rong://<package>/conversation/private?targetId=..&title=..
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RongIM {
    public static final String TOKEN_PREFIX = "rongtoken-";
    private static final RongIM instance = new RongIM();
    private static UserInfoProvider userInfoProvider;

    public static void init(Context context) {
        // 无云端连接可准备：connect 只核对 token
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** calls back on the main thread, as the SDK does */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length()) {
                    callback.onSuccess(token.substring(TOKEN_PREFIX.length()));
                } else {
                    callback.onTokenIncorrect();
                }
            }
        });
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        // 无云端连接: 状态不会变化
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        // 无云端: 不会收到消息
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    /** what the app's provider answers for this user (null without a provider); for the conversation screen */
    public static UserInfo getUserInfo(String userId) {
        return userInfoProvider == null ? null : userInfoProvider.getUserInfo(userId);
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title).build();
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
