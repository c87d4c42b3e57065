/*
 * Builds and shows AlertDialogs on the given context: one with only a cancel button, and one with
 * a title and two buttons where the confirm button closes the dialog before calling back.
 */
package com.melsavel.applib.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.melsavel.dialog.ClickListener;

/**
 * 提示对话框
 */
public class MyDialog {
    private final Context context;

    public MyDialog(Context context) {
        this.context = context;
    }

    /**
     * 只有"取消"按钮的提示
     */
    public void showCancle(String msg) {
        // A null listener on the negative button means tapping it only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(msg).setNegativeButton("取消", null).show();
    }

    /**
     * 点确定按钮时关闭对话框并回调 onSure
     */
    public void showCancleAndSure(String title, String msg, String cancel, String sure, final ClickListener onSure) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton(cancel, null).setPositiveButton(sure, null).show();
        // getButton only returns a button once show() has run, so the listener is attached
        // afterwards. Replacing the positive button's listener drops its automatic dismiss, which
        // is why dismiss() is called here before onSure runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            onSure.onClick(v);
        });
    }
}
