/*
 * Shows a paged, pull-to-refresh list of essays for one topic and tab, loading pages through
 * EssayPresenter and receiving the results through the EssayView callbacks below. Arguments from
 * newInstance are read in initData, and the first page is requested on the first onResume. Loading
 * more pre-increments pageNum. Each result callback then uses pageNum to decide whether to replace
 * or append the list, and to finish a refresh or a load-more. pageNum, isRefreshing, hasMoreData
 * and indexCommentPosition are shared between the view callbacks, the scroll and load-more
 * listeners, and the EventBus handler, and all of these run on the main thread.
 */
package com.bravolin.community.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bravolin.community.event.CommunityEvent;
import com.bravolin.community.model.CommentListResponse;
import com.bravolin.community.model.CommentResponse;
import com.bravolin.community.model.EssayEntity;
import com.bravolin.community.model.EssayResponse;
import com.bravolin.community.mvp.p.EssayPresenter;
import com.bravolin.community.mvp.v.EssayView;
import com.bravolin.community.ui.adapter.EssayAdapter;
import com.bravolin.community.ui.viewholder.BaseArticleViewHolder;
import com.bravolin.community.ui.widget.SpacesItemDecoration;
import com.bravolin.community.util.AnniversaryHelper;
import com.bravolin.material.R;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunityFragment extends BaseFragment<EssayPresenter> implements EssayView {

    private View mEmptyView;
    private SmartRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private EssayAdapter mEssayAdapter;
    private String topicId;
    private String tabId;
    /**
     * -1 means no sort chosen yet, so getData asks AnniversaryHelper for one; it is only -1 after
     * initData if the caller passed -1.
     */
    private int sortType = -1;
    /**
     * One-based page to request next; load-more bumps it before the request, and a failed later
     * page rolls it back.
     */
    private int pageNum = 1;
    /**
     * Set only by refresh(true) and cleared by either result callback, so one manual refresh gets
     * one toast and one refreshFinish call.
     */
    private boolean isRefreshing = false;
    private boolean isCardStyle;
    private boolean hasMoreData = false;
    /**
     * Adapter position of the last tapped comment item, or -1; CommunityEvent codes 2 and 3 act on
     * it and then reset it.
     */
    private int indexCommentPosition = -1;
    /**
     * Makes onResume fetch only once, so returning to the fragment does not reload the list.
     */
    private boolean isCreated = false;

    /**
     * The argument keys written here must match the ones initData reads back.
     */
    public static CommunityFragment newInstance(String topicId, String tabId, int sortType, boolean isCardStyle) {
        Bundle args = new Bundle();
        CommunityFragment fragment = new CommunityFragment();
        args.putString("topicId", topicId);
        args.putString("tabId", tabId);
        args.putInt("sortType", sortType);
        args.putBoolean("isCardStyle", isCardStyle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole onCreate to onDestroy span, so events still arrive while the
        // fragment is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void initView() {
        // Leaves every view field null when detached, and later methods such as initData
        // dereference mRecyclerView without a check.
        if (isDetached() || getActivity() == null) return;
        mEmptyView = findView(R.id.layout_empty);
        mRefresh = (SmartRefreshLayout) findView(R.id.refresh);
        mRecyclerView = (RecyclerView) findView(R.id.recycler_community);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
        // Turning off change animations lets like and comment updates redraw the row in place
        // instead of cross-fading it.
        if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mRecyclerView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(com.bravolin.material.R.dimen.lib_widgets_dp_12)));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image requests pause while dragging or settling and resume at idle;
                // changeReleaseView(false) fires only on drag, so a fling's settle phase leaves it
                // as it was.
                if (!CommonUtil.pageIsFinished(getActivity())) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        AccessWebImage.with(getActivity()).resumeRequests();
                        AnniversaryHelper.getInstance().changeReleaseView(true);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        AccessWebImage.with(getActivity()).pauseRequests();
                        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                            AnniversaryHelper.getInstance().changeReleaseView(false);
                        }
                    }
                }
            }
        });
        // Pre-increment makes the request target the next page, e.g. pageNum 2 asks for page 3.
        mRefresh.setOnLoadMoreListener(refreshLayout -> {
            if (hasMoreData) {
                getData(++pageNum);
            } else {
                mRefresh.finishLoadMoreWithNoMoreData();
            }
        });

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getString("topicId");
            tabId = bundle.getString("tabId");
            // Bundle.getInt yields 0, not -1, when the key is absent.
            sortType = bundle.getInt("sortType");
            isCardStyle = bundle.getBoolean("isCardStyle");
        }
        if (isCardStyle) {
            int marginSize = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12);
            // The cast assumes the RecyclerView's parent is a SmartRefreshLayout; the margins
            // inset the list for the card style.
            SmartRefreshLayout.LayoutParams layoutParams = (SmartRefreshLayout.LayoutParams) mRecyclerView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.leftMargin = marginSize;
                layoutParams.rightMargin = marginSize;
                mRecyclerView.setLayoutParams(layoutParams);
            }
        }
        mEssayAdapter = new EssayAdapter(getActivity());
        mEssayAdapter.setIsCardStyle(isCardStyle);
        mEssayAdapter.setOnEssayItemClickListener(new BaseArticleViewHolder.OnEssayItemClickListener() {
            @Override
            public void onLikeClick(View v, EssayEntity e, boolean isLike, int position) {
                getPresenter().changeCommentLick(e.contentId, position, isLike);
            }

            @Override
            public void onOptionClick(View v, EssayEntity e, int position) {
            }

            @Override
            public void onCommentClick(View v, EssayEntity e, String comment, int position) {
                getPresenter().addComment(e.contentId, comment, position);
            }
        });
        // Only remembers the position; the removal or comment insertion happens later in onMessage
        // when the matching event arrives.
        mEssayAdapter.setOnCommentItemClickListener((v, data, position) -> {
            indexCommentPosition = position;
        });
        mRecyclerView.setAdapter(mEssayAdapter);
    }


    public void getData(int page) {
        if (sortType == -1) {
            sortType = AnniversaryHelper.getInstance().getSortType();
        }
        getPresenter().requestEssayData(topicId, tabId, sortType, page);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_community;
    }


    @Override
    public EssayPresenter initPresenter() {
        return new EssayPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isCreated) {
            getData(pageNum);
            isCreated = true;
        }
    }

    @Override
    public void getEssayData(EssayResponse.Entity data) {
        // Posted before the finished-page check, so listeners get code 4 even if the screen is
        // already closing.
        EventBus.getDefault().post(new CommunityEvent(4));
        if (CommonUtil.pageIsFinished(getActivity())) return;
        if (isRefreshing) {
            isRefreshing = false;
            showToast("已为你更新了内容");
            AnniversaryHelper.getInstance().refreshFinish();
        }
        if (data != null && data.list != null && data.list.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            // Flags each essay whose intro would reach the six-line limit, before the items reach
            // the adapter.
            for (EssayEntity essayEntity : data.list) {
                if (!TextUtils.isEmpty(essayEntity.contentIntro)) {
                    essayEntity.isShowCheckAll = calculateShowCheckAllText(getActivity(), essayEntity.contentIntro);
                } else {
                    essayEntity.isShowCheckAll = false;
                }
            }
            // Page 1 replaces the list and scrolls to the top after layout, via post; later pages
            // append.
            if (pageNum == 1) {
                mEssayAdapter.setData(data.list);
                mRecyclerView.post(() -> {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        mRecyclerView.scrollToPosition(0);
                    }
                });
            } else {
                mEssayAdapter.addData(data.list);
            }
        } else {
            if (pageNum == 1) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
        if (data != null) {
            // Compares loaded items against the server total, e.g. a total of 45 after two pages
            // of 20 gives 40 < 45, so more remain; after the third page, 45 < 45 is false.
            hasMoreData = mEssayAdapter.getItemCount() < data.total;
        } else {
            hasMoreData = false;
        }
        if (!hasMoreData) {
            mRefresh.setNoMoreData(true);
        }
        if (pageNum == 1) {
            mRefresh.finishRefresh();
        } else {
            mRefresh.finishLoadMore();
        }
    }

    /**
     * Recursively counts non-overlapping matches by cutting the string after each hit, e.g.
     * "a\nb\nc" with "\n" returns 2.
     */
    public int countStr(String str, String pattern, int count) {
        if (str.contains(pattern) && str.contains(pattern)) {
            return countStr(str.substring(str.indexOf(pattern) + pattern.length()), pattern, count + 1);
        }
        return count;
    }

    /**
     * Estimates the rendered line count as the text width over the available width plus the
     * newline count, rounded. For example, 2400px of text over a 1000px width with 2 newlines
     * gives 2.4 + 2 = 4.4, which rounds to 4, below 6, so the result is false.
     */
    private boolean calculateShowCheckAllText(Context context, String contentStr) {
        boolean isShowAll = true;
        final int LINE_COUNT = 6;
        TextPaint mPaint = new TextPaint();
        mPaint.setTextSize(context.getResources().getDimensionPixelSize(com.bravolin.material.R.dimen.lib_widgets_sp_15));
        StringBuilder stringBuilder = new StringBuilder(contentStr);
        int newRowCount = countStr(stringBuilder.toString(), "\n", 0);
        int paddingLeft = context.getResources().getDimensionPixelSize(com.bravolin.material.R.dimen.lib_widgets_dp_72);
        // The available width is the screen width minus the 72dp horizontal padding, measured at
        // the 15sp text size set above.
        int maxTextWidth = Utils.getScreenWidth() - paddingLeft;
        int lineNum = Math.round(mPaint.measureText(contentStr) / maxTextWidth + newRowCount);
        if (lineNum < LINE_COUNT) {
            isShowAll = false;
        }
        return isShowAll;
    }

    @Override
    public void getEssayDataErr(String msg) {
        EventBus.getDefault().post(new CommunityEvent(4));
        // A failed first page shows the empty view; a failed later page undoes the load-more
        // increment so the next attempt asks for the same page.
        if (pageNum == 1) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRefresh.finishRefresh();
        } else {
            pageNum--;
            mRefresh.finishLoadMore();
        }
        // A user refresh gets a fixed message; any other failure shows the presenter's message.
        if (isRefreshing) {
            isRefreshing = false;
            showToast("服务器异常");
            AnniversaryHelper.getInstance().refreshFinish();
        } else {
            showToast(msg);
        }
    }

    @Override
    public void addCommentSuccess(CommentResponse.Entity entity, int position) {
        mEssayAdapter.addItemComment(entity, position);
    }

    @Override
    public void changeLikeSuccess(boolean isLike, int position) {
        mEssayAdapter.changeLike(position, isLike);
    }

    @Override
    public void addCommentErr(int code, String msg, int position) {
        // Code 20 drops the essay at that position from the list, and the message is still shown
        // for every code.
        if (code == 20) {
            if (mEssayAdapter != null) {
                mEssayAdapter.remove(position);
            }
        }
        showToast(msg);
    }

    @Override
    public void changeLikeErr(int code, String msg, int position) {
        // For like failures, both the removal and the toast happen only for code 20.
        if (code == 20) {
            if (mEssayAdapter != null) {
                mEssayAdapter.remove(position);
                showToast(msg);
            }
        }
    }

    public void scrollToTop() {
        if (mRecyclerView != null && mEssayAdapter.getItemCount() > 0) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * With handleRefresh true, a second call while one is in flight is ignored; with false, it
     * reloads page 1 without the toast. Both re-read the sort from AnniversaryHelper.
     */
    public void refresh(boolean handleRefresh) {
        if (handleRefresh) {
            if (isRefreshing) {
                return;
            }
            isRefreshing = true;
        }
        sortType = AnniversaryHelper.getInstance().getSortType();
        pageNum = 1;
        getData(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommunityEvent event) {
        // Code 1 reloads page 1 with the current sortType and leaves isRefreshing alone.
        if (event.event == 1) {
            pageNum = 1;
            getData(pageNum);
        } else if (event.event == 2) {
            // The bound check and the contentId match keep a stale position from touching a
            // different essay after the list has changed.
            if (indexCommentPosition != -1 && indexCommentPosition < mEssayAdapter.getItemCount()) {
                if (TextUtils.equals(mEssayAdapter.data.get(indexCommentPosition).contentId, event.tag)) {
                    mEssayAdapter.remove(indexCommentPosition);
                    indexCommentPosition = -1;
                }
            }
        } else if (event.event == 3) {
            if (indexCommentPosition != -1 && indexCommentPosition < mEssayAdapter.getItemCount()) {
                if (TextUtils.equals(mEssayAdapter.data.get(indexCommentPosition).contentId, event.tag)) {
                    // For code 3, event.data must be a CommentListResponse.CommentData, which is
                    // copied field by field into the entity shape the adapter accepts.
                    CommentListResponse.CommentData data = (CommentListResponse.CommentData) event.data;
                    CommentResponse.Entity entity = new CommentResponse.Entity();
                    entity.userRegTime = data.userRegTime;
                    entity.commendId = data.idCode;
                    entity.nickname = data.nickname;
                    entity.headImage = data.headImage;
                    entity.comment = data.comment;
                    mEssayAdapter.addItemComment(entity, indexCommentPosition);
                    indexCommentPosition = -1;
                }
            }
        }

    }
}
