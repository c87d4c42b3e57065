/*
 * greenDAO entity for one chat friend, stored by DbFriendDao in DB_FRIEND with chartId, name,
 * portrait and userId columns. The id stays null until insert, when the DAO writes the assigned
 * row id back.
 */
package com.example.fulaifuwangcustomuser.db.chart;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * 聊天好友（商家）：chartId 为融云 targetId，userId 为商家的用户 id
 */
@Entity
public class DbFriend {
    @Id(autoincrement = true)
    private Long id;
    /**
     * This field is public and also wrapped by a getter and setter; both paths change the same
     * value that the DAO binds as CHART_ID.
     */
    public String chartId;
    private String name;
    private String portrait;
    private String userId;

    @Keep
    public DbFriend(String chartId, String name, String portrait, String userId) {
        this(null, chartId, name, portrait, userId);
    }

    public DbFriend(Long id, String chartId, String name, String portrait, String userId) {
        this.id = id;
        this.chartId = chartId;
        this.name = name;
        this.portrait = portrait;
        this.userId = userId;
    }

    public DbFriend() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChartId() {
        return this.chartId;
    }

    public void setChartId(String chartId) {
        this.chartId = chartId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
