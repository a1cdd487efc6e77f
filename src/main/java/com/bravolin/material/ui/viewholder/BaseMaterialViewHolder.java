/*
 * Serves as the shared base view holder for material list rows. It binds the share, collect and
 * special-topic views and a nested vertical goods list, and turns taps on them into routing calls,
 * collect requests and analytics events. A caller must attach a MaterialBean through
 * setMaterialBean before taps arrive, because the click handlers read mBean directly. Collect
 * results come back through popup callbacks, which update the icon and label, notify the optional
 * adapter and cancel listeners, and post EventBus events. The share methods build an InParamConfig
 * and open a share dialog. When the material has goods, they first fetch poster data for the first
 * goods entry and show a loading dialog around that fetch.
 */
package com.bravolin.material.ui.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.bean.GoodShareMergeData;
import com.bravolin.base.callback.PosterInfoListener;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.event.HomePageEvent;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.ui.activity.AllTopicActivity;
import com.bravolin.material.ui.activity.BrandAggregationActivity;
import com.bravolin.material.ui.activity.FaddishActivity;
import com.bravolin.material.ui.activity.GambitActivity;
import com.bravolin.material.ui.activity.MaterialSearchNewActivity;
import com.bravolin.material.ui.activity.MaterialSearchNewDetailActivity;
import com.bravolin.material.ui.activity.TopicActivity;
import com.bravolin.material.ui.activity.channel.BrandMaterialActivity;
import com.bravolin.material.ui.adapter.CommodityAdapter;
import com.bravolin.material.ui.dialog.CollectCustomPopup;
import com.bravolin.material.ui.dialog.SharePosterPopup;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.router.RouterHelper;
import com.bravolin.sharedialog.ShareDialogManager;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.sharewidget.bean.MiniProgramBean;
import com.dalverix.library.toast.ToastUtils;
import com.alibaba.android.arouter.utils.TextUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 素材库上部分公共View
 */
public abstract class BaseMaterialViewHolder extends ViewHolder implements View.OnClickListener {

    /**
     * Log tag used by sendEventByCollect.
     */
    private static final String TAG = "BaseMaterialViewHolder";

    /**
     * These are filled in the constructor from itemView. Only clMaterialSpecial is null-checked
     * before use, so the others are assumed to exist in every row layout that uses this holder.
     */
    public ImageView iv_collect;
    public TextView tv_collect;
    public LinearLayout ll_shareHot;
    public TextView tv_share_num;
    public RelativeLayout rl_collect;
    public RelativeLayout rl_recycler_bottom;
    public TextView tv_notpass_reason;
    public LinearLayout fl_notpass;
    public FrameLayout fl_re_edit;
    public RelativeLayout rl_commodity;
    public RecyclerView rv_commodity;
    public ConstraintLayout clMaterialSpecial;
    public ImageView ivSpecialIcon;
    public TextView tvSpecialTitle;

    /**
     * Holds the current row data, set by setMaterialBean and read by every click handler. Its
     * collect flag is changed in place when a collect or cancel succeeds, so the row keeps the new
     * state.
     */
    protected MaterialBean mBean;

    /**
     * Each share call resets this from whether the material has goods. The poster callbacks read
     * the field when they run.
     */
    private boolean isHasSharePoster = false;

    /**
     * The Activity passed in is used for routing and dialogs and for the instanceof checks in
     * sendEventByCollect and gatherData. getPageEvent looks at the top of the UI stack instead.
     */
    protected Activity mContext;
    public ImageView mMoreIv;
    public IMaterialOperateCallback mMaterialOperateCallback; //处理点击操作
    /**
     * These flags have no effect inside this class. isHeaderImageCheck returns
     * mIsNotHeaderImageCheck exactly as setNotHeaderImageCheck stored it.
     */
    private boolean mIsNotHeaderImageCheck; //header头是否被选中
    private boolean isNotGambitCheck;

