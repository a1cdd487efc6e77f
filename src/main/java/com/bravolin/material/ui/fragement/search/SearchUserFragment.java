/*
 * Shows a paged list of users that match a search keyword, optionally narrowed by a tag id list,
 * both read from the fragment arguments. initData and the error page's retry button request page 1
 * through the presenter, and scrolling to the bottom asks for the next page. Results arrive in
 * getSearchData as a JSON string and failures arrive in showNetErrorView. The shared fields
 * mPageNum, isLoadMoreData and firstLoadApi tell those callbacks whether the answer replaces the
 * list or is appended to it. Tapping a user opens that user's page and sends an analytics click
 * event.
 */
package com.bravolin.material.ui.fragement.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.buriedpoint.bean.EventExtendBean;
import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialSearchEntity;
import com.bravolin.material.model.search.SearchAssociateWord;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.model.search.SearchUserBean;
import com.bravolin.material.mvp.p.MaterialSearchNewPresenter;
import com.bravolin.material.mvp.v.MaterialSearchNewView;
import com.bravolin.material.ui.activity.MaterialSearchNewActivity;
import com.bravolin.material.ui.adapter.search.SearchUserAdapter;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;


public class SearchUserFragment extends BaseFragment<MaterialSearchNewPresenter> implements OnRefreshLoadMoreListener, MaterialSearchNewView, View.OnClickListener {

    private RecyclerView mRv_search_user;
    private SearchUserAdapter mSearchUserAdapter;
    private ErrorPageView mErrorPageView;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mRl_nomaterial;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * One-based page index sent with each request; onLoadMore raises it before asking, and
     * showNetErrorView lowers it again if that request fails.
     */
    private int mPageNum = 1;
    /**
     * True from onLoadMore until its response or error is handled; it decides between append and
     * replace, and whether an empty result means "no results" or "end of list".
     */
    private boolean isLoadMoreData =false;
    private String mKeyWord;
    private boolean firstLoadApi=true;
    private ImageView mStickIv;
    /**
     * Raw string from the arguments, attached to a request only when it is not empty.
     */
    private String tagIdList;

