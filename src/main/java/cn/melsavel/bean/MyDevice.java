package cn.melsavel.bean;

/**
 * Holds the screen width in one static field shared across the app.
 */
public class MyDevice {
    /**
     * 屏幕宽度(px)，应用启动时设置
     */
    public static int sWidth;
}