    /**
     * 商品列表adapter
     */
    public CommodityAdapter commodityAdapter;
    /**
     * Created once per holder and bound to rv_commodity in the constructor.
     */
    private final LinearLayoutManager mLinearLayoutManager;
    //收藏取消回调
    public OnCancelCollectListener mOnCancelCollectListener;
    /**
     * The holder keeps at most one loading dialog. showDialog replaces it, and dismissDialog
     * resets it to null, so a second dismiss does nothing.
     */
    private BaseLoadDialog loadingDialog;
    /**
     * runShareMorePic passes its work through this manager's storagePermissionIntercept.
     */
    protected PermissionManager permissionManager;

    /**
     * 刷新adapter
     */
    private MaterialAdapterNotifyListener materialAdapterNotifyListener;


    /**
     * Looks up all views, configures the nested goods list with a layout manager, divider and
     * adapter, and registers this holder as click listener for the share row, the collect area
     * and, when present, the special-topic block.
     */
    public BaseMaterialViewHolder(Activity context, View itemView) {
        super(itemView);
        this.mContext = context;
        // The field is declared here with no initializer, so the check is always true and each
        // holder builds its own manager.
        if (permissionManager == null) {
            permissionManager = new PermissionManager(mContext);
        }

        iv_collect = itemView.findViewById(R.id.iv_collect);
        tv_collect = itemView.findViewById(R.id.tv_collect);
        ll_shareHot = itemView.findViewById(R.id.ll_shareHot);
        tv_share_num = itemView.findViewById(R.id.tv_share_num);
        rl_collect = itemView.findViewById(R.id.rl_collect);
        rl_recycler_bottom = itemView.findViewById(R.id.rl_recycler_bottom);
        tv_notpass_reason = itemView.findViewById(R.id.tv_notpass_reason);
        fl_notpass = itemView.findViewById(R.id.fl_notpass);
        fl_re_edit = itemView.findViewById(R.id.fl_re_edit);
        rl_commodity = itemView.findViewById(R.id.rl_commodity);
        rv_commodity = itemView.findViewById(R.id.rv_commodity);
        mLinearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv_commodity.setLayoutManager(mLinearLayoutManager);

        clMaterialSpecial = itemView.findViewById(R.id.cl_material_special);
        ivSpecialIcon = itemView.findViewById(R.id.iv_special_icon);
        tvSpecialTitle = itemView.findViewById(R.id.tv_special_title);
        if (clMaterialSpecial != null) {
            clMaterialSpecial.setOnClickListener(this);
        }

        // The divider uses the 12dp dimension and the white color resource, and hides the line
        // after the last goods row.
        MaterialDivideLine materialDivideLine = new MaterialDivideLine(mContext,
                0,
                (int) mContext.getResources().getDimension(R.dimen.lib_widgets_dp_12),
                mContext.getResources().getColor(R.color.module_material_white));
        materialDivideLine.setHideLastLine(true);
        rv_commodity.addItemDecoration(materialDivideLine);
        rv_commodity.setFocusableInTouchMode(false);
        rv_commodity.requestFocus();

        commodityAdapter = new CommodityAdapter(context);
        rv_commodity.setAdapter(commodityAdapter);
        // The tapped position indexes mBean's goods list, so the adapter rows must follow that
        // list's order. Taps before a bean with goods is set are ignored.
        commodityAdapter.setOnItemClickListener((view, postion) -> {
            if (mBean != null && EmptyUtil.isNotEmpty(mBean.getGoodsList())) {
                MaterialBean.GoodsListBean goodsListBean = mBean.getGoodsList().get(postion);
                // The goods-info route is built from the goods id. For example, a goods id of 42
                // gives a route ending in spuId=42.
                String link = "wap-abm://v3/goods-info?fullScreen=1&spuId=" + goodsListBean.getGoodsId();
                RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(mContext, link);
                //**素材库 商品详情被点击**
                Map<String, String> params = new HashMap<>();
                params.put("apm", mBean.getApm());
                params.put("type", "商品spu_id");
                params.put("id", String.valueOf(goodsListBean.getGoodsId()));
                // The page event comes from getPageEvent and is null when the UI stack has no
                // activity.
                MaterialBPointAgent.onEvent(getPageEvent(), MaterialEvent.ABM_000163, params);
            }
        });

        ll_shareHot.setOnClickListener(this);
        rl_collect.setOnClickListener(this);
    }


