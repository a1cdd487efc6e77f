/*
 * Confirm dialog that adds one content text view to the custom dialog body. After super.init() has
 * set up the base, addTextView inflates the text view and installs it, and setTextContent then
 * shows or hides it.
 */
package com.dt.abm.views.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dt.abm.R;
import com.dt.abm.utils.SDViewUtil;

public class SDDialogConfirm extends SDDialogCustom
{
	/**
	 * Assigned in addTextView during init, so setTextContent must not be called before init has
	 * run.
	 */
	public TextView mTvContent;
	
	public SDDialogConfirm()
	{
		super();
	}
	
	public SDDialogConfirm(Activity activity)
	{
		super(activity);
	}
	
	@Override
	protected void init()
	{
		super.init();
		addTextView();
	}
	
	public SDDialogConfirm setTextContent(CharSequence text)
	{
		// Null or empty text hides the view instead of leaving a blank line. The String overload
		// below applies the same rule.
		if (TextUtils.isEmpty(text))
		{
			mTvContent.setVisibility(View.GONE);
			return this;
		}
		
		mTvContent.setVisibility(View.VISIBLE);
		mTvContent.setText(text);
		return this;
	}
	
	public SDDialogConfirm setTextContent(String text)
	{
		if (TextUtils.isEmpty(text))
		{
			mTvContent.setVisibility(View.GONE);
			return this;
		}
		
		mTvContent.setVisibility(View.VISIBLE);
		mTvContent.setText(text);
		return this;
	}

	private void addTextView()
	{
		View view = SDViewUtil.inflate(R.layout.abm_dialog_confirm, null);
		mTvContent = (TextView) view.findViewById(R.id.dialog_confirm_tv_content);
		mTvContent.setGravity(Gravity.CENTER_VERTICAL);
		
		setCustomView(view, SDViewUtil.getLayoutParamsLinearLayoutWW());
	}

}
