package com.bit.lib.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 已打开页面的栈，栈顶为当前页面
 */
public class ActivityUtils {
    private static final ActivityUtils instance = new ActivityUtils();
    private final Stack<Activity> activityStack = new Stack<>();

    private ActivityUtils() {
    }

    public static ActivityUtils getInstance() {
        return instance;
    }

    //当前页面，没有时为 null
    public static Activity getTopActivity() {
        return getInstance().currentActivity();
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public Stack<Activity> getActivityList() {
        return activityStack;
    }

    //关闭所有页面，退出应用
    public void AppExit() {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activityStack.clear();
    }
}
