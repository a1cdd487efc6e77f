/*
 * Shows a reply to a user's question in a dialog that the back key cannot close. setData must be
 * called before the dialog is first created, because onCreate reads the data once to fill the
 * question, reply and reply time and to keep the record id. The close icon only dismisses the
 * dialog, while the detail link dismisses it and then opens a progress detail page for that id
 * through the router.
 */
package com.bravolin.service.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.bravolin.service.R;
import com.bravolin.service.bean.CeoAlertResponse;
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.CRouterHelper;

public class CeoReplyDialog extends Dialog implements View.OnClickListener, IHomeDialogChain {

    private Context mContext;

    private TextView mTv_replay_content;
    private TextView mTv_replay_time;
    private TextView mTv_question;
    private CeoAlertResponse mData;
    /**
     * Record id taken from the response; it stays 0 when no data was set, and it is appended to
     * the detail route.
     */
    private int mId;

    public CeoReplyDialog(Context context) {
        this(context, R.style.lib_service_CeoDialogStyle);
    }

    public CeoReplyDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public void setData(CeoAlertResponse data) {
        mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lib_service_dialog_ceo_reply);
        initView();
    }

    private void initView() {

        findViewById(R.id.iv_close).setOnClickListener(this);

        mTv_replay_content = findViewById(R.id.tv_replay_content);
        mTv_replay_time = findViewById(R.id.tv_replay_time);
        mTv_question = findViewById(R.id.tv_question);
        findViewById(R.id.tv_detail).setOnClickListener(this);

        // When the response or its inner data is empty, the text views keep their layout defaults
        // and the id keeps its current value.
        if (EmptyUtil.isNotEmpty(mData)) {
            CeoAlertResponse.DataBean data = mData.getData();
            if (EmptyUtil.isNotEmpty(data)) {
                mId = data.getId();
                String question = data.getContent();
                String replay_content = data.getReply();
                String replay_time = data.getTime();
                mTv_replay_content.setText(replay_content);
                mTv_question.setText(getContext().getString(R.string.lib_service_question, question));
                mTv_replay_time.setText(getContext().getString(R.string.lib_service_reply_time, replay_time));
            }
        }

        // Bolds the first four characters of whatever text the question view holds at this point,
        // so that text needs at least four characters.
        SpannableStringBuilder spannable = new SpannableStringBuilder(mTv_question.getText());
        StyleSpan colorSpan = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(colorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_question.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_close) {
            dismiss();
        } else if (viewId == R.id.tv_detail) {
            dismiss();
            // With id 42 the route's query ends in &type=2&id=42. The dialog is dismissed first,
            // so it is gone before the new page opens.
            CRouterHelper.getInstance().findMultipleIntentProvider()
                    .executeIntent(mContext,
                            "wap-abm://v3/suggestion/service-progressdetail?fullScreen=1&type=2" + "&id=" + mId);
        }
    }

    /**
     * Left empty so the back key does not dismiss the dialog; the close icon and the detail link
     * still close it.
     */
    @Override
    public void onBackPressed() {
        //不能返回
    }
}
