// Stand-in for the RongCloud IMLib 2.x RongIMClient (a vendor SDK no registry serves): the callback
// and listener types RongIM takes.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    public static abstract class ConnectCallback {
        public abstract void onTokenIncorrect();

        /** userId: the user the token was issued for */
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    /** the stand-in has no connection that can fail, so no code is ever reported */
    public enum ErrorCode {
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }
}
