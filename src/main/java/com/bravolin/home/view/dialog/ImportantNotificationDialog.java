/*
 * Shows a notice that cannot be cancelled, with a title, content, a jump button and an optional
 * close button, all filled from an ImportantNotificationResp. The response is stored only after
 * the theme constructor returns, and initViews binds it to the views. show reports an exposure
 * event, and onClick reports which button was tapped before it dismisses the dialog. The jump
 * button opens the response link through the router only when that link is non-empty.
 */
package com.bravolin.home.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bravolin.home.R;
import com.bravolin.home.buriedpoint.HomeBPointAgent;
import com.bravolin.home.buriedpoint.event.HomeEvent;
import com.bravolin.home.buriedpoint.event.HomePageEvent;
import com.bravolin.home.model.ImportantNotificationResp;
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;
import com.dalverix.library.framework.dialog.base.BaseDialog;
import com.dalverix.library.router.CRouterHelper;

public class ImportantNotificationDialog extends BaseDialog implements View.OnClickListener, IHomeDialogChain {
    private TextView mTextViewTitle;
    private TextView mTextViewContent;
    private TextView mTextViewClose;
    private ImportantNotificationResp mDialogDataInfo;

    public ImportantNotificationDialog(Context context, ImportantNotificationResp dialogDataInfo) {
        this(context, R.style.lib_home_dialog);
        mDialogDataInfo = dialogDataInfo;
        // Back presses and taps outside the dialog do not cancel it.
        setCancelable(false);
    }

    public ImportantNotificationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_home_dialog_important_notification);
    }

    @Override
    protected void initViews() {
        mTextViewTitle = (TextView) findViewById(R.id.title);
        mTextViewContent = (TextView) findViewById(R.id.content);
        mTextViewClose = (TextView) findViewById(R.id.tv_close);

        findViewById(R.id.tv_jump_to).setOnClickListener(this);
        mTextViewClose.setOnClickListener(this);

        // Without response data, the views keep whatever text and visibility the layout gives
        // them.
        if (mDialogDataInfo != null) {
            mTextViewTitle.setText(mDialogDataInfo.getTitle());
            mTextViewContent.setText(mDialogDataInfo.getContent());
            mTextViewClose.setVisibility(mDialogDataInfo.getPopCanClose() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_jump_to) {
            if (mDialogDataInfo != null && !TextUtils.isEmpty(mDialogDataInfo.getLink())) {
                HomeBPointAgent.onEvent(HomeEvent.ABM_000554, HomePageEvent.ABM_Workbench, mDialogDataInfo.getLogData());
                CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(getContext(), mDialogDataInfo.getLink());
            }
        } else if (mDialogDataInfo != null) {
            HomeBPointAgent.onEvent(HomeEvent.ABM_000553, HomePageEvent.ABM_Workbench, mDialogDataInfo.getLogData());
        }
        // Every click dismisses the dialog, including a jump tap with no link to open.
        dismiss();
    }

    @Override
    public void show() {
        // The exposure is logged after the base show, and only when there is response data to
        // attach.
        super.show();
        if (mDialogDataInfo != null) {
            HomeBPointAgent.onExpEvent(HomePageEvent.ABM_Workbench, HomeEvent.ABM_000552, mDialogDataInfo.getLogData());
        }
    }
}
