/*
 * Lazily created singleton that tracks live activities in the order they were added, so the last
 * entry is treated as the top. It also keeps a list of classes registered through put; whenever an
 * activity is added while an unfinished activity of such a class is tracked, that activity is also
 * placed in cache, which removeCache finishes in one step. Classes are matched by simple name in
 * checkClass and check, but by exact class in finishActivity and checkActivityOn.
 */
package net.welvetec.mixin.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.welvetec.mixin.ui.start.MainActivity;

public class ActivityContainer {
    private List<Class> chatList = new ArrayList<>();
    private List<Activity> activityList = new ArrayList<Activity>();
    private List<Activity> cache = new ArrayList<>();

    private static ActivityContainer instance;

    public ActivityContainer() {
        chatList.clear();
    }

    public static ActivityContainer getInstance() {
        if (instance == null) {
            instance = new ActivityContainer();
        }
        return instance;
    }

    public void put(Class mClass) {
        chatList.add(mClass);
    }

    public boolean checkClass(Class mClass) {
        for (Class clazz : chatList) {
            if (clazz.getSimpleName().equals(mClass.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    public boolean check(Class mClass) {
        for (Activity activity : activityList) {
            if (activity.getClass().getSimpleName().equals(mClass.getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    public void add(Activity activity) {
        // Removing an existing entry first moves a re-added activity to the end, so getTop returns
        // it and no duplicate builds up.
        if (activityList.contains(activity)) {
            activityList.remove(activity);
        }
        activityList.add(activity);

        // isInArray also sees the activity just added, so an activity of a registered class is
        // cached itself.
        if (isInArray()) addCache(activity);
    }

    public void exit() {
        for (Activity activity : activityList) {
            // Each pass starts the home screen from the current top and finishes the activity
            // unless it is MainActivity; requires at least one tracked activity, as getTop is
            // used.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            getTop().startActivity(home);
            if (activity != null && !MainActivity.class.getName().equals(activity.getClass().getName())) {
                activity.finish();
            }
        }
        System.exit(0);
    }

    public void remove(Activity activity) {
        activityList.remove(activity);
        cache.remove(activity);
    }

    public void removeAll() {
        for (Activity activity : activityList) {
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }

        // Passing the list to its own removeAll empties it.
        activityList.removeAll(activityList);
    }

    public void removeAllExcept(Activity except) {
        // Finished activities stay listed until remove is called for them.
        for (Activity activity : activityList) {
            if (null != activity && !activity.isFinishing()) {
                if (activity != except) {
                    activity.finish();
                }
            }
        }
    }

    public List<Activity> getAll() {
        // Returns the internal list itself, so a caller's changes act on the container directly.
        return activityList;
    }

    public void setActivityList(List<Activity> activityList) {
        this.activityList = activityList;
    }

    public Activity getTop() {
        return activityList.size() > 0 ? activityList.get(activityList.size() - 1) : null;
    }

    public void finishActivity(Class<?> cls) {
        // The iterator allows removal during the loop; null entries are dropped and only exact
        // class matches are finished.
        Iterator<Activity> iterator = activityList.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity == null) {
                iterator.remove();
                continue;
            }
            if (activity.getClass().equals(cls)) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    public boolean isRunningBackground() {
        // Compares the package of the device's top task with that of the top tracked activity;
        // requires at least one tracked activity.
        ActivityManager am = (ActivityManager) getTop().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        return !taskList.isEmpty() && !taskList.get(0).topActivity.getPackageName().equals(getTop().getPackageName());
    }

    public void addCache(Activity activity) {
        if (cache.contains(activity)) {
            cache.remove(activity);
        }
        cache.add(activity);
    }

    public void removeCache() {
        for (Activity activity : cache) {
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
        cache.clear();
    }

    public boolean isInArray() {
        for (Activity activity : activityList) {
            if (activity != null && checkClass(activity.getClass())) {
                if (!activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean checkActivityOn(Class cls) {
        for (Activity activity : activityList) {
            if (activity != null && cls.equals(activity.getClass())) {
                if (!activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }
}