    @Override
    public void initView() {
        // Without arguments, mKeyWord and tagIdList stay null and the first request is sent with a
        // null keyword.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mKeyWord = arguments.getString("searchInfo");
            tagIdList = arguments.getString("tagIdList");
        }
        mStickIv = findView(R.id.stickIv);
        mStickIv.setOnClickListener(this);
        mErrorPageView = findView(R.id.errorPageView);
        // A retry from the error page always restarts from page 1.
        mErrorPageView.setOnRefreshClickListener(() -> {
            loadListApi(mKeyWord,true);
        });
        mRl_nomaterial = findView(R.id.rl_nomaterial);
        mRefreshLayout = findView(R.id.srl_search_user);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Pull-to-refresh is off, which is why onRefresh is empty; new pages come only from auto
        // load-more at the list bottom.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRv_search_user = findView(R.id.rv_search_user);
        mLinearLayoutManager = new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false);
        mRv_search_user.setLayoutManager(mLinearLayoutManager);
        mSearchUserAdapter = new SearchUserAdapter(getContext());
        mRv_search_user.setAdapter(mSearchUserAdapter);
        //显示置顶按钮
        RecyclerViewUtil.showStickIv(mRv_search_user, mStickIv);
        mSearchUserAdapter.setOnItemClickListener((view, position) -> {
            // These collect what goes to analytics: for the viewer's own entry, their stored
            // idCode and nickname; for anyone else, the entry's account id and nickname.
            long idCode = 0L;
            String nickName="";
            SearchUserBean.SearchUserDetail.ListBean listBean = mSearchUserAdapter.data.get(position);
            if (EmptyUtil.isEmpty(listBean)) {
                return;
            }
            // The user cached in shared preferences is compared by idCode to tell whether the
            // tapped entry is the viewer themself.
            UserInfoBean data = SPFactory.createUserSP().getCurrentUser();
            if (EmptyUtil.isNotEmpty(data)) {
                idCode = data.getIdCode();
                if (idCode == listBean.getIdCode()) {
                    //跳到个人首页
                    ARouter.getInstance().build("/material/minehomepage").navigation();
                    idCode = data.getIdCode();
                    nickName =  data.getNickName();
                }else {
                    // An entry with a positive account tag id opens the common channel page for
                    // that tag with an empty brand type, instead of a personal home page.
                    if (listBean.getAccountRelTagId()>0L){
                        ARouter.getInstance().build("/material/channel/common")
                                .withString("tagId", String.valueOf(listBean.getAccountRelTagId()))
                                .withString("brandType", "")
                                .navigation();
                    }else {
                        Postcard postcard = ARouter.getInstance().build("/material/otherhomepage");
                        postcard.withString("userId", String.valueOf(listBean.getAccountId()));
                        postcard.withString("idCode", String.valueOf(listBean.getIdCode()));
                        postcard.withString("userType", String.valueOf(listBean.getPublisherType()));
                        postcard.navigation();
                    }
                    idCode = listBean.getAccountId();
                    nickName = listBean.getNickName();
                }
            } else {
                if (listBean.getAccountRelTagId()>0L){
                    ARouter.getInstance().build("/material/channel/common")
                            .withString("tagId", String.valueOf(listBean.getAccountRelTagId()))
                            .withString("brandType", "")
                            .navigation();
                }else {
                    Postcard postcard = ARouter.getInstance().build("/material/otherhomepage");
                    postcard.withString("userId", String.valueOf(listBean.getAccountId()));
                    postcard.withString("idCode", String.valueOf(listBean.getIdCode()));
                    postcard.withString("userType", String.valueOf(listBean.getPublisherType()));
                    postcard.navigation();
                }
                idCode = listBean.getAccountId();
                nickName = listBean.getNickName();
            }
            // Reached on every path except an empty list item, so each navigation is followed by
            // one click event.
            sendEvent(idCode,nickName);
        });

    }

    /**
     * Sends the click only while the host is a MaterialSearchNewActivity whose page is not
     * finished; any exception is printed and swallowed so a tap never crashes.
     */
    private void sendEvent(long usId, String usNa) {
        try{
            if (CommonUtil.pageIsFinished(this)){
                return;
            }
            if ((getActivity() instanceof MaterialSearchNewActivity)){
                EventExtendBean bean = new EventExtendBean.Builder().userId(String.valueOf(usId)).userName(usNa).build();
                SecondEvent second_event = SecondEvent.MaterialLibrary_UsersList_ID;
                // This assigns a field on the shared enum constant, so the name stays set for
                // later uses of it; for user id 42 it becomes MaterialLibrary_UsersList_42.
                second_event.name="MaterialLibrary_UsersList_"+usId;
                MaterialSearchNewActivity activity = (MaterialSearchNewActivity) getActivity();
                CommEventAnalyze.clkEvent(activity.getPageBean(),activity.getOldPageBean(),second_event,bean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void initData() {
        loadListApi(mKeyWord,true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_search_user;
    }

    @Override
    public MaterialSearchNewPresenter initPresenter() {
        return new MaterialSearchNewPresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        firstLoadApi = false;
        isLoadMoreData = true;
        mPageNum++;
        loadListApi(mKeyWord,false);
    }

    /**
     * Public so the host can rerun the search with a new keyword; isRefresh true resets paging
     * flags to page 1 and scrolls to the top before asking.
     */
    public void loadListApi(String keyWord,boolean isRefresh){
        mKeyWord = keyWord;
        if (isRefresh) {
            isLoadMoreData = false;
            firstLoadApi = true;
            mPageNum = 1;
            setToTop();
        }
        MaterialSearchEntity pageEntity = new MaterialSearchEntity();
        pageEntity.setKeyWord(keyWord);
        pageEntity.setSearchTabEnum("4");
        pageEntity.setPageNum(String.valueOf(mPageNum));
        // Page size 20 matches the check in getSearchData that treats a shorter first page as the
        // last page.
        pageEntity.setPageSize(String.valueOf(20));
        MaterialSearchEntity.MaterialExtendQuery materialExtendQuery = new MaterialSearchEntity.MaterialExtendQuery();
        materialExtendQuery.setTagIdList(tagIdList);
        // The extend query is attached only when tag ids were given, so plain searches send none.
        if (EmptyUtil.isNotEmpty(tagIdList)) {
            pageEntity.setMaterialExtendQuery(materialExtendQuery);
        }
        getPresenter().getSearch(pageEntity);
    }


    @Override
    public void getSearchData(String response) {
        // Stays empty when the JSON is empty, has no data object, or has an empty list.
        List<SearchUserBean.SearchUserDetail.ListBean> userList =new ArrayList<>();
        if (mErrorPageView!=null){
            mErrorPageView.hideErrorPageView();
        }
        AbmLogger.e("1111111111 用户","关键字： "+mKeyWord+ "  接口请求： "+ response);
        Gson gson = new Gson();
        // Gson returns null for null or empty input, which the check below covers.
        SearchUserBean searchUserBean = gson.fromJson(response, SearchUserBean.class);
        if (EmptyUtil.isNotEmpty(searchUserBean)) {
            List<SearchUserBean.SearchUserDetail.ListBean> list = searchUserBean.getData() == null ? null : searchUserBean.getData().getList();
            if (EmptyUtil.isNotEmpty(list)) {
                userList.addAll(list);
            }
        }
        // 没有数据展示 noDataView，有数据展示 recyclerView
        if (EmptyUtil.isEmpty(userList) && !isLoadMoreData) {
            mRefreshLayout.setVisibility(View.GONE);
            mRl_nomaterial.setVisibility(View.VISIBLE);
            mRefreshLayout.setNoMoreData(true);
        } else if (EmptyUtil.isNotEmpty(userList)) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRv_search_user.setVisibility(View.VISIBLE);
            mRl_nomaterial.setVisibility(View.GONE);
            mRefreshLayout.setNoMoreData(false);
            // Appended pages go through addData; a first page replaces the adapter contents and
            // redraws everything.
            if (isLoadMoreData) {
                mSearchUserAdapter.addData(userList);
            } else {
                mSearchUserAdapter.setData(userList);
                mSearchUserAdapter.notifyDataSetChanged();
                // For example, a first page of 12 users marks the footer as no more data at once,
                // while exactly 20 leaves load-more on.
                if (userList.size()<20 && null != mRefreshLayout){
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }
        // Ends a load-more. A non-empty page only finishes the footer, even when it is short; the
        // next request then returns empty and shows no more data. For 45 users, pages of 20, 20
        // and 5 load, then page 4 is empty and ends the list. If the adapter is still empty,
        // load-more is switched off instead.
        if (null != mRefreshLayout && isLoadMoreData) {
            isLoadMoreData = false;
            if (EmptyUtil.isEmpty(userList)) {
                mRefreshLayout.setEnableLoadMore(true);
                if(mSearchUserAdapter.getItemCount() < 1){
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setEnableLoadMore(false);
                }else {
                    isLoadMoreData = false;
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void showNetErrorView(String errorEntity, String type) {
        if (mRefreshLayout!=null){
            mRefreshLayout.finishLoadMore();
        }
        // Rolling the page back makes the next scroll ask again for the page that failed rather
        // than skipping it.
        if (isLoadMoreData) {
            mPageNum--;
            isLoadMoreData = false;
        }
        // The error page shows only while firstLoadApi is true. onLoadMore clears it and a refresh
        // sets it back, so after a load-more a failure only closes the footer and the shown list
        // stays.
        if (mErrorPageView!=null&&firstLoadApi){
            mErrorPageView.setErrorType(type,errorEntity);
            mErrorPageView.showErrorPageView();
        }
    }

    /**
     * Never called while refresh stays disabled in initView.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onClick(View v) {
        if (R.id.stickIv == v.getId()) {
            setToTop();
        }
    }

    /**
     * Used by the stick button and by every refreshing load, so a new search always starts at the
     * first row with the footer closed.
     */
    private void setToTop() {
        if (mRv_search_user != null) {
            mRv_search_user.scrollToPosition(0);
            if (mRefreshLayout!=null){
                mRefreshLayout.closeHeaderOrFooter();
            }

        }
    }

    /**
     * This fragment only uses the search result and error callbacks of the view interface; the
     * keyword, associate word and hot word callbacks do nothing here.
     */
    @Override
    public void getSearchKeyword(String response) {

    }

    @Override
    public void getAssociateWord(List<SearchAssociateWord.DataBean> list) {

    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> data) {

    }

}
