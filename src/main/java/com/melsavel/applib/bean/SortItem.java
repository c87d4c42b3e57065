/*
 * Plain holder of an id, a name and the letter used for grouping. The letter is only stored here,
 * never computed or sorted.
 */
package com.melsavel.applib.bean;

/**
 * 按首字母分组的列表项
 */
public class SortItem {
    private int id;
    private String name;
    private String firstLetter;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
