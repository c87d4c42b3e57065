package com.example.fulaifuwangcustomuser.util;

import android.app.Activity;
import android.view.WindowManager;

public class CustomBackGroundAlphaUtil {

    /**
     * 设置窗口背景透明度: 0.5f dims the screen behind a popup, 1f restores it.
     */
    public static void backgroundAlpha(Activity act, float alpha) {
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = alpha;
        act.getWindow().setAttributes(lp);
    }
}
