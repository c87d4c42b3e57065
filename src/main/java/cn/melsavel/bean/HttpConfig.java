package cn.melsavel.bean;

/**
 * Holds the server address prefix as one static, app-wide mutable string.
 */
public class HttpConfig {
    /**
     * 服务器地址头，图片等相对路径拼在其后
     */
    public static String UrlHead;
}
