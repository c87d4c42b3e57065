// Stand-in for the RongCloud Push 2.x PushMessageReceiver (a vendor SDK no registry serves): hands
// the io.rong.push.intent.MESSAGE_ARRIVED / MESSAGE_CLICKED broadcasts to the subclass; an arrived
// message that the subclass does not intercept is shown in the status bar, as the SDK does.
package io.rong.push.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    private static final String CHANNEL = "rong_push";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        PushNotificationMessage message = new PushNotificationMessage(extras);
        if (MESSAGE_ARRIVED.equals(intent.getAction())) {
            if (!onNotificationMessageArrived(context, message)) {
                show(context, message);
            }
        } else if (MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }

    private static void show(Context context, PushNotificationMessage message) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        nm.notify(message.targetId == null ? 0 : message.targetId.hashCode(), new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.senderName)
                .setContentText(message.pushContent)
                .setAutoCancel(true)
                .build());
    }

    /** @return true: the receiver has shown the message itself */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** @return true: the receiver has handled the click itself */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
