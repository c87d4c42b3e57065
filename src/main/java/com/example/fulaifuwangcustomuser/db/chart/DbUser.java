/*
 * greenDAO entity for one chat user, mapping chartId to a name and portrait. Unlike DbFriend, it
 * has no userId and no keep-marked constructor. New rows are built with the full constructor and a
 * null id, which the database fills on insert.
 */
package com.example.fulaifuwangcustomuser.db.chart;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 聊天用户（融云 userId 对应的昵称、头像）
 */
@Entity
public class DbUser {
    @Id(autoincrement = true)
    private Long id;
    /**
     * Public field, also reachable through getChartId and setChartId.
     */
    public String chartId;
    private String name;
    private String portrait;

    public DbUser(Long id, String chartId, String name, String portrait) {
        this.id = id;
        this.chartId = chartId;
        this.name = name;
        this.portrait = portrait;
    }

    public DbUser() {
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
}
