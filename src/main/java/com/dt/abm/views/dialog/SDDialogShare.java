/*
 * Shows a titled grid of share targets with a cancel button. The constructor stores the column
 * count (3 unless one is given) before init runs. init inflates the layout, styles the cancel
 * button and gives the RecyclerView a GridLayoutManager with that many columns. setItems builds a
 * ShareAdapter from the list, and setAdapter hooks its item callback, so a tap on a grid cell is
 * forwarded to onItemClick and then dismisses the dialog. The cancel button reports onCancelClick
 * and dismisses, and onDismiss is forwarded to the listener.
 */
package com.dt.abm.views.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dt.abm.R;
import com.dt.abm.model.ShareActModel;
import com.dt.abm.ui.adapter.ShareAdapter;
import com.dt.abm.utils.SDViewUtil;
import com.dt.abm.utils.StringUtils;

import java.util.List;

public class SDDialogShare extends SDDialogBase {

	private TextView mTvCancel;
	private LinearLayout mLlContent;
	private Activity mActivity;
	private RecyclerView mLvContent;
	private TextView mTitle;
	/**
	 * Grid column count. It is read only by initListView during init, so its value at construction
	 * fixes the grid.
	 */
	private int mCount = 3;
	private SDDialogMenuListener mListener;

	/**
	 * 底部菜单的事件接口
	 */
	public interface SDDialogMenuListener {
		/**
		 * 点击菜单列表里每个Item触发
		 * 
		 * @param index
		 *            点击的是第几个从0开始的Item索引值
		 */
		void onItemClick(int index, String title, String content, String path, String url, String img, SDDialogShare dialog);

		/**
		 * 取消按钮的点击事件
		 * 
		 * @param v
		 *            视图
		 * @param dialog
		 *            当前Dialog
		 */
		void onCancelClick(View v, SDDialogShare dialog);

		/**
		 * dialog消失的时候掉用
		 */
		void onDismiss(SDDialogShare dialog);
	}

	public SDDialogShare() {
		super();
		init();
	}

	/**
	 * 设置事件
	 */
	public SDDialogShare setmListener(SDDialogMenuListener listener) {
		mListener = listener;
		return this;
	}

	public SDDialogShare(Activity activity, int mCount) {
		super(activity);
		mActivity = activity;
		// Must be assigned before init, because initListView builds the grid from it.
		this.mCount = mCount;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
		mTitle = (TextView) view.findViewById(R.id.title);
		mTvCancel = (TextView) view.findViewById(R.id.dialog_share_tv_cancel);
		mLlContent = (LinearLayout) view.findViewById(R.id.dialog_share_ll_content);
		mLvContent = (RecyclerView) view.findViewById(R.id.dialog_share_lv_content);
		setDialogView(view, false);
		initViewStates();
	}

	private void initViewStates() {
		mTvCancel.setOnClickListener(this);
		setTextColorCancel(Color.parseColor("#7D7D7D"));
		initDrawable();
		initListView();
		paddings(0);

	}

	public SDDialogShare setTitle(String title) {
		// StringUtils.isEmpty decides here. An empty title hides the title view rather than
		// leaving a blank row.
		if (!StringUtils.isEmpty(title)) {
			SDViewUtil.show(mTitle);
			mTitle.setText(title);
		} else {
			SDViewUtil.hide(mTitle);
		}

		return this;
	}

	private void initListView() {
		GridLayoutManager manager = new GridLayoutManager(mActivity, mCount);
		mLvContent.setLayoutManager(manager);
	}

	private void initDrawable() {
		SDViewUtil.setBackgroundDrawable(mTvCancel, mDrawableManager.getSelectorWhiteGrayStrokeItemSingle(false));
	}

	public SDDialogShare setAdapter(ShareAdapter adapter) {
		mLvContent.setAdapter(adapter);
		// Replaces any listener the adapter already had. The adapter's arguments are passed on to
		// onItemClick in the same order. The dialog dismisses after every item tap, whether or not
		// a listener is set.
		adapter.setmListener(new ShareAdapter.OnClickItemListener() {
			@Override
			public void setPosition(int path, String title, String content, String url, String file, String type) {
				if (mListener != null){
					mListener.onItemClick(path, title, content, url, file, type, SDDialogShare.this);
				}
				dismissClick();
			}
		});
		return this;
	}

	public SDDialogShare setItems(List<ShareActModel> model, Activity mContext) {
		// A null or empty list leaves the current adapter and its items unchanged.
		if (model != null && model.size() > 0) {
			ShareAdapter shareAdapter = new ShareAdapter(mContext);
			shareAdapter.setDataList(model);
			setAdapter(shareAdapter);
		}
		return this;
	}

	public SDDialogShare setTextColorCancel(int color) {
		mTvCancel.setTextColor(color);
		return this;
	}

	public SDDialogShare setTextCancel(String text) {
		// Empty text hides the cancel button entirely.
		if (TextUtils.isEmpty(text)) {
			mTvCancel.setVisibility(View.GONE);
		} else {
			mTvCancel.setVisibility(View.VISIBLE);
			mTvCancel.setText(text);
		}
		return this;
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is handled here. Grid taps arrive through the adapter callback
		// set in setAdapter.
		if (v == mTvCancel) {
			clickCancel(v);
		}
	}

	private void clickCancel(View v) {
		if (mListener != null) {
			mListener.onCancelClick(v, this);
		}

		dismissClick();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (mListener != null) {
			mListener.onDismiss(this);
		}
	}
}
