/*
 * Template list adapter: a row is inflated only when no recycled view is given, using the layout
 * the subclass names, then bindData always fills it with the item at that position.
 */
package com.dt.abm.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class SDSimpleBaseAdapter<T> extends SDBaseAdapter<T> {

	public SDSimpleBaseAdapter(List<T> list, Activity activity) {
		super(list, activity);
	}

	@Override
	protected View onGetView(int position, View convertView, ViewGroup parent)
	{
		// getLayoutId is called only for new rows; recycled views go straight to bindData.
		if (convertView == null)
		{
			int layoutId = getLayoutId(position, convertView, parent);
			convertView = mInflater.inflate(layoutId, null);
		}

		T model = getItem(position);
		bindData(position, convertView, parent, model);
		return convertView;
	}

	/**
	 * 绑定数据
	 */
	public abstract void bindData(int position, View convertView, ViewGroup parent,T model);

	/**
	 * 返回layout的id
	 */
	public abstract int getLayoutId(int position, View convertView, ViewGroup parent);

}
