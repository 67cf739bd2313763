/*
 * Caches child views per list row in a SparseArray stored as the row's tag, so findViewById runs
 * once per id for each recycled row.
 */
package com.lorsano.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * Adapter 行内控件缓存：找到的控件存在行的 tag（SparseArray）里
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		// The row's tag must be unset or this SparseArray; any other tag object makes the cast
		// fail.
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
