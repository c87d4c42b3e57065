package com.example.fulaifuwangcustomuser.util;

import cn.melsavel.util.SPUtil;

import com.example.fulaifuwangcustomuser.bean.User;
import com.google.gson.Gson;

public class DataUtils {

    private static String cacheJson;
    private static User cacheUser;

    /**
     * 当前登录用户: the uLogin reply saved under "user", null when nobody is logged in. The same
     * object is returned until that saved text changes (logout, another login), so changes made to
     * it stick.
     */
    public static User getCacheUser() {
        String json = SPUtil.getString("user");
        if (json == null) {
            cacheJson = null;
            cacheUser = null;
        } else if (!json.equals(cacheJson)) {
            cacheUser = new Gson().fromJson(json, User.class);
            cacheJson = json;
        }
        return cacheUser;
    }
}
