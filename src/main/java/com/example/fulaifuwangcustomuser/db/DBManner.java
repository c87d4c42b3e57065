/*
 * Static helpers over the greenDAO session from GreenDao for two tables, chat users and friends,
 * and each row is found by its ChartId. The save methods look up the row with that ChartId and
 * create one only when none exists. They then overwrite the name and portrait and save, so
 * repeated calls update one row instead of adding rows. Friends can also be counted and replaced
 * in bulk, and getDbFriendDao is the one place the other methods reach the friend DAO.
 */
package com.example.fulaifuwangcustomuser.db;

import com.example.fulaifuwangcustomuser.db.chart.DbFriend;
import com.example.fulaifuwangcustomuser.db.chart.DbUser;
import com.example.fulaifuwangcustomuser.gen.DbFriendDao;
import com.example.fulaifuwangcustomuser.gen.DbUserDao;
import com.example.fulaifuwangcustomuser.util.GreenDao;

import java.util.LinkedList;

public class DBManner {

    public  static void saveUserData(String dbUserChartId, String dbUserName, String dbUserPortrait) {
        DbUserDao dbUserDao = GreenDao.getDaoSession().getDbUserDao();
        // unique() yields null when no row matches, and that null is the branch that builds a new
        // user with this ChartId.
        DbUser unique = dbUserDao.queryBuilder().where(DbUserDao.Properties.ChartId.eq(dbUserChartId)).unique();
        if (unique == null) {
            unique = new DbUser();
            unique.setChartId(dbUserChartId);
        }
            unique.setName(dbUserName);
            unique.setPortrait(dbUserPortrait);
            dbUserDao.save(unique);
    }

    public  static DbUser getUserById(String chartId) {

       return GreenDao.getDaoSession().getDbUserDao().queryBuilder().where(DbUserDao.Properties.ChartId.eq(chartId)).unique();
    }

     public static void saveFriendData(String dbFarmerChartId, String dbFarmerName, String dbFarmerPortrait, String dbUserId) {

         DbFriendDao dbFriendDao = getDbFriendDao();
         DbFriend unique = dbFriendDao.queryBuilder().where(DbFriendDao.Properties.ChartId.eq(dbFarmerChartId)).unique();
         if (unique == null) {
             unique = new DbFriend();
            unique.setChartId(dbFarmerChartId);
        }

        unique.setName(dbFarmerName);
        unique.setPortrait(dbFarmerPortrait);
        // The owning user id is rewritten as well, so saving a friend already linked to another
        // user moves it to dbUserId.
        unique.setUserId( dbUserId);
         dbFriendDao.save(unique);
    }

    public static DbFriendDao getDbFriendDao() {

        return GreenDao.getDaoSession().getDbFriendDao();
    }


    public static DbFriend getFriendById(String chartId) {

         return getDbFriendDao().queryBuilder().where(DbFriendDao.Properties.ChartId.eq(chartId)).unique();
    }

    public static long getFriendCount() {

        // Counts every stored friend, whatever its userId.
        return getDbFriendDao().queryBuilder().count();
    }

    public static void insertFriends(LinkedList<DbFriend> list) {

        // The list replaces the stored friends, so a second login does not store each one twice.
        getDbFriendDao().deleteAll();
        getDbFriendDao().insertInTx(list);
    }
}