    /**
     * Stores the bean, even a null one, but only toggles the share row when the bean is non-null.
     * With a null bean the previous visibility stays.
     */
    public void setMaterialBean(MaterialBean materialBean) {
        this.mBean = materialBean;

        if (materialBean != null) {
            // Only the value 1 shows the share row; 0, 2 or any other value hides it.
            if (materialBean.getIsShare() == 1) {
                ll_shareHot.setVisibility(View.VISIBLE);
            } else {
                ll_shareHot.setVisibility(View.GONE);
            }
        }
    }

    public boolean isHeaderImageCheck() {
        return mIsNotHeaderImageCheck;
    }

    public void setNotHeaderImageCheck(boolean mIsNotHeaderImageCheck) {
        this.mIsNotHeaderImageCheck = mIsNotHeaderImageCheck;
    }

    public boolean isGambitCheck() {
        return isNotGambitCheck;
    }

    public void setGambitCheck(boolean mIsGambitCheck) {
        this.isNotGambitCheck = mIsGambitCheck;
    }

    /**
     * Dispatches on the clicked view's id. Ids that match no branch are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opens the first goods entry only and, unlike item taps in the nested list, sends no
        // analytics event.
        if (id == R.id.rl_commodity) {
            if (mBean != null && EmptyUtil.isNotEmpty(mBean.getGoodsList())) {
                String linkUrl = "wap-abm://v3/goods-info?fullScreen=1&spuId="
                        + mBean.getGoodsList().get(0).getGoodsId();
                CRouterHelper.getInstance().findMultipleIntentProvider().executeIntent(mContext,
                        linkUrl);
            }
        } else if (id == R.id.cl_material_special) {
            // 专题
            if (EmptyUtil.isNotEmpty(mBean)) {
                // Routes to the associate info's jump url and records the subject id under
                // ABM_000164. Nothing happens when the bean has no associate info.
                MaterialBean.AssociateInfo associateInfo = mBean.getAssociateInfo();
                if (EmptyUtil.isNotEmpty(associateInfo)) {
                    String url = associateInfo.getJumpUrl();
                    RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(mContext, url);
                    //**素材库 专题被点击**
                    Map<String, String> params = new HashMap<>();
                    params.put("apm", mBean.getApm());
                    params.put("type", "专题");
                    params.put("id", String.valueOf(associateInfo.getSubjectId()));
                    MaterialBPointAgent.onEvent(getPageEvent(), MaterialEvent.ABM_000164, params);
                }
            }
        } else if (id == R.id.rl_collect) {
            // This branch assumes mBean has been set, because it is read here without a null
            // check.
            LogUtils.e("点击收藏： ", " materialId: " + mBean.getMaterialId());
            // The popup is built on both paths. Its constructor callback handles only a successful
            // collect: it marks the bean collected, switches to the selected icon and grey label,
            // and asks the adapter listener to refresh.
            CollectCustomPopup collectCustomPopup = new CollectCustomPopup(mContext, mBean.getMaterialId(), success -> {
                if (success) {
                    mBean.setIsCollect(1);
                    iv_collect.setImageResource(R.drawable.home_collection_select);
                    tv_collect.setText("已收藏");
                    tv_collect.setTextColor(ContextCompat.getColor(mContext, R.color.module_material_base_999999));
                    if (null != materialAdapterNotifyListener) {
                        materialAdapterNotifyListener.notifyAdapter();
                    }
                }
            });
            //**素材库 收藏按钮被点击**
            String status = "收藏";
            // The status label is fixed before any request is made, so the analytics below records
            // the action attempted, not whether it succeeded.
            if (mBean.getIsCollect() == 1) {
                //取消收藏
                status = "取消收藏";
                // Cancelling never shows the popup. The cancel request is issued first and the
                // result listener is registered right after.
                collectCustomPopup.cancleCollect(mBean.getMaterialId());
                collectCustomPopup.setOncancleCollectListener((success, msg) -> {
                    if (success) {
                        mBean.setIsCollect(0);
                        iv_collect.setImageResource(R.drawable.home_collection_normal);
                        tv_collect.setText("收藏");
                        tv_collect.setTextColor(ContextCompat.getColor(mContext, R.color.module_material_base_111111));
                        ToastUtils.show("已取消收藏");
                        if (null != mOnCancelCollectListener) {
                            // getLayoutPosition gives the row's current position, so the listener
                            // can remove or refresh the right row.
                            mOnCancelCollectListener.onCancelCollect(getLayoutPosition());
                        }
                        // Posts a HomePageEvent after a successful cancel.
                        EventBus.getDefault().post(new HomePageEvent());
                    }
                });
            } else {
                // Collecting loads the popup's data and then shows it from the bottom. It cannot
                // be dismissed by an outside tap or a drag, and it does not open the soft
                // keyboard.
                collectCustomPopup.initData();
                new XPopup.Builder(mContext)
                        .dismissOnTouchOutside(false)
                        .enableDrag(false)
                        .popupAnimation(PopupAnimation.TranslateAlphaFromBottom)
                        .autoOpenSoftInput(false)
                        .moveUpToKeyboard(false)
                        .asCustom(collectCustomPopup)
                        .show();
                if (EmptyUtil.isNotEmpty(mBean)) {
                    // Action type 3 marks a collect. The id lets receivers find the same material.
                    sendEventByCollect(3, mBean.getMaterialId());
                }
            }
            // Both the collect and the cancel path reach this event, with the apm and the status
            // chosen above.
            Map<String, String> params = new HashMap<>();
            params.put("apm", mBean.getApm());
            params.put("status", status); //收藏/取消收藏
            MaterialBPointAgent.onEvent(getPageEvent(), MaterialEvent.ABM_137, params);
        }
    }


    /**
     * Maps the activity on top of the UI stack to a page event for analytics. The first matching
     * instanceof check wins, and any unlisted activity, such as TopicActivity, gets the home
     * value. Returns null only when the stack has no activity.
     */
    private MaterialPageEvent getPageEvent() {
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        if (lastActivity != null) {
            if (lastActivity instanceof BrandMaterialActivity) {
                return MaterialPageEvent.MATERIALLIBRARY_TAG; //素材库-标签/品牌 落地页
            } else if (lastActivity instanceof FaddishActivity) {
                return MaterialPageEvent.MATERIALLIBRARY_GOODSDETAIL; //素材库-商品落地页
            } else if (lastActivity instanceof BrandAggregationActivity) {
                return MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL; //素材库-品牌流聚合页
            } else if (lastActivity instanceof GambitActivity) {
                return MaterialPageEvent.MATERIALLIBRARY_CONVERSATION; //素材库-话题列表
            } else if (lastActivity instanceof MaterialSearchNewDetailActivity) {
                return MaterialPageEvent.MATERIALLIBRARY_SEARCH; //素材库-搜索页
            } else if (lastActivity instanceof AllTopicActivity) {
                return MaterialPageEvent.ABM_MATERIALLIBRARY_TOPICLIST; //素材库-主题流列表
            } else {
                return MaterialPageEvent.ABM_MATERIALLIBRARY; //素材库-首页
            }
        }
        return null;
    }


