/*
 * Fragment base that casts its host to AppActivity on attach. Once its view exists, it pushes its
 * own title and header colour onto the host's title bar. Request parameters come from the host,
 * and activity launches start from the fragment, so results return to this fragment.
 */
package com.melsavel.applib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Map;

/**
 * Fragment 基类；activity 为所在的 AppActivity
 */
public abstract class AppFragment extends Fragment {
    protected AppActivity activity;

    /**
     * 所在页面的标题，null 为不改变
     */
    protected abstract String setTitle();

    /**
     * 所在页面标题栏的背景颜色资源 id，0 为不改变
     */
    protected abstract int setPageHeadColor();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not extend AppActivity.
        activity = (AppActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String title = setTitle();
        if (title != null) {
            activity.setPageTitle(title);
        }
        setPageHeadColor(setPageHeadColor());
    }

    protected void setPageHeadColor(int backgroundColorResources) {
        // Skipped for 0 or for an untitled host whose pageHead is null. Here the value is a
        // resource id passed to setBackgroundResource, unlike the host's colour value.
        if (backgroundColorResources != 0 && activity.pageHead != null) {
            activity.pageHead.setBackgroundResource(backgroundColorResources);
        }
    }

    public Map<String, String> initParams(String method) {
        return activity.initParams(method);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(activity, cls));
    }

    public void openActivity(Intent intent) {
        startActivity(intent);
    }

    public void openActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(activity, cls), requestCode);
    }
}
