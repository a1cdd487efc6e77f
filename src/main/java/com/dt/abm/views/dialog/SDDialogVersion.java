/*
 * Update prompt dialog with a content line, an update button, a close button and a progress bar.
 * setValue fills in the text, the force flag and the downloaded file path. A nonzero force flag
 * hides the close button and, through onKeyDown, keeps the back key from closing the dialog. The
 * update button only reports onClickConfirm with the file path and does not dismiss, while the
 * close button reports onClickCancel and dismisses. The caller moves the buttons through
 * setStartLoad and then loadSuccess or loadFailure; setLoading disables both buttons without
 * changing their look.
 */
package com.dt.abm.views.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dt.abm.R;
import com.dt.abm.utils.SDActivityManager;
import com.dt.abm.utils.SDDrawable;
import com.dt.abm.utils.SDViewUtil;
import com.dt.abm.utils.StringUtils;
import com.dt.abm.views.CustomProgressBar;

import java.io.File;

/**
 * 自定义Dialog
 */
public class SDDialogVersion extends SDDialogBase
{
    private ImageView mCancelBtn;
    private TextView mSureBtn;
    private LinearLayout contentLayout;
    private CustomProgressBar progressBar;
    private TextView versionTitle;
    private TextView firstLine;
    /**
     * 0 means the update is optional, and any other value makes it forced.
     */
    private int mIs_force;
    /**
     * Path handed to onClickConfirm. It stays empty until setValue is called.
     */
    private String filePath= "";

    public interface SDDialogVersionListener
    {
        /**
         * 点击了确定
         */
        void onClickConfirm(View v, SDDialogVersion dialog, String filePath);

        /**
         * 点击了取消
         */
        void onClickCancel(View v, SDDialogVersion dialog);

        /**
         * 关闭框时使用
         */
        void onDismiss(SDDialogVersion SDDialogCustom);
    }

    private SDDialogVersionListener mListener;

    public SDDialogVersion(){
        this(SDActivityManager.getInstance().getLastActivity());
        init();
    }
    public SDDialogVersion(Activity activity)
    {
        super(activity, R.style.app_home_dialog);

        init();
    }

    private void init()
    {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.abm_dialog_version, null);
        progressBar = (CustomProgressBar) view.findViewById(R.id.progressBar);
        versionTitle = (TextView) view.findViewById(R.id.version_title);
        firstLine = (TextView) view.findViewById(R.id.content);
        mCancelBtn = (ImageView) view.findViewById(R.id.btn_cancel);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_version);
        mSureBtn = (TextView) view.findViewById(R.id.btn_update);
        setDialogVersionView(view, null, true);
        initViewStates();
    }

    /**
     * Handed out for callers to drive, since this class never updates the bar itself.
     */
    public CustomProgressBar getProgressBar() {
        return progressBar;
    }

    private void initViewStates()
    {
        mCancelBtn.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
    }

    /**
     * Changes only the close button's visibility, not the dialog's.
     */
    public void setVisibility(int code){
        mCancelBtn.setVisibility(code);
    }

    @Override
    public void onClick(View v)
    {
        if (v == mCancelBtn)
        {
            clickCancel(v);
        } else if (v == mSureBtn)
        {
            clickConfirm(v);
        }
    }

    @Override
    public SDDialogBase setDefaultBackgroundEnable(boolean isEnable) {
        // true gives the content layout a 5.0 radius on all four corners. false does nothing, so
        // it does not remove a background set earlier.
        if (isEnable){
            SDViewUtil.setBackgroundDrawable(contentLayout,new SDDrawable().corner(5.0F,
                    5.0F,5.0F,5.0F));
        }
        return this;
    }

    private void clickConfirm(View v)
    {
        // Unlike cancel, confirm does not dismiss the dialog.
        if (mListener != null)
        {
            mListener.onClickConfirm(v, this,filePath);
        }
    }

    private void clickCancel(View v)
    {
        if (mListener != null)
        {
            mListener.onClickCancel(v, this);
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

    public void setValue(String version,String firstLine,int is_force,String filePath){
        // An empty line keeps whatever text the view already shows.
        if (!StringUtils.isEmpty(firstLine)){
            this.firstLine.setText(firstLine);
        }

        this.mIs_force = is_force;
        if (is_force == 0){
            SDViewUtil.show(mCancelBtn);
        }else {
            SDViewUtil.hide(mCancelBtn);
        }
        this.filePath = filePath;
        // Re-enables the update button in case an earlier setStartLoad or setLoading left it
        // disabled.
        mSureBtn.setClickable(true);

        // If a file already exists at filePath, the button offers to install it. Otherwise the
        // layout's own label stays.
        if (!StringUtils.isEmpty(filePath) && new File(filePath).exists()){
            mSureBtn.setText("立即安装");
        }
    }



    public void setmListener(SDDialogVersionListener listener)
    {
        mListener = listener;
    }

    public void setStartLoad(){
        // Disables both buttons and greys out the update button while the download runs. Each view
        // is null-checked first.
        if (mSureBtn != null){
            mSureBtn.setClickable(false);
            mSureBtn.setText("正在下载");
            SDViewUtil.setBackgroundResource(mSureBtn, R.drawable.layer_official_color);
            mSureBtn.setTextColor(Color.parseColor("#7d7d7d"));
        }
        if (mCancelBtn != null){
            mCancelBtn.setClickable(false);
        }

    }

    public void loadSuccess(){
        if (mSureBtn != null){
            // Both buttons become clickable again, including close on a forced update, where
            // setValue has hidden that button.
            mSureBtn.setClickable(true);
            mSureBtn.setText("立即安装");
            SDViewUtil.setBackgroundResource(mSureBtn, R.drawable.layer_main_color);
            mSureBtn.setTextColor(Color.parseColor("#ffffff"));
        }
        if (mCancelBtn != null){
            mCancelBtn.setClickable(true);
        }
    }

    public void loadFailure(){
        if (mSureBtn != null){
            mSureBtn.setClickable(true);
            mSureBtn.setText("重新下载");
            SDViewUtil.setBackgroundResource(mSureBtn, R.drawable.layer_main_color);
            mSureBtn.setTextColor(Color.parseColor("#ffffff"));
        }
        if (mCancelBtn != null){
            // After a failed download, a forced update keeps the close button disabled. Otherwise
            // it becomes clickable again.
            mCancelBtn.setClickable(mIs_force == 0);
        }
    }

    /**
     * Blocks both buttons but leaves their text and colours as they are.
     */
    public void setLoading(){
        if (mCancelBtn != null){
            mCancelBtn.setClickable(false);
        }
        if (mSureBtn != null){
            mSureBtn.setClickable(false);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // a forced update cannot be dismissed with the back key
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (mIs_force != 0 && isShowing()){
                return false;
            }
        }
        // Any other key, or back on an optional update, gets the default handling.
        return super.onKeyDown(keyCode, event);

    }
}
