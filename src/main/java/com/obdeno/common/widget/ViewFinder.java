package com.obdeno.common.widget;

import android.util.SparseArray;
import android.view.View;

/**
 * @说明: 获取View对象的工具
 */
public class ViewFinder {

	/**
	 * 直接从根布局获取子控件
	 * @param rootView 根布局
	 * @param id 控件Id
	 * @return 控件对象
	 */
	public static <T extends View> T findView(View rootView, int id) {
		// 从rootView取出Map
		@SuppressWarnings("unchecked")
		SparseArray<View> map = (SparseArray<View>) rootView.getTag();
		// 如果tag中没有缓存Map对象
		if(map == null){
			// The cache lives in the root's tag, so that tag must hold nothing else. Ids not found
			// are stored as null and looked up again.
			map = new SparseArray<View>();// 实例化一个Map对象
			// 存入到Map中
			rootView.setTag(map);
		}
		// 去Map中找View
		View view = map.get(id);
		// 如果Map里没有缓存view对象
		if(view == null){
			// 在rootView里动态获取
			view = rootView.findViewById(id);
			// 存入到map中
			map.put(id, view);
		}
		// 返回view对象
		// 抽取View需要抽取泛型,自动转换
		return (T) view;
	}

}
