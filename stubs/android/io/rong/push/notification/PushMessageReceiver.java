// Stand-in for the RongCloud Push 2.x PushMessageReceiver (a vendor SDK no registry serves): hands
// the io.rong.push.intent.MESSAGE_ARRIVED / MESSAGE_CLICKED broadcasts to the subclass.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        PushNotificationMessage message = new PushNotificationMessage(extras);
        if (MESSAGE_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, message);
        } else if (MESSAGE_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, message);
        }
    }

    /** @return true: the receiver has shown the message itself */
    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    /** @return true: the receiver has handled the click itself */
    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
