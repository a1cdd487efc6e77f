/*
 * Full-screen, non-cancelable dialog that takes the user through a list of policy documents one
 * page at a time. setPolicyList() must be called before initData() runs, because showAgreement()
 * reads the list and dismisses when it is empty. Each page render shows the title and HTML
 * content, scrolls to the top, and starts a ten-second countdown that keeps the agree button
 * disabled. When the countdown reaches zero, the button becomes clickable and reads either next or
 * read-and-agree. Agreeing on the last page asks the presenter to sign; a successful response
 * dismisses the dialog and posts a sticky AgreementEntity on EventBus, while declining exits the
 * process.
 */
package com.dt.abm.views.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravolin.base.utils.CustomHtmlImageGetter;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.home.model.PolicyDataResponse;
import com.bravolin.home.model.QueryNeedPolicyListResponse;
import com.bravolin.user.bean.AgreementEntity;
import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;
import com.dalverix.library.framework.dialog.base.BasePresenterDialog;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.toast.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dt.abm.R;
import com.dt.abm.mvp.p.AgreementPresenter;
import com.dt.abm.mvp.v.AgreementView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class AgreementFullScreenDialog extends BasePresenterDialog<AgreementPresenter> implements View.OnClickListener,
        AgreementView, IHomeDialogChain {

    private Context mContext;
    private ImageView mIv_back;
    private TextView mBtn_agree;
    private ScrollView mScrollView;
    private ImageView mIv_agreement_guide;
    private TextView mTv_agreement_title;
    private TextView mTv_agreement_content;
    private List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> mPolicyList;
    /**
     * Countdown length in seconds, used both as the take() count and as the value counted down
     * from.
     */
    private long MAX_COUNT_TIME = 10;
    /**
     * Zero-based index into mPolicyList of the page currently on screen.
     */
    private int pageIndex = 0;

    public AgreementFullScreenDialog(Context context) {
        this(context, R.style.lib_home_dialog_guide);
        this.mContext = context;
    }

    public AgreementFullScreenDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abm_dialog_fullscreen_agreement;
    }

    @Override
    protected void initViews() {
        TextView tvNoAgree = findViewById(R.id.tv_no_agree);
        tvNoAgree.setOnClickListener(this);
        mIv_back = findViewById(R.id.iv_back);
        mIv_back.setOnClickListener(this);
        mBtn_agree = findViewById(R.id.btn_agree);
        mBtn_agree.setOnClickListener(this);
        //默认不可点击
        mBtn_agree.setClickable(false);
        mScrollView = findViewById(R.id.scrollView);
        mIv_agreement_guide = findViewById(R.id.iv_agreement_guide);
        mTv_agreement_content = findViewById(R.id.tv_agreement_content);
        mTv_agreement_title = findViewById(R.id.tv_agreement_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false); //点击android返回键不消失
        setCanceledOnTouchOutside(false); //点击外部区域不消失
        Window window = this.getWindow(); //得到对话框
        if (window != null) {
            // A transparent background and zero decor padding let the MATCH_PARENT layout fill the
            // whole screen.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wm = window.getAttributes();
            wm.width = WindowManager.LayoutParams.MATCH_PARENT;
            wm.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(wm);
        }
    }

    @Override
    protected void initData() {
        showAgreement();
    }

    private boolean hasNext() {
        // True unless on the last page; for example, with three policies, indexes 0 and 1 have a
        // next page and index 2 does not.
        return pageIndex < mPolicyList.size() - 1;
    }

    /**
     * 显示倒计时
     */
    private void showCountDown() {
        //设置UI
        mBtn_agree.setTextColor(mContext.getResources().getColor(R.color.module_user_white));
        mBtn_agree.setBackgroundResource(R.drawable.module_user_default_button);
        mBtn_agree.setClickable(false);
        //倒计时
        bindDisposable(Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(MAX_COUNT_TIME)
                .map(aLong -> MAX_COUNT_TIME - (aLong + 1)).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // At 0 the button is enabled, and its text depends on whether another page
                    // follows.
                    if (aLong == 0) {
                        mBtn_agree.setBackgroundResource(R.drawable.app_agreement_btn_bg);
                        mBtn_agree.setText(getContext().getString(hasNext() ? R.string.agreement_agree_next : R.string.agreement_read_and_agree));
                        mBtn_agree.setClickable(true);
                    } else {
                        // The remaining seconds are formatted into the read-and-agree label while
                        // the button stays disabled.
                        mBtn_agree.setText(getContext().getString(R.string.read_and_agreement_agree, aLong));
                        mBtn_agree.setBackgroundResource(R.drawable.module_user_default_button);
                        mBtn_agree.setClickable(false);
                    }
                }));
    }

    /**
     * 手势引导
     */
    private void showGuide() {
        mIv_agreement_guide.setVisibility(View.VISIBLE);
        // The gesture hint is hidden again on the UI thread after 3000 ms.
        ThreadUtils.runOnUiThreadDelayed(() -> mIv_agreement_guide.setVisibility(View.GONE), 3000);
    }

    public void setPolicyList(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList) {
        this.mPolicyList = policyList;
    }

    private String getCurrentIndexTitle() {
        // This relies on pageIndex staying in range, which hasNext() and the hidden back arrow on
        // the first page ensure.
        return mPolicyList.get(pageIndex).getTitle();
    }

    private String getCurrentIndexContent() {
        QueryNeedPolicyListResponse.DataBean.PolicyListBean policyListBean = mPolicyList.get(pageIndex);
        // A null entry or empty content becomes an empty string, so Html.fromHtml always gets
        // text.
        if (policyListBean == null) return "";
        if (TextUtils.isEmpty(policyListBean.getContent())) return "";
        return policyListBean.getContent();
    }

    private void showAgreement() {

        // A list that EmptyUtil.isNotEmpty rejects closes the dialog at once instead of rendering
        // a page.
        if (EmptyUtil.isNotEmpty(mPolicyList)) {
            //设置UI
            mBtn_agree.setBackgroundResource(R.drawable.module_user_default_button);
            mBtn_agree.setClickable(false);
            refreshAgreementUI();
            showGuide();
        } else {
            dismiss();
        }
    }


    @Override
    protected AgreementPresenter initPresenter() {
        return new AgreementPresenter(this);
    }

    @Override
    public void respShowAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList) {

    }

    @Override
    public void showDialogAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList) {

    }

    @Override
    public void showLoading(CharSequence msg, int showLoading, int resLoading) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            // Going back is allowed only after the current countdown has finished, because that is
            // when the agree button becomes clickable.
            if (mBtn_agree.isClickable()) {
                pageIndex--;
                refreshAgreementUI();
            }
        } else if (id == R.id.tv_no_agree) {
            // Declining ends the whole process with status 0.
            System.exit(0);
        } else if (id == R.id.btn_agree) {
            //设置弹窗标识
            SPFactory.createOtherSP().saveBoolValue("isShowFullScreenDialog", false);
            if (hasNext()) {//进行下一条
                pageIndex++;
                refreshAgreementUI();
            } else {
                if (mPresenter != null) {
                    // Only the last page triggers signing, and the argument "1" is passed to the
                    // presenter as given.
                    mPresenter.signRolePolicy("1");
                }
            }
        }
    }


    private void refreshAgreementUI() {
        // The back arrow is hidden on the first page, which keeps pageIndex from going below zero.
        mIv_back.setVisibility(pageIndex == 0 ? View.GONE : View.VISIBLE);
        // Each new page starts scrolled to the top rather than at the previous page's position.
        mScrollView.scrollTo(0, 0);
        // The title shows a 1-based page number; for example, pageIndex 0 displays 1.
        mTv_agreement_title.setText(getContext().getString(R.string.agreement_sign_indicator, pageIndex + 1, getCurrentIndexTitle()));
        // Images in the HTML are loaded through CustomHtmlImageGetter into the content TextView;
        // no tag handler is used.
        mTv_agreement_content.setText(Html.fromHtml(getCurrentIndexContent(), new CustomHtmlImageGetter(mContext, mTv_agreement_content), null));
        showCountDown();
    }


    @Override
    public void signRolePolicy(PolicyDataResponse response) {
        // Success requires a non-null response whose getData() is true. The event is posted as
        // sticky, so subscribers that register later still receive it.
        if (response != null && response.getData()) {//success
            dismiss();
            AgreementEntity agreementEntity = new AgreementEntity();
            agreementEntity.setAggree(true);
            EventBus.getDefault().postSticky(agreementEntity);
        } else {
            ToastUtils.show(R.string.sign_failed);
        }
    }

    @Override
    public void signRolePolicyError(String errorInfo) {
        // Empty error text shows no toast.
        if (EmptyUtil.isNotEmpty(errorInfo)) {
            ToastUtils.show(errorInfo);
        }
    }

    /**
     * This empty override swallows the back key, leaving agree or decline as the only ways to
     * leave.
     */
    @Override
    public void onBackPressed() {
    }
}
