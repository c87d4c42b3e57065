package com.melsavel.applib.imageselector;

import java.io.File;

import cn.melsavel.bean.HttpConfig;

public class ImageSelectorConfig {
    /**
     * 以此开头的路径已在服务器上 (相对 HttpConfig.UrlHead 的上传路径), 其它是本地文件
     */
    public static String serverPathStartWith = "Uploads/";

    /**
     * Glide 加载用: 网址原样, 服务器路径加上 UrlHead, 本地路径用文件
     */
    public static Object source(String path) {
        if (path.startsWith("http")) {
            return path;
        }
        if (path.startsWith(serverPathStartWith)) {
            return HttpConfig.UrlHead + path;
        }
        return new File(path);
    }
}
