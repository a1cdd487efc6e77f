/*
 * Shows a bitmap in a dialog with a close button and three action rows. When the constructor is
 * given a bitmap, init inflates the layout and sizes the content width and image height to it, but
 * the image itself is only drawn by setImage. Each row click reports index 0, 1 or 2 to the
 * listener and then dismisses. The close button reports onCancelClick and dismisses, and onDismiss
 * is forwarded to the listener.
 */
package com.dt.abm.views.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dt.abm.R;
import com.dt.abm.utils.SDViewUtil;

public class SDDialogQr extends SDDialogBase{
	
	
	private Activity mActivity;
	private Bitmap mBitmap = null;
	private ImageView mTvCancel;
	private ImageView mLlContent;
	private LinearLayout download;
	private LinearLayout wx;
	private LinearLayout wxq;
	private SDDialogMenuListener mListener;
	
	/**
	 * 底部菜单的事件接口
	 */
	public interface SDDialogMenuListener
	{
		/**
		 * 点击菜单列表里每个Item触发
		 * @param index 点击的是第几个从0开始的Item索引值
		 */
		void onItemClick(int index);
		
		/**
		 * 取消按钮的点击事件
		 * @param v 视图
		 * @param dialog 当前Dialog
		 */
		void onCancelClick(View v, SDDialogQr dialog);
		
		/**
		 * dialog消失的时候掉用
		 */
		void onDismiss(SDDialogQr dialog);
	}
	
	public SDDialogQr()
	{
		super();
		init();
	}
	
	/**
	 * 设置事件
	 */
	public SDDialogQr setmListener(SDDialogMenuListener listener)
	{
		// Passing null is allowed, because every callback site checks for null first.
		mListener = listener;
		return this;
	}
	
	public SDDialogQr(Activity activity,Bitmap bitmap)
	{
		super(activity);
		// mBitmap must be set before init, because init reads it to size the content and image
		// views.
		mBitmap = bitmap;
		mActivity = activity;
		init();
	}
	
	private void init()
	{
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_qr_share, null);
		LinearLayout content = (LinearLayout) view.findViewById(R.id.content);
		if (mBitmap != null)
		{
			SDViewUtil.setViewWidth(content,mBitmap.getWidth());
		}
		mTvCancel = (ImageView) view.findViewById(R.id.close);
		mLlContent = (ImageView) view.findViewById(R.id.image);
		download = (LinearLayout) view.findViewById(R.id.download);
		wx = (LinearLayout) view.findViewById(R.id.wx);
		wxq = (LinearLayout) view.findViewById(R.id.wxq);
		if (mBitmap != null)
		{
			SDViewUtil.setViewHeight(mLlContent,mBitmap.getHeight());
		}
		// With a bitmap, the dialog is the bitmap width plus 22dp wide, otherwise it wraps; its height wraps the content. For
		// example, a 600px bitmap at density 2.0 gives 600 + 44 = 644px.
		setDialogQr(view,new ViewGroup.LayoutParams(mBitmap != null ? mBitmap.getWidth()+SDViewUtil.dp2px(22.0F) : ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT),false);
		initViewStates();
		
	}
	
	private void initViewStates()
	{
		download.setOnClickListener(this);
		wx.setOnClickListener(this);
		wxq.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
	}
	
	/**
	 * A null bitmap leaves the current image in place. The image view keeps the height init gave
	 * it either way.
	 */
	public SDDialogQr setImage(Bitmap bitmap){
		if (bitmap!=null){
			mLlContent.setImageBitmap(bitmap);
		}
		return this;
	}
	
	@Override
	public void onClick(View v)
	{
		// Views are matched by identity: download is index 0, wx is 1 and wxq is 2. The dialog
		// dismisses after any of them, even when no listener is set.
		if (v == mTvCancel)
		{
			clickCancel(v);
		}else if (v == download){
			if (mListener != null)
			{
				mListener.onItemClick(0);
			}
			dismissClick();
		}else if (v == wx){
			if (mListener != null){
				mListener.onItemClick(1);
			}
			dismissClick();
		}else if (v == wxq){
			if (mListener != null)
			{
				mListener.onItemClick(2);
			}
			dismissClick();
		}
	}
	
	private void clickCancel(View v)
	{
		// The listener is told about the cancel before dismissClick is called.
		if (mListener != null)
		{
			mListener.onCancelClick(v, this);
		}
		
		dismissClick();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if (mListener != null)
		{
			mListener.onDismiss(this);
		}
	}
}
