/*
 * Receives RongIM push notifications and only logs each event. Arrival is intercepted by returning
 * true, so nothing here posts a notification; a click is logged and returns false, leaving its
 * handling to the push SDK.
 */
package com.example.fulaifuwangcustomuser.recever;

import android.content.Context;

import cn.melsavel.util.log.Log;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * <pre>
 *     desc   : 类似于广播，监听融云发来的消息
 * </pre>
 */
public class SealNotificationReceiver extends PushMessageReceiver {

    /**
     * 消息在通知栏中的显示可以重写这个方法
     *
     * @return {true} 拦截  {false} 不拦截
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {
        Log.i("xxxxx onNotificationMessageArrived");
        return true;
    }

    /**
     * 消息在通知栏中的点击事件可以在此处进行处理
     *
     * @return {true} 拦截  {false} 不拦截
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {
        Log.i("xxxxx onNotificationMessageClicked");
        return false;
    }
}
