// Stand-in for the RongCloud IMLib 2.x UserInfo (a vendor SDK no registry serves): a chat user's
// name (only the name is shown here).
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private final String name;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