    /**
     * The first parameter becomes the event's actionType. msgBool is false when mContext is one of
     * the listed material pages and true on any other page. For example, a TopicActivity context
     * posts false, and an unlisted activity posts true.
     */
    private void sendEventByCollect(int position, long msgLong) {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.actionType = position;
        messageEvent.msgL = msgLong;
        if (mContext instanceof BrandMaterialActivity || mContext instanceof FaddishActivity) {
            // 从品牌标签详情页面 - 品牌标签素材 收藏
            messageEvent.msgBool = false;
        } else if (mContext instanceof MaterialSearchNewActivity) {
            // 从素材搜索详情页面 - 素材搜索 收藏
            messageEvent.msgBool = false;
        } else if (mContext instanceof GambitActivity) {
            // 从话题页面模块下的素材 收藏
            messageEvent.msgBool = false;
        } else if (mContext instanceof TopicActivity || mContext instanceof AllTopicActivity) {
            // 从主题列表模块下的素材 收藏
            messageEvent.msgBool = false;
        } else {
            // 其他页面
            messageEvent.msgBool = true;
        }
        AbmLogger.d(TAG, "是否向主页面发送事件 = " + messageEvent.msgBool);
        EventBus.getDefault().post(messageEvent);
    }


    /**
     * Stores the owner's operate callback in the public field.
     */
    public void setMaterialOperateCallback(IMaterialOperateCallback materialOperateCallback) {
        this.mMaterialOperateCallback = materialOperateCallback;
    }

