/*
 * Lists the user's collection folders and lets them add, rename, delete and open one, all through
 * MaterialMineCollectPresenter. initData creates the adapter, stores the presenter in mPresenter
 * and asks for the list, and getCollectByUser or showNetErrorView then draws the result. Add and
 * rename share one popup built in showEditCollect, and mPopupView keeps it so the server-response
 * callbacks can close it and reload the list. Delete confirms in a popup, then removes the row
 * locally once deleteFavoriteSuccess reports the position. Opening a folder starts CollectActivity
 * for a result, and a returned result code of 100 reloads the list. setAppBar must be called
 * before initView for the add button to follow the app bar.
 */
package com.bravolin.material.ui.fragement.minecollect;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.R;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.collect.SelectCollectBean;
import com.bravolin.material.model.search.PublishCollectListEntity;
import com.bravolin.material.mvp.p.MaterialMineCollectPresenter;
import com.bravolin.material.mvp.v.MaterialMineCollectView;
import com.bravolin.material.ui.activity.CollectActivity;
import com.bravolin.material.ui.adapter.mine.MineCollectAdapter;
import com.bravolin.material.ui.dialog.AddCollectCustomPopup;
import com.bravolin.material.ui.dialog.DeleteCustomPopup;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectFavoriteFragment extends BaseFragment<MaterialMineCollectPresenter> implements MaterialMineCollectView, View.OnClickListener {
    private MineCollectAdapter mineCollectAdapter;
    private RecyclerView rv_MineCollect;
    private AppBarLayout mApp_bar;
    /**
     * Kept in a field so onDestroyView can unregister the same instance from the app bar.
     */
    private AppBarLayout.OnOffsetChangedListener mOffsetChangedListener;
    private LinearLayout mLl_addcollect, ll_mineCollectEmpty;
    /**
     * The popup currently shown by showEditCollect; only a non-null value lets a successful add or
     * rename dismiss it and reload.
     */
    private BasePopupView mPopupView;
    /**
     * The folder chosen for renaming; showEditCollect reads its lock state and
     * initAmendPublishCollect reads its id.
     */
    private SelectCollectBean selectCollectBean;
    private ErrorPageView mErrorPageView;
    private NestedScrollView mNestedScrollView;
    /**
     * Set to false by loadListApi and to true once each request is issued; showNetErrorView uses
     * it to decide whether a failure shows the error page.
     */
    private boolean firstLoadApi = true;
    /**
     * Holds this instance's presenter. onDestroy clears it, which is why most uses check for null
     * first.
     */
    private MaterialMineCollectPresenter mPresenter;
    /**
     * Distinguishes the two popup modes; showEditCollect and the popup's finish listener compare
     * against them.
     */
    private final int ADDCOLEECTTYPE = 1, RENAMECOLEECTTYPE = 2;

    public void setAppBar(AppBarLayout mApp_bar) {
        this.mApp_bar = mApp_bar;
    }

    @Override
    public void initView() {
        mNestedScrollView = findView(R.id.nScrollView);
        mErrorPageView = findView(R.id.errorPageView);
        mErrorPageView.setOnRefreshClickListener(() -> {
            loadListApi();
            firstLoadApi = true;
        });
        rv_MineCollect = findView(R.id.rv_MineCollect);
        ll_mineCollectEmpty = findView(R.id.ll_mineCollectEmpty);
        rv_MineCollect.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mLl_addcollect = findView(R.id.ll_addcollect);
        mLl_addcollect.setOnClickListener(this);
        // Without an app bar passed in beforehand, no listener is added and the add button keeps
        // its layout margin.
        if (EmptyUtil.isNotEmpty(mApp_bar)) {
            mOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    AbmLogger.e("11111111111 ", " 移动的距离： " + verticalOffset);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLl_addcollect.getLayoutParams();
                    // The margin equals the part of the app bar still left to scroll away. With a
                    // total range of 240 and an offset of -90 the margin is 150, and when fully
                    // collapsed at -240 it is 0.
                    layoutParams.bottomMargin = appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset);
                    mLl_addcollect.setLayoutParams(layoutParams);
                }
            };
            mApp_bar.addOnOffsetChangedListener(mOffsetChangedListener);
        }
    }

    @Override
    public void initData() {
        // The adapter is created here rather than in initView, so it exists only after initData
        // has run; getCollectByUser and deleteFavoriteSuccess rely on it.
        mineCollectAdapter = new MineCollectAdapter(getContext(), new MineCollectAdapter.ICollectOperate() {
            @Override
            public void rename(SelectCollectBean selectCollectBean, int position) {
                // A folder whose userId is 0 gets only a toast; rename and delete are both refused
                // for it.
                if (selectCollectBean != null && selectCollectBean.getUserId() == 0) {
                    showToast("此为系统收藏夹，暂不支持操作");
                } else {
                    renameCollectData(selectCollectBean);
                }
            }

            @Override
            public void delete(SelectCollectBean selectCollectBean, int position) {
                if (selectCollectBean != null && selectCollectBean.getUserId() == 0) {
                    showToast("此为系统收藏夹，暂不支持操作");
                    return;
                }
                // The request runs only after the user confirms. It carries the folder's id and
                // name and passes the adapter position through, so deleteFavoriteSuccess can
                // remove that row.
                DeleteCustomPopup deleteCustomPopup = new DeleteCustomPopup(getContext(), (view, position1) -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("materialCollectId", String.valueOf(selectCollectBean.getId()));
                    params.put("materialCollectName", String.valueOf(selectCollectBean.getName()));
                    mPresenter.deleteByMaterialCollectId(params, position);
                });
                deleteCustomPopup.setTipContent("确定要删除此收藏夹吗？");
                deleteCustomPopup.show();
            }
        });
        rv_MineCollect.setAdapter(mineCollectAdapter);
        mineCollectAdapter.setCollectNextClickListener(selectCollectBean -> {
            Intent intent = new Intent(getContext(), CollectActivity.class);
            intent.putExtra("materialCollectId", String.valueOf(selectCollectBean.getId()));
            intent.putExtra("materialCollectName", selectCollectBean.getName());
            intent.putExtra("materialCollectNum", selectCollectBean.getNum());
            intent.putExtra("materialType", "mineCollect");
            // Started from the activity with request code 200; onActivityResult below reloads when
            // result code 100 comes back with data.
            getActivity().startActivityForResult(intent, 200);
        });
        // The presenter is cached here, so any mPresenter use before initData sees null.
        mPresenter = getPresenter();
        mPresenter.getCollectByUserAll();
        firstLoadApi = true;
    }

    /**
     * Used by the error page's retry; the click handler then sets firstLoadApi back to true after
     * issuing the request.
     */
    public void loadListApi() {
        firstLoadApi = false;
        if (mPresenter != null) {
            mPresenter.getCollectByUserAll();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_collect_favorite;
    }

    @Override
    public MaterialMineCollectPresenter initPresenter() {
        return new MaterialMineCollectPresenter(this);
    }

    /**
     * An absent response shows the empty view without touching the adapter. An empty list is still
     * passed to the adapter, so stale rows are cleared.
     */
    @Override
    public void getCollectByUser(CollectListBean collectListBean) {
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
            mNestedScrollView.setVisibility(View.GONE);
        }
        if (EmptyUtil.isEmpty(collectListBean)) {
            ll_mineCollectEmpty.setVisibility(View.VISIBLE);
            return;
        }
        List<SelectCollectBean> data = collectListBean.getData();
        if (EmptyUtil.isNotEmpty(data)) {
            // INVISIBLE hides the empty view but keeps its space in the layout.
            ll_mineCollectEmpty.setVisibility(View.INVISIBLE);
            mineCollectAdapter.setData(data);
        } else {
            ll_mineCollectEmpty.setVisibility(View.VISIBLE);
            mineCollectAdapter.setData(data);
        }
    }

    @Override
    public void showNetErrorView(String msg, String type) {
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(type, msg);
            mErrorPageView.showErrorPageView();
            mNestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A code of 0 means the folder was created: the popup is closed and the list requested again,
     * and both steps are skipped when no popup is recorded. Any other code shows the server's msg,
     * and unparsable JSON shows a generic error toast.
     */
    @Override
    public void addPublishCollectList(String msg) {
        AbmLogger.e("接口请求 ", " 我的发布 添加收藏夹： " + msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                //添加成功
                if (mPopupView != null) {
                    mPopupView.dismiss();
                    refreshCollectListData();
                }
            } else {
                String serverMsg = jsonObject.getString("msg");
                showToast(serverMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("服务器异常");
        }
    }

    private void refreshCollectListData() {
        if (mPresenter != null) {
            mPresenter.getCollectByUserAll();
        }
    }

    private void renameCollectData(SelectCollectBean selectCollectBean) {
        this.selectCollectBean = selectCollectBean;
        showEditCollect(RENAMECOLEECTTYPE, selectCollectBean.getName());
    }

    /**
     * Same code handling as addPublishCollectList, and the list is also requested once more after
     * the branch, whatever the result.
     */
    @Override
    public void amendPublishCollectList(String msg) {
        AbmLogger.e("接口请求 ", " 我的发布 修改收藏夹： " + msg);
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                //修改成功
                if (mPopupView != null) {
                    mPopupView.dismiss();
                    refreshCollectListData();
                }
            } else {
                String serverMsg = jsonObject.getString("msg");
                showToast(serverMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showToast("服务器异常");
        }
        mPresenter.getCollectByUserAll();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_addcollect) {
            showEditCollect(ADDCOLEECTTYPE, "");
        }
    }

    /**
     * Add mode starts unlocked with an empty name. Rename mode fills in the current name and takes
     * the lock state from selectCollectBean when one is set.
     */
    private void showEditCollect(final int type, String collectName) {
        AddCollectCustomPopup mAddCollectCustomPopup;
        if (type == ADDCOLEECTTYPE) {
            mAddCollectCustomPopup = new AddCollectCustomPopup(getContext(),
                    type);
            mAddCollectCustomPopup.setIsLock(false);
        } else {
            mAddCollectCustomPopup = new AddCollectCustomPopup(getContext(), collectName, type);
            if (selectCollectBean != null) {
                mAddCollectCustomPopup.setIsLock(selectCollectBean.isLock());
            }
        }
        mAddCollectCustomPopup.setOnFinishCollectListener((type1, collectName1, collectIndex, isLock) -> {
            // The third listener argument picks the path: the add constant creates a folder, and
            // any other value renames selectCollectBean.
            if (collectIndex == ADDCOLEECTTYPE) {
                initAddPublishCollect(type1, collectName1, isLock);
            } else {
                initAmendPublishCollect(collectName1, isLock);
            }
        });
        // Touching outside and dragging are disabled, so the popup closes only from its own
        // controls or from a successful server response.
        mPopupView = new XPopup.Builder(getContext())
                .dismissOnTouchOutside(false)
                .enableDrag(false)
                .autoOpenSoftInput(true).asCustom(mAddCollectCustomPopup).show();
    }

    private void initAmendPublishCollect(String collectName, boolean isLock) {
        // Nothing is sent when no folder was chosen for renaming.
        if (selectCollectBean != null) {
            long id = selectCollectBean.getId();
            AbmLogger.e("收藏夹列表重命名：", " id: " + id + " name: " + collectName);
            PublishCollectListEntity publishCollectListEntity = new PublishCollectListEntity();
            publishCollectListEntity.setId(String.valueOf(id));
            publishCollectListEntity.setName(collectName);
            publishCollectListEntity.setLock(isLock);
            if (mPresenter != null) {
                mPresenter.amendPublishCollectList(publishCollectListEntity);
            }
        }
    }

    private void initAddPublishCollect(int type, String collectName, boolean isLock) {
        PublishCollectListEntity publishCollectListEntity = new PublishCollectListEntity();
        publishCollectListEntity.setName(collectName);
        publishCollectListEntity.setLock(isLock);
        mPresenter.addPublishCollectList(publishCollectListEntity);
    }

    /**
     * Removes the row from the adapter's own list and notifies only that position. It posts a
     * MessageEvent with true and shows the empty view when the last folder has gone.
     */
    @Override
    public void deleteFavoriteSuccess(int position) {
        List<SelectCollectBean> selectCollectBeanList1 = mineCollectAdapter.getData();
        if (selectCollectBeanList1 != null) {
            selectCollectBeanList1.remove(position);
            mineCollectAdapter.notifyItemRemoved(position);
            EventBus.getDefault().post(new MessageEvent(true));
            if (EmptyUtil.isEmpty(selectCollectBeanList1)) {
                ll_mineCollectEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getFavoriteError() {
        ll_mineCollectEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A null data intent is ignored even when the result code is 100.
            if (resultCode == 100) {
                AbmLogger.e("接口返回 ", " 11111111111111111");
                refreshCollectListData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener from the app bar, which is held outside this fragment's view,
        // then clears the field so a repeated call does nothing.
        if (mApp_bar != null && mOffsetChangedListener != null) {
            mApp_bar.removeOnOffsetChangedListener(mOffsetChangedListener);
            mOffsetChangedListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy; later callbacks that null-check mPresenter then skip
        // their requests.
        mPresenter = null;
    }
}
