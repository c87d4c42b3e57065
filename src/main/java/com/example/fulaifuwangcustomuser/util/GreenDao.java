/*
 * Keeps one process-wide greenDAO session on the database file "custom_user.db". getDaoSession
 * returns null until init has run.
 */
package com.example.fulaifuwangcustomuser.util;

import android.content.Context;

import com.example.fulaifuwangcustomuser.gen.DaoMaster;
import com.example.fulaifuwangcustomuser.gen.DaoSession;

/**
 * 数据库（聊天用户、好友）：MyApp 中 init 一次，之后 getDaoSession()
 */
public class GreenDao {
    /**
     * The field is static while init is an instance method, so init on any instance replaces the
     * shared session.
     */
    private static DaoSession daoSession;

    public void init(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "custom_user.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