    /**
     * Registers the listener called after a successful cancel of a collect.
     */
    public void setOnCancelCollectListener(OnCancelCollectListener onCancelCollectListener) {
        this.mOnCancelCollectListener = onCancelCollectListener;
    }


    /**
     * Registers the listener called after a successful collect.
     */
    public void setMaterialAdapterNotifyListener(MaterialAdapterNotifyListener materialAdapterNotifyListener) {
        this.materialAdapterNotifyListener = materialAdapterNotifyListener;
    }

    /**
     * 取消收藏
     */
    public interface OnCancelCollectListener {
        /**
         * Receives the holder's layout position at the moment the cancel succeeded.
         */
        void onCancelCollect(int position);
    }

    /**
     * 响应adapter刷新
     */
    public interface MaterialAdapterNotifyListener {
        /**
         * Called only after a collect succeeds, so the owner can refresh its adapter.
         */
        void notifyAdapter();
    }

    /**
     * 分享，收藏处理操作
     */
    public interface IMaterialOperateCallback {

        /**
         * The type value and the params keys are left to the implementer.
         */
        void shareAbout(Map<String, String> params, int type);
    }

    /**
     * 多图分享
     */
    public void runShareMorePic(MaterialBean materialBean, boolean isWords) {
        // The whole share runs inside the callback given to storagePermissionIntercept, so the
        // PermissionManager decides whether and when it runs.
        permissionManager.storagePermissionIntercept(() -> {
            // A null bean or an empty image list shows a toast and stops before any dialog opens.
            if (EmptyUtil.isEmpty(materialBean) || EmptyUtil.isEmpty(materialBean.getImageUrls())) {
                ToastUtils.show("图片异常");
                return;
            }
            // Material with goods takes the poster path; without goods it goes straight to the
            // share dialog.
            isHasSharePoster = EmptyUtil.isNotEmpty(materialBean.getGoodsList());
            List<MaterialImgBean> imgs = materialBean.getImageUrls();
            List<String> shareBeanList = new ArrayList<>();
            // Keeps the image order. For example, three images give three URLs in the same order.
            for (int i = 0; i < imgs.size(); i++) {
                shareBeanList.add(imgs.get(i).getUrl());
            }

            if (isHasSharePoster) {
                // Clears any showing toast before the loading dialog appears.
                ToastUtils.cancel();
                showDialog();
                // Poster data is fetched for the first goods entry only.
                String goodId = String.valueOf(materialBean.getGoodsList().get(0).getGoodsId());
                ShareDialogManager shareDialogManager = ShareDialogManager.getInstance();
                shareDialogManager.getSharePosterInfo(mContext, true, goodId, materialBean.getApm(), new PosterInfoListener() {
                    @Override
                    public void callBack(GoodShareMergeData goodShareMergeData) {
                        // Both the success and the error callback dismiss the loading dialog
                        // first, so it never outlives the request.
                        dismissDialog();
                        MiniProgramBean miniProgramBean = new MiniProgramBean(goodShareMergeData.getAppId(),
                                goodShareMergeData.getMiniPath(), goodShareMergeData.getMiniPath(),
                                goodShareMergeData.getMiniProgramWebUrl(), goodShareMergeData.getImageUrl(),
                                goodShareMergeData.getSharePriceTitle(), goodShareMergeData.getDesc());
                        // Combines the poster data with all image URLs. The clipboard text is the
                        // content intro when isWords is true, and empty otherwise.
                        InParamConfig inParamConfig = new InParamConfig.Builder(materialBean.getApm(), false)
                                .setMiniProgramBean(miniProgramBean)
                                .setGoodShareMergeData(goodShareMergeData)
                                .setImageOrVideoLinks(shareBeanList)
                                .isHasSharePoster(isHasSharePoster)
                                .setGoodsImg(goodShareMergeData.getImageUrl())
                                .setAutoClipboardText(isWords ? materialBean.getContentIntro() : "")
                                .setShareUniqueId(goodShareMergeData.getShareUniqueId())
                                .setShareContentUrl(goodShareMergeData.getData())
                                .build();
                        ShareDialogFactory.getInstance().createShareDialog(mContext, "material_more_Image").showDialog(inParamConfig);
                    }

                    @Override
                    public void errBack() {
                        dismissDialog();
                        ToastUtils.show("生成分享海报失败，请重试");
                    }
                });
            } else {
                // Without goods, the share dialog opens at once with only the image links and no
                // poster.
                InParamConfig inParamConfig = new InParamConfig.Builder(materialBean.getApm(), false)
                        .setImageOrVideoLinks(shareBeanList)
                        .isHasSharePoster(false)
                        .setAutoClipboardText(isWords ? materialBean.getContentIntro() : "")
                        .build();
                ShareDialogFactory.getInstance().createShareDialog(mContext, "material_more_Image").showDialog(inParamConfig);
            }
        });
    }

