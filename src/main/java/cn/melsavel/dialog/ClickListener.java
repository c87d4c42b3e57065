package cn.melsavel.dialog;

import android.view.View;

/**
 * Single-method callback that receives the view which was clicked.
 */
public interface ClickListener {
    void onClick(View v);
}
