/*
 * Keeps a process-wide list of weakly held activities so that all but the most recent live one can
 * be finished at once; addActivity appends to it, exit_exceptItself finishes the others, and
 * pruneDead drops entries that are already gone.
 */
package com.lorsano.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录打开的界面，退出登录时关闭其余界面
 */
public class AlamoAcitivityManger {

	private static AlamoAcitivityManger instance;

	/**
	 * Weak references let a finished activity be garbage-collected even while it is still in this
	 * list.
	 */
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	private AlamoAcitivityManger() {
	}

	public static synchronized AlamoAcitivityManger getInstance() {
		if (instance == null) {
			instance = new AlamoAcitivityManger();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		pruneDead();
		activities.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 关闭所有仍存活的界面，最新存活的那个（调用者）除外
	 */
	public void exit_exceptItself() {
		List<Activity> alive = new ArrayList<Activity>();
		for (WeakReference<Activity> ref : activities) {
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
				alive.add(activity);
			}
		}
		// Stops before the last entry, which is the most recently added live activity; with one or
		// no live activities, nothing is finished.
		for (int i = 0; i < alive.size() - 1; i++) {
			alive.get(i).finish();
		}
		pruneDead();
	}

	// 去掉已回收、正在关闭或已销毁的界面
	private void pruneDead() {
		Iterator<WeakReference<Activity>> it = activities.iterator();
		while (it.hasNext()) {
			Activity activity = it.next().get();
			if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
				it.remove();
			}
		}
	}
}