    /**
     * 单图分享
     */
    public void runShareOnePic(MaterialBean materialBean, List<MaterialImgBean> imgs, boolean isWords) {
        // An empty image list returns silently, unlike runShareMorePic, which shows a toast.
        if (EmptyUtil.isEmpty(imgs)) {
            return;
        }
        // Only the first image is shared, and its URL must be non-empty.
        MaterialImgBean imgBean = imgs.get(0);
        if (TextUtils.isEmpty(imgBean.getUrl())) {
            ToastUtils.show("图片异常");
            return;
        }
        // materialBean is not null-checked here, so callers must pass a non-null bean.
        isHasSharePoster = EmptyUtil.isNotEmpty(materialBean.getGoodsList());

        if (isHasSharePoster) {
            ToastUtils.cancel();
            showDialog();
            String goodId = String.valueOf(materialBean.getGoodsList().get(0).getGoodsId());
            ShareDialogManager shareDialogManager = ShareDialogManager.getInstance();
            shareDialogManager.getSharePosterInfo(mContext, true, goodId, materialBean.getApm(), new PosterInfoListener() {
                @Override
                public void callBack(GoodShareMergeData goodShareMergeData) {
                    dismissDialog();
                    String shareURl = imgBean.getUrl();
                    List<String> shareList = new ArrayList<>();
                    shareList.add(shareURl);
                    MiniProgramBean miniProgramBean = new MiniProgramBean(goodShareMergeData.getAppId(),
                            goodShareMergeData.getMiniPath(), goodShareMergeData.getMiniPath(),
                            goodShareMergeData.getMiniProgramWebUrl(), goodShareMergeData.getImageUrl(),
                            goodShareMergeData.getSharePriceTitle(), goodShareMergeData.getDesc());

                    InParamConfig inParamConfig = new InParamConfig.Builder(materialBean.getApm(), false)
                            .setMiniProgramBean(miniProgramBean)
                            .setGoodShareMergeData(goodShareMergeData)
                            .setImageOrVideoLinks(shareList)
                            .isHasSharePoster(isHasSharePoster)
                            .setGoodsImg(goodShareMergeData.getImageUrl())
                            .setAutoClipboardText(isWords ? materialBean.getContentIntro() : "")
                            .setShareUniqueId(goodShareMergeData.getShareUniqueId())
                            .setShareContentUrl(goodShareMergeData.getData())
                            .build();

                    ShareDialogFactory.getInstance().createShareDialog(mContext, "material_more_Image").showDialog(inParamConfig);
                }

                @Override
                public void errBack() {
                    dismissDialog();
                    ToastUtils.show("生成分享海报失败，请重试");
                }
            });
        } else {
            // The non-poster path opens the material_only_Image dialog, while the poster path
            // above uses material_more_Image.
            String imgUrl = imgs.get(0).getUrl();
            InParamConfig inParamConfig = new InParamConfig.Builder(materialBean.getApm(), false)
                    .isHasSharePoster(false)
                    .setAutoClipboardText(isWords ? materialBean.getContentIntro() : "")
                    .setImageOrVideoLinks(Collections.singletonList(imgUrl))
                    .build();
            ShareDialogFactory.getInstance().createShareDialog(mContext, "material_only_Image").showDialog(inParamConfig);
        }
    }

