/*
 * Shows the comments of one piece of content 50 at a time and lets the user post a new one.
 * initData reads the content id and whether to hide the input, and getCommentData then asks the
 * presenter for a page, using the id of the last loaded comment as a cursor. The presenter answers
 * through getCommentData(response), showEmptyView or showNetErrorView, and the shared pageNum
 * decides whether rows are replaced or appended and which animation ends. A posted comment is
 * inserted at the top and broadcast as CommunityEvent 3, and a code 20 failure broadcasts event 2,
 * so list screens such as CityStoryActivity can mirror the change.
 */
package com.bravolin.community.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.utils.ImageUtils;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.community.event.CommunityEvent;
import com.bravolin.community.model.CommentListResponse;
import com.bravolin.community.model.CommentResponse;
import com.bravolin.community.mvp.p.CommentPresenter;
import com.bravolin.community.mvp.v.CommentView;
import com.bravolin.community.ui.adapter.CommentAdapter;
import com.bravolin.material.R;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.toast.ToastUtils;
import com.lxj.xpopup.util.KeyboardUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;

public class CommentActivity extends BaseBuriedPointLinkActivity<CommentPresenter> implements CommentView {

    /**
     * When this extra is true, the input bar is hidden, so the screen is read-only.
     */
    public static final String KEY_IS_USER = "key_is_user";
    public static final String KEY_CONTENT_ID = "key_id";

    private ErrorPageView mErrorPageView;
    private CommentAdapter commentAdapter;
    private View mEmptyLayout;
    private View mInputLayout;
    private SmartRefreshLayout mRefresh;
    //页码
    private int pageNum = 1;
    /**
     * Used both as the request size and as the threshold for hasMoreData.
     */
    private final int pageSize = 50;
    private String contentId;
    /**
     * Cursor sent with each request: the id of the last comment in the adapter, or "" before any
     * is loaded.
     */
    private String mCommendId = "";
    //判断数据是否还有更多
    private boolean hasMoreData = false;


    @Override
    public void initView() {

        mErrorPageView = findViewById(R.id.errorPageView);
        // Retry resends the current pageNum and cursor directly, without reading a new cursor from
        // the adapter.
        mErrorPageView.setOnRefreshClickListener(() -> getPresenter().requestCommentData(contentId, pageNum, pageSize, mCommendId));
        RecyclerView recycleComment = findViewById(R.id.recycle_comment);
        mEmptyLayout = findViewById(R.id.layout_empty);
        mInputLayout = findViewById(R.id.layout_input);
        mRefresh = findViewById(R.id.refresh_comment);
        mRefresh.setEnableAutoLoadMore(true);
        mRefresh.setEnableLoadMore(true);
        //关闭越界拖动
        mRefresh.setEnableOverScrollDrag(false);
        //关闭越界回弹
        mRefresh.setEnableOverScrollBounce(false);
        //没有更多数据时底部跟随内容
        mRefresh.setEnableFooterFollowWhenNoMoreData(true);
        EditText edit_comment = findViewById(R.id.edit_comment);
        edit_comment.setHorizontallyScrolling(false);
        edit_comment.setMaxLines(Integer.MAX_VALUE);
        TextView tv_input_limit = findViewById(R.id.tv_input_limit);
        ImageView avatarView = findViewById(R.id.iv_comment_avatar);

        // The avatar next to the input is loaded only when a current user is stored.
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (userInfoBean != null) {
            ImageUtils.loadHeadImage(avatarView.getContext(), userInfoBean.getHeading(), avatarView, avatarView.getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_32), true);
        }

