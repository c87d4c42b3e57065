/*
 * Serializable so that lists of it can travel in Intent extras between the adapter and
 * ImageSelectorActivity. path is a local or server path; resId is set only for icons.
 */
package com.melsavel.applib.imageselector.model;

import java.io.Serializable;

/**
 * 一张图片: 本地文件路径或服务器路径; 加号等图标用 resId
 */
public class LocalMedia implements Serializable {
    private String path;
    private int resId;

    public LocalMedia(String path) {
        this.path = path;
    }

    public LocalMedia(String path, int resId) {
        this.path = path;
        this.resId = resId;
    }

    public String getPath() {
        return path;
    }

    public int getResId() {
        return resId;
    }
}
