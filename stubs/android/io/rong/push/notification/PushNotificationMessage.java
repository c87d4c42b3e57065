// Stand-in for the RongCloud Push 2.x PushNotificationMessage (a vendor SDK no registry serves): the
// message a push broadcast carries, read from its extras.
package io.rong.push.notification;

import android.os.Bundle;

public class PushNotificationMessage {
    public final String targetId;
    public final String senderName;
    public final String pushContent;

    public PushNotificationMessage(Bundle extras) {
        targetId = extras.getString("targetId");
        senderName = extras.getString("senderName");
        pushContent = extras.getString("pushContent");
    }
}
