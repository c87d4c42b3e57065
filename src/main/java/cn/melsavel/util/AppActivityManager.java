/*
 * Keeps a registry of live activities, keyed by class name, in a static map that every instance
 * shares, so any caller can finish chosen screens or all of them. Screens register with
 * addActivity and unregister with removeActivity. AppExit finishes everything through
 * removeAllActivity, then kills the package's background processes and ends the VM.
 */
package cn.melsavel.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import java.util.Map;

public class AppActivityManager {
    /**
     * Created lazily by getInstance with double-checked locking; the field is not volatile.
     */
    private static AppActivityManager instance;

    /**
     * Each construction assigns a new empty map to the static field, so any instance created later
     * discards activities registered earlier.
     */
    public AppActivityManager() {
        activities = new ArrayMap<>();
    }

    public static AppActivityManager getInstance() {
        if (instance == null) {
            synchronized (AppActivityManager.class) {
                if (instance == null) {
                    instance = new AppActivityManager();
                }
            }
        }
        return instance;
    }

    public void AppExit(Context context) {
        try {
            removeAllActivity();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    private static ArrayMap<String, Activity> activities;

    /**
     * 添加activity到栈中.
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // Keyed by class name, so a second instance of the same activity class replaces the first,
        // and only the newer one is finished later.
        activities.put(activity.getClass().getName(), activity);
    }

    public boolean hasActivity(Class activity) {
        return activities.containsKey(activity.getName());
    }

    /**
     * remove掉一个activity
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        activities.remove(activity.getClass().getName());
    }

    /**
     * remove掉多个activity
     *
     * @param activitys
     */
    public void removeActivitys(Class... activitys) {
        for (int i = 0; i < activitys.length; i++) {
            // Unregistered classes are skipped; each found activity is finished before its entry
            // is removed.
            Activity activity = activities.get(activitys[i].getName());
            if (activity != null) {
                activity.finish();
                activities.remove(activitys[i].getName());
            }
        }
    }

    /**
     * 终止所有activity
     */
    public void removeAllActivity() {
        try {
            // Finishes every registered activity first, then clears the map in one step instead of
            // removing entries during iteration.
            for (Map.Entry<String, Activity> entry : activities.entrySet()) {
                Activity activity = activities.get(entry.getKey());
                if (activity != null) {
                    activity.finish();
                }
            }
            activities.clear();
        } catch (Exception e) {
            // A failure is printed, and the map is left uncleared when the exception comes before
            // the clear.
            e.printStackTrace();
        }
    }
}
