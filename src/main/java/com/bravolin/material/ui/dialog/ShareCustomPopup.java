/*
 * Bottom-sheet dialog with three actions, two share rows and a picture-download row, that reports
 * the tapped row to an IClickCallBack as an index. setTipContent and setOnlyShare only store
 * values that onCreate reads once, so they take effect only if called before the dialog is first
 * shown. onClick then dismisses the sheet and forwards the choice.
 */
package com.bravolin.material.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.interfaces.IClickCallBack;

/**
 * 分享自定义底部弹框
 */
public class ShareCustomPopup extends Dialog implements View.OnClickListener {

    private Context context;
    private RelativeLayout rel_share_session, rel_share_moment;
    private RelativeLayout rel_pic_download;
    private IClickCallBack clickCallBack;
    private TextView tv_shareTips;
    private String tipContent;
    /**
     * When true, onCreate hides the download row so only the two share rows remain.
     */
    private boolean onlyShare;

    public ShareCustomPopup(Context context, IClickCallBack clickCallBack) {
        this(context, clickCallBack, R.style.module_material_dialogStyle);
    }

    private ShareCustomPopup(Context context, IClickCallBack clickCallBack, int themeResId) {
        super(context, themeResId);
        this.context = context;
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module_material_share_bottom_sheet);
        // 获取Dialog的窗口，并改变布局
        Window window = getWindow();
        // Full width, wrapped height and bottom gravity make the window sit along the bottom edge
        // as a sheet.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        rel_share_session = findViewById(R.id.rel_share_session);
        rel_share_moment = findViewById(R.id.rel_share_moment);
        rel_pic_download = findViewById(R.id.rel_pic_download);
        tv_shareTips = findViewById(R.id.tv_shareTips);
        // A null tip keeps whatever text the layout supplies.
        if (tipContent != null) {
            tv_shareTips.setText(tipContent);
        }
        rel_share_session.setOnClickListener(this);
        rel_share_moment.setOnClickListener(this);
        rel_pic_download.setOnClickListener(this);

        if (onlyShare) {
            rel_pic_download.setVisibility(View.GONE);
        } else {
            rel_pic_download.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public ShareCustomPopup setOnlyShare(boolean only) {
        this.onlyShare = only;
        return this;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    @Override
    public void onClick(View view) {
        // Without a callback a tap neither dismisses nor reports anything. With one, the sheet is
        // dismissed first, then the row is reported as 0 for the first share row, 1 for the second
        // and 2 for download. Any other id is dismissed with no report.
        int viewId = view.getId();
        if (clickCallBack != null) {
            dismiss();
            if (viewId == R.id.rel_share_session) {
                clickCallBack.onSelect(rel_share_session, 0);
            } else if (viewId == R.id.rel_share_moment) {
                clickCallBack.onSelect(rel_share_moment, 1);
            } else if (viewId == R.id.rel_pic_download) {
                clickCallBack.onSelect(rel_pic_download, 2);
            }
        }
    }
}