    /**
     * 仅分享文字
     */
    protected void runShareOnlyWod(MaterialBean materialBean) {
        //仅分享文字  图片为空
        InParamConfig.Builder builder = new InParamConfig.Builder(materialBean.getApm(), false);
        // The text-only share always copies the content intro, whatever the caller passes
        // elsewhere.
        builder.setAutoClipboardText(materialBean.getContentIntro());
        // The poster flag and first goods id are set only when goods exist; otherwise the builder
        // keeps its defaults.
        if (EmptyUtil.isNotEmpty(materialBean.getGoodsList())) {
            builder.isHasSharePoster(EmptyUtil.isNotEmpty(materialBean.getGoodsList()))
                    .setGoodsId(materialBean.getGoodsList().get(0).getGoodsId());
        }
        InParamConfig inParamConfig = builder.build();
        ShareDialogFactory.getInstance().createShareDialog(mContext, "material_only_word").showDialog(inParamConfig);
    }


    /**
     * Posts action type 8 with the material id. msgBool is false on the same material pages as
     * sendEventByCollect and true elsewhere, so the home material library is kept in sync only
     * when gathering happens from other pages.
     */
    protected void gatherData(long id) {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.actionType = 8;
        messageEvent.msgL = id;
        if (mContext instanceof BrandMaterialActivity
                || mContext instanceof FaddishActivity
                || mContext instanceof MaterialSearchNewActivity
                || mContext instanceof GambitActivity
                || mContext instanceof AllTopicActivity
                || mContext instanceof TopicActivity) {
            messageEvent.msgBool = false;
        } else {
            //从其他页面到达素材的采集，需要同步首页素材库
            messageEvent.msgBool = true;
        }
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Builds the poster popup from the current mBean and the given URL. The listener is attached
     * right after show, so it receives the popup's later file result.
     */
    protected void savePoster(String shareUrl, SharePosterPopup.FileCompoundListener listener) {
        SharePosterPopup sharePosterPopup = new SharePosterPopup(mContext, mBean, shareUrl);
        sharePosterPopup.show();
        sharePosterPopup.setFileCompoundListener(listener);
    }

    /**
     * Dismisses and releases the loading dialog. It is safe to call when none is showing.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Attaches the loading dialog to the top activity, not mContext, so it appears on whatever
     * page is showing.
     */
    private void showDialog() {
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        //页面已结束时不显示加载框
        boolean pageIsFinished = CommonUtil.pageIsFinished(activity);
        // If the top page is finished, nothing is shown and loadingDialog keeps its earlier value.
        if (pageIsFinished) {
            return;
        }
        // Dismisses a dialog that is still showing before the field is overwritten, so no earlier
        // dialog stays on screen.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(activity, "loading_dialog_page_load");
        loadingDialog.show();
    }

}
