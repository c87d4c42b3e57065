/*
 * Data for one banner page: the image URL that BannerView loads and an id passed back on click.
 */
package com.melsavel.applib.view.banner;

/**
 * 轮播图的一项: 图片地址和 id
 */
public class BannerBean {
    private String picUrl;
    private String id;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
