/*
 * greenDAO entity for one saved search keyword, which DataSearchHistoryDao maps to
 * DATA_SEARCH_HISTORY.
 */
package com.example.fulaifuwangcustomuser.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索历史
 */
@Entity
public class DataSearchHistory {
    /**
     * Leave this null when inserting: the database assigns the next id, and the DAO writes it
     * back.
     */
    @Id(autoincrement = true)
    private Long id;
    private String keyword;

    public DataSearchHistory(Long id, String keyword) {
        this.id = id;
        this.keyword = keyword;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