        // On Done, empty text is ignored and text made only of ASCII spaces shows a toast.
        // Otherwise the unmodified text is sent, the field cleared and the keyboard hidden;
        // returning false leaves the default editor action in place.
        edit_comment.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                String content = edit_comment.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return false;
                }
                String rex = content.replaceAll(" ", "");
                if (TextUtils.isEmpty(rex)) {
                    ToastUtils.show("请输入合法字符");
                    return false;
                }
                getPresenter().addComment(contentId, content);
                edit_comment.setText("");
                KeyboardUtils.hideSoftInput(edit_comment);
            }
            return false;
        });
        edit_comment.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // From 130 characters on, the label shows 140 minus the length, e.g. 135 shows
                // "5"; below 130 it is hidden.
                int len = edit_comment.getText().length();
                if (len >= 130) {
                    tv_input_limit.setText(140 - len + "");
                    tv_input_limit.setVisibility(View.VISIBLE);
                } else {
                    tv_input_limit.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        recycleComment.setLayoutManager(new LinearLayoutManager(this));
        commentAdapter = new CommentAdapter();
        recycleComment.setAdapter(commentAdapter);

        // Load-more raises pageNum only when the last page was full; otherwise the listener does
        // nothing.
        mRefresh.setOnLoadMoreListener(refreshLayout -> {
            if (hasMoreData) {
                getCommentData(++pageNum);
            }
        });
        // The cursor for this page-1 request is still taken from the adapter's current last item.
        mRefresh.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            getCommentData(pageNum);
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            contentId = bundle.getString(KEY_CONTENT_ID,"");
            boolean isUser = bundle.getBoolean(KEY_IS_USER,false);
            if (isUser){
                mInputLayout.setVisibility(View.GONE);
            }
        }
        getCommentData(pageNum);
    }

    private void getCommentData(int pageNum) {
        // If the adapter is empty, the previous cursor value is kept.
        if (null != commentAdapter) {
            CommentListResponse.CommentData commentData = commentAdapter.getLastData();
            if (null != commentData) {
                mCommendId = commentData.id;
            }
        }
        getPresenter().requestCommentData(contentId, pageNum, pageSize, mCommendId);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_comment;
    }

    @Override
    public CommentPresenter initPresenter() {
        return new CommentPresenter(this);
    }

    @Override
    public void showNetErrorView(String errorMsg, String errorType) {
        // Both refresh and load-more animations are ended because this callback does not know
        // which request failed.
        mErrorPageView.setErrorType(errorType, errorMsg);
        mErrorPageView.showErrorPageView();
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }

    @Override
    public void getCommentData(CommentListResponse.Entity response) {
        mErrorPageView.hideErrorPageView();
        // Page 1 replaces the adapter data and later pages append; an empty first page shows the
        // empty view.
        if (null != response.list && response.list.size() > 0) {
            mEmptyLayout.setVisibility(View.GONE);
            if (pageNum == 1) {
                commentAdapter.setData(response.list);
            } else {
                commentAdapter.addData(response.list);
            }
        } else {
            if (pageNum == 1) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
        }
        if (null != response) {
            // A full page hints at more: 50 rows gives true and 37 gives false.
            hasMoreData = null != response.list && response.list.size() >= pageSize;
        } else {
            hasMoreData = false;
        }
        // The no-more flag is only set here, never cleared by this method.
        if (!hasMoreData) {
            mRefresh.setNoMoreData(true);
        }
        if (pageNum == 1) {
            mRefresh.finishRefresh();
        } else {
            mRefresh.finishLoadMore();
        }
    }

    @Override
    public void showEmptyView() {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mRefresh.finishRefresh();
        mRefresh.finishLoadMore();
    }

    @Override
    public void addCommentSuccess(CommentResponse.Entity response) {
        // Converts the posted comment into the list model and inserts it at the top, hiding the
        // empty view since the list now has a row.
        CommentListResponse.CommentData commentData = new CommentListResponse.CommentData();
        commentData.nickname = response.nickname;
        commentData.headImage = response.headImage;
        commentData.comment = response.comment;
        commentData.commentTime = response.commentTime;
        commentData.userRegTime = response.userRegTime;
        mEmptyLayout.setVisibility(View.GONE);
        commentAdapter.getData().add(0, commentData);
        commentAdapter.notifyDataSetChanged();
        // CityStoryActivity.onMessage adds this comment to its essay only when the essay at its
        // remembered position has this contentId.
        CommunityEvent event = new CommunityEvent(3);
        event.data = commentData;
        event.tag = contentId;
        EventBus.getDefault().post(event);
    }

    /**
     * Other error codes produce no action in this method.
     */
    @Override
    public void addCommentErr(CommentResponse response) {
        //20 -- 内容不存在，通知列表删除该内容
        if (null != response && response.getCode() == 20){
            //互动同步
            EventBus.getDefault().post(new CommunityEvent(2,contentId));
        }
    }
}
