/*
 * Lets the user edit their introduction. The field is prefilled from the "desc" extra, a counter
 * shows how many of 70 characters remain, and Finish saves only while the text is non-empty.
 * Saving goes through the presenter, whose getHomePageEditIntro callback returns the text to the
 * caller as the "introduction" result and closes the screen on success. Pressing back with
 * non-empty text asks whether to save first.
 */
package com.bravolin.material.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.interfaces.MyTextWatcher;
import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.homepage.HomepageUserInfoBean;
import com.bravolin.material.mvp.p.MaterialHomePagePresenter;
import com.bravolin.material.mvp.v.MaterialHomePageView;
import com.bravolin.material.ui.dialog.DelCustomPopup;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.toast.ToastUtils;
import com.lxj.xpopup.XPopup;

public class PersonIntroductionActivity extends BaseBuriedPointLinkActivity<MaterialHomePagePresenter> implements View.OnClickListener, MaterialHomePageView {

    private TextView mTv_cancel, mTv_finish, mTv_count;
    private EditText mEt_introduction;
    private String mDesc;
    /**
     * True while the field holds any text; it gates saving on Finish and the save prompt on back.
     */
    private boolean isBackEnable;
    private static final int MAXCOUNT = 70;
    /**
     * Remaining characters, 70 minus the current length; it goes negative once the text exceeds
     * 70.
     */
    private int residueCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(0xFFFFFFFF);
        ACGSystemBarUtils.setContentViewArea(getWindow().getDecorView(), false, false);
    }

    @Override
    public void initView() {
        mDesc = getIntent().getStringExtra("desc");
        mTv_count = findViewById(R.id.tv_count);
        // A 20-character desc shows 50字; a null or over-long desc leaves 0 here until the watcher
        // runs.
        if (mDesc != null && mDesc.length() <= MAXCOUNT) {
            residueCount = MAXCOUNT - mDesc.length();
        }
        mTv_count.setText(residueCount + "字");
        mTv_cancel = findViewById(R.id.tv_cancel);
        mTv_finish = findViewById(R.id.tv_finish);
        mTv_cancel.setOnClickListener(this);
        mTv_finish.setOnClickListener(this);
        mEt_introduction = findViewById(R.id.et_introduction);
        // The watcher is registered before setText(mDesc), so the prefill itself updates the
        // count, its colour and isBackEnable.
        mEt_introduction.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                residueCount = MAXCOUNT - length;
                mTv_count.setText(residueCount + "字");
                checkTvCount();
                changeEditStyle(TextUtils.isEmpty(s.toString()));
            }
        });
        mEt_introduction.setText(mDesc);
        if (mDesc != null) {
            // Puts the cursor at the end of the prefilled text, capped at 70; an 80-character desc
            // puts it at 70.
            mEt_introduction.setSelection(mDesc.length() < MAXCOUNT ? mDesc.length() : MAXCOUNT);
        }
        checkTvCount();
    }

    private void checkTvCount() {
        // The counter turns red once nothing remains; for example, 70 characters give 0.
        if (residueCount <= 0) {
            mTv_count.setTextColor(getResources().getColor(R.color.module_material_base_EF2B2E));
        } else {
            mTv_count.setTextColor(getResources().getColor(R.color.module_material_base_D2D2D2));
        }
    }

    private void changeEditStyle(boolean isEmpty) {
        if (isEmpty) {
            mTv_finish.setTextColor(getResources().getColor(R.color.module_material_base_D2D2D2));
        } else {
            mTv_finish.setTextColor(getResources().getColor(R.color.module_material_base_333333));
        }
        isBackEnable = !isEmpty;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_person_introduction;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public MaterialHomePagePresenter initPresenter() {
        return new MaterialHomePagePresenter(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            onBackPressed();
        } else if (id == R.id.tv_finish) {
            // Finish does nothing while the field is empty.
            if (isBackEnable) {
                saveIntroData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Any non-empty text triggers the prompt, even if it is unchanged from the prefill;
        // choosing cancel closes the screen without saving.
        if (isBackEnable) {
            XPopup.Builder builder = new XPopup.Builder(this);
            builder.enableDrag(false).asCustom(new DelCustomPopup(this, "确定保存", "是否保存编辑的内容？", new DelCustomPopup.ISaveClickCallBack2() {
                @Override
                public void onSaveClick(String content) {
                    // The dialog's content argument is not used; the text is read from the field.
                    saveIntroData();
                }

                @Override
                public void onCancelClick() {
                    finish();
                }
            })).show();
        } else {
            finish();
        }
    }

    private void saveIntroData() {
        // Sends the request; the outcome arrives later in getHomePageEditIntro.
        if (getPresenter() != null) {
            getPresenter().getHomePageEditIntro(mEt_introduction.getText().toString());
        }
    }

    @Override
    public void getHomePageInfo(HomepageUserInfoBean.UserInfoEntity response) {
        //不处理
    }

    @Override
    public void getOtherCollectList(CollectListBean response) {
        //不处理
    }

    @Override
    public void getHomePageEditIntro(boolean success) {
        // On success the current field text is returned with RESULT_OK; on failure a toast shows
        // and the screen stays open.
        if (success) {
            Intent intent = new Intent();
            intent.putExtra("introduction", mEt_introduction.getText().toString());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            ToastUtils.show("系统异常");
        }
    }

    @Override
    public void getHomePageError() {
        //不处理
    }

}
