/*
 * Shows each item as a single line of text taken from its toString, in one fixed layout, with a
 * white/gray selector background.
 */
package com.dt.abm.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dt.abm.R;
import com.dt.abm.utils.SDDrawableManager;
import com.dt.abm.utils.SDViewUtil;

import java.util.List;

public class SDSimpleTextAdapter<T> extends SDSimpleBaseAdapter<T> {

	private SDDrawableManager mdDrawableManager = new SDDrawableManager();

	public SDSimpleTextAdapter(List<T> list, Activity activity) {
		super(list, activity);
	}
	@Override
	public void bindData(int position, View convertView, ViewGroup parent,
			T model)
	{
		// The background is set again on every bind, so recycled rows get it too.
		SDViewUtil.setBackgroundDrawable(convertView, mdDrawableManager.getSelectorWhiteGray(false));

		TextView tvName = (TextView) get(R.id.item_simple_text_tv_name,convertView);
		// Any item type works; the displayed text is whatever its toString returns.
		tvName.setText(model.toString());
	}

	@Override
	public int getLayoutId(int position, View convertView, ViewGroup parent)
	{
		return R.layout.abm_item_simple_text;
	}

}
