/*
 * Drives the post-editing screen where a user writes text, attaches up to nine images or one
 * processed video, picks a topic, ticks the agreement and publishes through
 * MaterialPublishPresenter. The int from picks one of two flows, 0 and 1, which differ in styling
 * arrays, topic picker, draft table (MaterialDraft or AnniversaryDraft) and what happens after a
 * successful post. Image paths live in mList, which the grid adapter shares. The video lives in
 * mVideoMap, fed by ShortVideoBean events and VideoGenerateKit callbacks. After every content
 * change, changePublishStyle recomputes isBackEnable, which gates both publishing and the
 * save-draft prompt on back; initData restores drafts and leaving with content writes them.
 */
package com.bravolin.material.ui.fragement;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.tools.HostTools;
import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_material.MaterialSp;
import com.bravolin.community.event.CommunityEvent;
import com.bravolin.community.ui.activity.CommunityTopicActivity;
import com.bravolin.community.ui.activity.MineCommunityActivity;
import com.bravolin.community.ui.widget.ToastCustom;
import com.bravolin.luban.Luban;
import com.bravolin.luban.OnCompressListener;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.event.HomePageEvent;
import com.bravolin.material.impl.AbmGlideEngine;
import com.bravolin.material.interfaces.MyTextWatcher;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.MaterialTopicPickedMsg;
import com.bravolin.material.mvp.p.MaterialPublishPresenter;
import com.bravolin.material.mvp.v.MaterialPublishView;
import com.bravolin.material.ui.activity.PersonalHomePageActivity;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.activity.VideoPreviewActivity;
import com.bravolin.material.ui.activity.WebViewActivity;
import com.bravolin.material.ui.adapter.PublishGridAdapter;
import com.bravolin.material.ui.dialog.DelCustomPopup;
import com.bravolin.material.ui.dialog.GuideCustomPopup;
import com.bravolin.material.ui.dialog.PublishProDialog;
import com.bravolin.material.ui.dialog.SaveDraftsFullPopup;
import com.bravolin.material.ui.dialog.SaveDraftsPopup;
import com.bravolin.material.ui.view.BlurTransformation;
import com.bravolin.material.ui.view.CustomCircleProgressBar;
import com.bravolin.material.ui.view.GradientTextView;
import com.bravolin.material.ui.view.RippleLayout;
import com.bravolin.material.ui.view.newguidelines.GuidePageUtils;
import com.bravolin.material.utils.DefaultItemTouchHelpCallback;
import com.bravolin.material.utils.DefaultItemTouchHelper;
import com.bravolin.material.utils.FileUtils;
import com.bravolin.material.utils.ImagePreviewUtil;
import com.bravolin.material.utils.Utils;
import com.bravolin.router.RouterHelper;
import com.bravolin.shortvideo.model.ShortVideoBean;
import com.bravolin.shortvideo.ui.VideoCoverActivity;
import com.dalverix.library.atlaspreview.GPreviewBuilder;
import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.dalverix.library.atlaspreview.loader.PreviewDelListener;
import com.dalverix.library.atlaspreview.loader.PreviewItemListener;
import com.dalverix.library.filemanager.db.AnniversaryDaoManager;
import com.dalverix.library.filemanager.db.MaterialDaoManager;
import com.dalverix.library.filemanager.db.table.abm.AnniversaryDraft;
import com.dalverix.library.filemanager.db.table.abm.MaterialDraft;
import com.dalverix.library.filemanager.manager.DownFolderManager;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.framework.utils.SoftKeyboardUtil;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.subscriber.NativeSubscriber;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.x5webview.bean.CacheParamsBean;
import com.dalverix.library.x5webview.manager.H5TxDataManager;
import com.dalverix.txcvideo.basic.OnUpdateUIListener;
import com.dalverix.txcvideo.basic.UGCKitResult;
import com.dalverix.txcvideo.module.PlayerManagerKit;
import com.dalverix.txcvideo.module.VideoGenerateKit;
import com.dalverix.txcvideo.utils.TelephonyUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：发布页fragment
 */
public class PublishFragment extends BaseFragment<MaterialPublishPresenter>
        implements DefaultItemTouchHelpCallback.OnItemTouchCallbackListener, View.OnClickListener, PublishGridAdapter.OnItemClickListener, PermissionListener, MaterialPublishView {
    /**
     * Request code for the Matisse picker; onActivityResult appends the returned paths to mList.
     */
    private static final int REQUEST_CODE_CHOOSE = 2;
    /**
     * Upper bound on images: isAddBtn drops the add cell at this count and calcTargetPhotoNum
     * shrinks the picker's limit as mList fills.
     */
    private static final int SELECT_MAX_COUNT = 9;
    /**
     * Request code for VideoCoverActivity; a RESULT_OK reply carries a new cover path under the
     * coverPath extra.
     */
    private static final int SELECT_MODIFY_COVER = 200;
    /**
     * Request code for VideoPreviewActivity; a RESULT_OK reply discards the current video and
     * brings back the image grid.
     */
    private static final int VIDEO_PREVIEW = 300;
    private ImageView iv_participation;
    /**
     * Message name subscribed to in subscribeTopicPickedMessage; its JSON payload carries the
     * topic chosen in the flow-0 picker.
     */
    private static final String MATERIAL_TOPIC_PICKED = "material_topic_picked";
    /**
     * Opened through IMultipleIntentProvider in flow 0; the pick comes back as a
     * MATERIAL_TOPIC_PICKED message, not through onActivityResult.
     */
    private static final String H5_PICK_TOPIC_URL = "wap-abm://v3/material/topic-list?fullScreen=1&isPick=1";

    /**
     * Request code for CommunityTopicActivity, the topic picker used when from is not 0; its reply
     * carries topic_title and topic_id extras.
     */
    private int GET_SELECT_GAMBIT_CODE = 100;

    private GradientTextView mTv_publish;
    private LinearLayout mLl_publish;
    private ImageView mIv_bubble;
    private RecyclerView mMRv_publish;
    /**
     * Selected image paths in display order. The same list object is handed to PublishGridAdapter,
     * so every change here must be followed by a notify call on the adapter. It is reordered by
     * dragging, grown by picker results and replaced after deletions in the preview.
     */
    private ArrayList<String> mList = new ArrayList<>();
    private TextView mTv_publish_gambit;
    private GridLayoutManager mGridLayoutManager;
    private PublishGridAdapter mPublishGridAdapter;
    private DefaultItemTouchHelper mTouchHelper;
    private EditText mEt_publish;
    private CheckBox mCb_publish;
    private GradientTextView mView_mine_release;
    /**
     * Topic id sent with the post and saved in drafts; set from arguments, a restored draft, the
     * picker message or the CommunityTopicActivity result.
     */
    private String topicId;
    
    private String topicName;

    /**
     * Region fields are used in flow 1 only; they are mirrored into map for the presenter and
     * saved in anniversary drafts.
     */
    private String regionCountryCode;

    private String regionCountryName;

    private String regionProvinceCode;

    private String regionProvinceName;

    private String regionCityCode;

    private String regionCityName;

    /**
     * 视频相关
     */
    private Map<String, String> mVideoMap = new HashMap<>();
    /**
     * Container for the video thumbnail, shown instead of the image grid once a video is present
     * and sized landscape or portrait in onMessageEvent and initData.
     */
    private RelativeLayout mPublish_video_layout;
    private ImageView mPublish_video_thumbnail;
    /**
     * Form area, hidden once the flow-0 success layout is inflated.
     */
    private RelativeLayout mLl_publishing;
    /**
     * Success layout inflated in releaseMaterialComplete for flow 0; a ViewStub can be inflated
     * only once.
     */
    private ViewStub mVS_publish_success;
    /**
     * True whenever text, images or a video are present, as computed by changePublishStyle.
     * Publishing requires it, and a back press with it set offers to save a draft. Cleared after a
     * successful post and before leaving through a draft popup.
     */
    private boolean isBackEnable = false;
    private SaveDraftsPopup saveDraftsPopup;
    /**
     * Size of the current video, from the ShortVideoBean event or a restored draft; only which
     * side is longer is used, to pick the box shape.
     */
    private int mWidth;
    private int mHeight;
    /**
     * The video container's own params object, mutated and re-applied instead of recreated.
     */
    private ViewGroup.LayoutParams mVideoParam;
    private RequestOptions mRequestOptions;
    /**
     * Output and cover paths of the current video, null when none is attached. Built from
     * VideoGenerateKit on completion or from a restored draft, and required before the cover
     * editor or the preview can open.
     */
    private UGCKitResult mUgcKitResult;
    /**
     * Cover to upload with the video: starts as the generated cover and is replaced by the cover
     * editor's result; an empty string when there is no video.
     */
    private String coverUploadPath = "";
    private TextView mPublish_modify_cover_tv;

    /**
     * Flow selector: 0 for the material flow, 1 for the flow with region fields and anniversary
     * drafts. It indexes every two-entry style array below, so only 0 and 1 are usable.
     */
    private int from;

    private ObjectAnimator objectAnimator;//图标动画
    /**
     * Each of these arrays holds one entry per flow and is indexed by from.
     */
    private int[] publishGambitColor = {R.color.module_material_base_333333, R.color.module_material_base_BD8C55};
    private int[] topicResources = {R.drawable.home_participation_gambit, R.drawable.home_participation_gambit_ann};
    private int[] helpResources = {R.drawable.home_publish_help, R.drawable.home_publish_help};
    private int[] checkBoxResources = {R.drawable.module_material_publish_check_bg, R.drawable.module_material_publish_check_bg_black};
    private int[] publishResources = {R.drawable.module_material_publish_select, R.drawable.module_material_publish_select};
    private AnniversaryDraft mAnniversaryDraft;
    private MaterialDraft mMaterialDraft;
    private RippleLayout mRipplelayout;
    private CustomCircleProgressBar mMaterial_circleProgress;
    private FrameLayout mFramelayout_cover;
    private PublishProDialog progressDialog;
    /**
     * Set on the first compression error in zipPhotoData so later errors of the same run do not
     * publish a second time; reset when each run starts.
     */
    private boolean isExecuteError;
    /**
     * Background of the publish button in its inactive look.
     */
    private int defaultPublishResources = R.drawable.module_material_bg_d2d2d2_normal;
    private int[] themeGradient = {0xFFF9DA99, 0xFFD59952};
    private int[] themeUnGradient = {0xFFF5CF98, 0xFFF5CF98};
    private int[] whiteGradient = {0xFFFFFFFF, 0xFFFFFFFF};
    /**
     * Gradient of the publish text in its active look, picked by from; whiteGradient is the
     * inactive one.
     */
    private int[][] gradientResources = {themeGradient, themeUnGradient};
    private int[] themeColor = {R.color.module_material_base_BD8C55, R.color.module_material_base_BD8C55};
    private int mDp225;
    private int mDp169;
    /**
     * Region fields keyed by name, passed to the presenter with every publish; filled in flow 1
     * from arguments and again from a restored anniversary draft.
     */
    private Map<String, String> map = new HashMap<>(6);
    /**
     * True from the first progress callback of VideoGenerateKit until its complete or cancel
     * callback; both publishing and back are blocked meanwhile.
     */
    private boolean isCutProgressIng = false;

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_publish;
    }

    @Override
    public MaterialPublishPresenter initPresenter() {
        return new MaterialPublishPresenter(this);
    }

    /**
     * Reads the flow and its inputs from arguments, wires the grid, text box, checkbox and links,
     * and sets up the video and hint views. Without arguments from stays 0 and no draft is loaded.
     * Drafts loaded here are applied to the views later, in initData.
     */
    @Override
    public void initView() {
        
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getInt("from", 0);

            // Flow 1 also takes region fields and loads an AnniversaryDraft by the draftsid
            // argument.
            if (from == 1) {
                topicId = bundle.getString("topicId", "");
                if (TextUtils.isEmpty(topicId)){
                    topicId = "";
                }

                topicName = bundle.getString("topicName", "");
                if (TextUtils.isEmpty(topicName)){
                    topicName = "";
                }
                regionCountryCode = bundle.getString("regionCountryCode");
                regionCountryName = bundle.getString("regionCountryName");
                regionProvinceCode = bundle.getString("regionProvinceCode");
                regionProvinceName = bundle.getString("regionProvinceName");
                regionCityCode = bundle.getString("regionCityCode");
                regionCityName = bundle.getString("regionCityName");
                map.put("regionCountryCode",regionCountryCode);
                map.put("regionCountryName",regionCountryName);
                map.put("regionProvinceCode",regionProvinceCode);
                map.put("regionProvinceName",regionProvinceName);
                map.put("regionCityCode",regionCityCode);
                map.put("regionCityName",regionCityName);

                long draftId = bundle.getLong("draftsid");
                mAnniversaryDraft = AnniversaryDaoManager.getInstance().queryBeanById(draftId);
            } else if (from == 0) {
                // Flow 0 loads a MaterialDraft instead and has no region data.
                topicId = bundle.getString("topicId", "");
                topicName = bundle.getString("topicName", "");
                long draftId = bundle.getLong("draftsid");
                mMaterialDraft = MaterialDaoManager.getInstance().queryBeanById(draftId);
            }
        }
        iv_participation = findView(R.id.iv_participation);
        mMRv_publish = findView(R.id.rv_publish);
        //初始化布局管理器
        mGridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        //设置布局管理器
        mMRv_publish.setLayoutManager(mGridLayoutManager);
        //设置适配器
        mPublishGridAdapter = new PublishGridAdapter(getContext(), mList);
        mPublishGridAdapter.setOnItemClickListener(this);
        mMRv_publish.setAdapter(mPublishGridAdapter);
        // This fragment is the touch callback listener, so getMovementFlags and onMove below
        // decide which cells move; dragging is on and swiping off.
        mTouchHelper = new DefaultItemTouchHelper(getContext(), this);
        //设置Recyclerview添加 ItemTouchHandler
        mTouchHelper.attachToRecyclerView(mMRv_publish);
        mTouchHelper.setDragEnable(true);
        mTouchHelper.setSwipeEnable(false);

        findView(R.id.tv_publish_cancel).setOnClickListener(this);

        mTv_publish = findView(R.id.tv_publish);
        mTv_publish.setColorList(whiteGradient);
        mEt_publish = findView(R.id.et_publish);
        // Flow 0 limits the text to five lines and 500 characters.
        if (from == 0){
            mEt_publish.setMaxLines(5);
            mEt_publish.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        }
        // Adjusts the text box's bottom margin by line count: one line uses lib_widgets_dp_62, two
        // lines lib_widgets_dp_40, three or more lib_sharedlg_dp_24, so the gap shrinks as the
        // text grows.
        mEt_publish.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                int lineCount = mEt_publish.getLineCount();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEt_publish.getLayoutParams();
                if (lineCount <= 1) {
                    layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.lib_widgets_dp_62);
                } else if (lineCount >= 3) {
                    layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.lib_sharedlg_dp_24);
                } else {
                    layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.lib_widgets_dp_40);
                }
                mEt_publish.setLayoutParams(layoutParams);
            }
        });
        findView(R.id.rl_publish_add).setOnClickListener(this);
        findView(R.id.rl_publish_gambit).setOnClickListener(this);
        mTv_publish_gambit = findView(R.id.tv_publish_gambit);

        // Flow 1 always sets the topic label, so an empty topicName shows just "##"; flow 0 sets
        // it only when a name exists and otherwise leaves the label untouched.
        if (from == 1) {
            mTv_publish_gambit.setText(String.format("#%s#", topicName));
        } else if (from == 0) {
            if (EmptyUtil.isNotEmpty(topicName)) {
                mTv_publish_gambit.setText(String.format("#%s#", topicName));
            }
        }
        mCb_publish = findView(R.id.cb_publish);
        // Indexing by from here and below requires it to be 0 or 1.
        mCb_publish.setButtonDrawable(checkBoxResources[from]);
        iv_participation.setImageResource(topicResources[from]);
        // Ticking or unticking the agreement switches the publish button between its active and
        // inactive look.
        mCb_publish.setOnCheckedChangeListener((v, isChecked) -> {
            changePublishStyle(mList.isEmpty(), TextUtils.isEmpty(mEt_publish.getText().toString()), mVideoMap.isEmpty());
        });

        TextView auest_agreement = findView(R.id.tv_publish_agreement);
        TextView how = findView(R.id.tv_publish_how);

        auest_agreement.setOnClickListener(this);
        how.setOnClickListener(this);


        // Recolors the whole agreement link text.
        String auest_agreement_str = auest_agreement.getText().toString();
        SpannableStringBuilder builder_agreement = new SpannableStringBuilder(auest_agreement_str);
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan black_span = new ForegroundColorSpan(this.getResources().getColor(R.color.module_material_base_323434));
        builder_agreement.setSpan(black_span, 0, builder_agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        auest_agreement.setText(builder_agreement);

        // Recolors the help text from its fifth character to the end with the flow's theme color;
        // the text must be at least four characters long or setSpan throws.
        String how_str = how.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(how_str);
        mTv_publish_gambit.setTextColor(this.getResources().getColor(publishGambitColor[from]));
        ForegroundColorSpan red_span = new ForegroundColorSpan(this.getResources().getColor(themeColor[from]));
        builder.setSpan(red_span, 4, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        how.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(helpResources[from]), null);
        how.setText(builder);

        mLl_publishing = findView(R.id.ll_publishing);
        mVS_publish_success = findView(R.id.vs_release_success);
        // Starts the text and click subscriptions; needs mEt_publish and mTv_publish to be set
        // already.
        autoPublishClick();

        // Shows the first-run guide over rl_newguide unless it was dismissed before.
        initNewGuideLines(findView(R.id.rl_newguide));
        mPublish_video_layout = findView(R.id.publish_video_layout);
        mPublish_video_thumbnail = findView(R.id.publish_video_thumbnail_iv);
        mPublish_video_thumbnail.setOnClickListener(this);
        mPublish_modify_cover_tv = findView(R.id.publish_modify_cover_tv);
        mPublish_modify_cover_tv.setOnClickListener(this);
        // Kept for onMessageEvent and initData, which resize the video box through it.
        mVideoParam = mPublish_video_layout.getLayoutParams();
        mFramelayout_cover = (FrameLayout) findView(R.id.framelayout_cover);
        mRipplelayout = (RippleLayout) findView(R.id.ripplelayout);
        mMaterial_circleProgress = (CustomCircleProgressBar) findView(R.id.material_circleProgress);
        mRequestOptions = new RequestOptions()
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        // Registers the processing callbacks on VideoGenerateKit; onDestroy removes them.
        initListenerCutVideo();

        mLl_publish = findView(R.id.ll_publish);
        mIv_bubble = findView(R.id.iv_bubble);
        mIv_bubble.setOnClickListener(this);
        // The isShowCheckPublish preference, cleared after the first successful post, decides the
        // agreement hint. While it is true the bubble is positioned and faded and the box starts
        // unchecked; afterwards the bubble is hidden and the box starts checked. If no preference
        // store is returned, neither happens.
        MaterialSp materialSp = SPFactory.createMaterialSP();
        if (materialSp != null) {
            boolean isShowCheckPublish = materialSp.isShowCheckPublish();
            if (isShowCheckPublish) {
                initbubble();
            } else {
                mIv_bubble.setVisibility(View.GONE);
                mCb_publish.setChecked(true);
            }
        }
    }

    /**
     * Places the hint bubble relative to the publish area once layout has run, then fades it out
     * three seconds later.
     */
    private void initbubble() {
        mLl_publish.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on its first call, so the margin is computed once from the first
                // measured layout; getLeft is still zero before layout.
                mLl_publish.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int locationX = mLl_publish.getLeft();
                RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) mIv_bubble.getLayoutParams();
                // The left margin is the publish area's left edge minus the lib_widgets_dp_28
                // dimension, rounded to whole pixels.
                bubbleParams.leftMargin = Math.round(locationX - getResources().getDimension(R.dimen.lib_widgets_dp_28));
                mIv_bubble.setLayoutParams(bubbleParams);
            }
        });
        // The fade starts 3000 ms after setup.
        mIv_bubble.postDelayed(() -> bubbleAnimation(1.0f, 0.0f), 3000);
    }

    /**
     * Animates the bubble's alpha from start to end over 500 ms and then sets it GONE, which lets
     * the publish click handler later find it hidden and show it again. Each call replaces
     * objectAnimator with a new animator.
     */
    private void bubbleAnimation(float start, float end) {
        objectAnimator = ObjectAnimator.ofFloat(mIv_bubble, "alpha", start, end);
        objectAnimator.setDuration(500);
        objectAnimator.start();
        // Adding the listener right after start still catches the end, because the animation ends
        // on a later frame.
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIv_bubble.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Registers with EventBus only while started, so ShortVideoBean events reach onMessageEvent
     * between onStart and onStop; the isRegistered check avoids registering twice, which EventBus
     * rejects.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters at stop, matching the registration in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Receives the chosen video's size and cover on the main thread and swaps the image grid for
     * the video box. A width greater than height gives a landscape box, lib_widgets_dp_225 wide
     * and lib_widgets_dp_169 tall; otherwise the two are swapped. For example 1920x1080 is
     * landscape and 1080x1080 portrait. A zero or negative side leaves the views unchanged. The
     * cover is loaded blurred; onUIComplete later loads the generated cover without blur.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShortVideoBean shortVideoBean) {
        AbmLogger.e("eventbus" + "接收：publishFragment ", " 接收到消息： " + shortVideoBean.getHeight());
        mWidth = shortVideoBean.getWidth();
        mHeight = shortVideoBean.getHeight();
        mDp225 = (int) getResources().getDimension(R.dimen.lib_widgets_dp_225);
        mDp169 = (int) getResources().getDimension(R.dimen.lib_widgets_dp_169);
        if (mWidth > 0 && mHeight > 0) {
            if (mWidth > mHeight) {
                mVideoParam.height = mDp169;
                mVideoParam.width = mDp225;
            } else {
                mVideoParam.height = mDp225;
                mVideoParam.width = mDp169;
            }
            mPublish_video_layout.setLayoutParams(mVideoParam);
            mPublish_video_layout.setVisibility(View.VISIBLE);
            mMRv_publish.setVisibility(View.GONE);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new BlurTransformation(getContext(), 25, 2))
                    .error(R.drawable.module_material_home_prestrain)
                    .placeholder(R.drawable.module_material_home_prestrain);

            AccessWebImage.with(getContext()).load(shortVideoBean.getCoverImage()).imageSuffix(ImageSuffix.suffixTypeWebp(80)).apply(requestOptions).into(mPublish_video_thumbnail);
        }
    }

    //监听剪切视频的进度监听
    private void initListenerCutVideo() {
        // Progress, completion and cancel of the video processing all arrive through this
        // listener, which also drives isCutProgressIng.
        VideoGenerateKit.getInstance().setOnUpdateUIListener(new OnUpdateUIListener() {
            @Override
            public void onUIProgress(float progress) {
                isCutProgressIng = true;
                AbmLogger.d("publish发布：  ", " 视频 --- 当前进度： " + progress);
                // Progress is a fraction; anything above 0.995 is held at 99 so that 100 appears
                // only on completion. For example 0.42 shows 42, while 0.997 shows 99 instead of
                // rounding to 100.
                if (progress > 0.995) {
                    mMaterial_circleProgress.setProgress(99);
                } else {
                    mMaterial_circleProgress.setProgress(Math.round(progress * 100));
                }
            }

            @Override
            public void onUIComplete(int errorCode, String msg) {
                isCutProgressIng = false;
                // A nonzero error code drops the video: processing is released, the grid returns
                // and a failure toast appears.
                if (errorCode != 0) {
                    releaseData();
                    mPublish_video_layout.setVisibility(View.GONE);
                    mMRv_publish.setVisibility(View.VISIBLE);
                    ToastUtils.show("视频处理失败");
                    return;
                }
                // On success the output and cover paths reported by VideoGenerateKit become the
                // current video, and the cover is loaded bypassing the disk and memory caches.
                UGCKitResult result = new UGCKitResult();
                result.errorCode = errorCode;
                result.descMsg = msg;
                result.outputPath = VideoGenerateKit.getInstance().getVideoOutputPath();
                result.coverPath = VideoGenerateKit.getInstance().getCoverPath();
                mUgcKitResult = result;
                AccessWebImage.with(getContext()).load(mUgcKitResult.coverPath).diskCacheStrategy(DiskCacheStrategy.NONE).imageSuffix(ImageSuffix.suffixTypeWebp(80)).skipMemoryCache(true).into(mPublish_video_thumbnail);
                coverUploadPath = mUgcKitResult.coverPath;
                // The map must be updated before changePublishStyle so the new video counts as
                // content.
                updateVideoMap();
                changePublishStyle(mList.isEmpty(), TextUtils.isEmpty(mEt_publish.getText().toString()), mVideoMap.isEmpty());
                // Releases player, generator and phone listener, then shows full progress and
                // plays the reveal animation.
                releaseData();
                mMaterial_circleProgress.setProgress(100);
                showRipplelayoutAnimation();
            }

            // Cancel only clears the busy flag; the video box is left as it is.
            @Override
            public void onUICancel() {
                isCutProgressIng = false;
            }
        });
    }

    //圆形进度条动画
    private void showRipplelayoutAnimation() {
        //开启一个子线程去异步执行
        AsyncTask.execute(() -> {
            // Runs 100 steps about 10 ms apart on a background thread and posts each one to the
            // ripple view, so the views change on the main thread. Step 0 reveals the cover and
            // hides the ring; each step sets the radius to the step number times dp2px(4), and
            // step 99 also hides the ripple.
            for (int i = 0; i < 100; i++) {
                SystemClock.sleep(10);
                // Copied into an effectively final local so the posted lambda can capture it.
                int finalI = i;
                mRipplelayout.post(() -> {
                    if (finalI == 0) {
                        mFramelayout_cover.setVisibility(View.VISIBLE);
                        mMaterial_circleProgress.setVisibility(View.GONE);
                    }
                    mRipplelayout.setRadius(finalI * Utils.dp2px(4));
                    if (finalI == 99) {
                        mRipplelayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }


    /**
     * Stops playback, stops video generation and unregisters the phone listener; called when
     * processing ends or fails and again in onDestroy.
     */
    private void releaseData() {
        //视频播放的情况下，退出页面时停止视频播放
        PlayerManagerKit.getInstance().stopPlay();
        //关闭短视频处理线程
        VideoGenerateKit.getInstance().stopGenerate();
        //关闭电话监听的广播
        TelephonyUtil.getInstance().uninitPhoneListener();
    }

    /**
     * Shows the guide while the isShowMaterialPublish preference is true, or whenever no
     * preference store is returned. alwaysShow(true) leaves the show-once decision to that
     * preference, which the text popup clears.
     */
    private void initNewGuideLines(View view) {
        MaterialSp materialSp = SPFactory.createMaterialSP();
        boolean isShowMaterialPublish = true;
        if (materialSp != null) {
            isShowMaterialPublish = materialSp.isShowMaterialPublish();
        }
        if (!isShowMaterialPublish) {
            return;
        }

        Controller controller = NewbieGuide.with(this)
                .setLabel("publish")
                .alwaysShow(true)
                .addGuidePage(GuidePageUtils.getInstance().getGuidePageGuideLine(view, 0, R.layout.module_material_newguideline_publish, Gravity.CENTER))
                .show();
        initShowGuideText(controller, "我知道啦");
    }


    /**
     * Pairs the guide overlay with a text popup that cannot be dragged or closed with back.
     * Dismissing the popup hides the overlay and clears the preference; tapping its text clears
     * the preference and dismisses, which in turn runs onDismiss.
     */
    private void initShowGuideText(Controller controller, String text) {
        GuideCustomPopup popup = new GuideCustomPopup(getContext(), text);
        BasePopupView basePopupView = new XPopup.Builder(getContext())
                .hasShadowBg(false) // 去掉半透明背景
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        if (controller != null) {
                            controller.hide();
                            SPFactory.createMaterialSP().setShowMaterialPublish(false);
                        }
                    }
                })
                .asCustom(popup)
                .show();

        popup.setOnTvClickListener(() -> {
            if (basePopupView != null) {
                SPFactory.createMaterialSP().setShowMaterialPublish(false);
                basePopupView.dismiss();
            }
        });
    }

    /**
     * Subscribes to topic picks and, when initView loaded a draft, refills the text, agreement
     * box, topic and content. Each content restore ends with changePublishStyle so isBackEnable
     * reflects the restored content.
     */
    @Override
    public void initData() {
        subscribeTopicPickedMessage();
        if (from == 0 && EmptyUtil.isNotEmpty(mMaterialDraft)) {
            // Setting the text also fires the textChanges subscription, which restyles the button.
            mEt_publish.setText(mMaterialDraft.getContentIntro());
            mCb_publish.setChecked(mMaterialDraft.getProtocolState());

            if (EmptyUtil.isNotEmpty(mMaterialDraft.getTopicName())) {
                topicName = mMaterialDraft.getTopicName();
                topicId = mMaterialDraft.getTopicId();
                mTv_publish_gambit.setText(String.format("#%s#", topicName));
            }

            // Types 2 and 3 are the image drafts written by saveMaterialDataDBDao, without and
            // with text; their paths are appended to mList.
            if (mMaterialDraft.getContentType() == 2 || mMaterialDraft.getContentType() == 3) {
                if (EmptyUtil.isNotEmpty(mMaterialDraft.getImgPathList())) {
                    List<String> l = new ArrayList<>();
                    for (int i = 0; i < mMaterialDraft.getImgPathList().size(); i++) {
                        l.add(mMaterialDraft.getImgPathList().get(i).getImgPath());
                    }
                    mList.addAll(l);
                    mPublishGridAdapter.notifyDataSetChanged();
                    changePublishStyle(mList.isEmpty(), TextUtils.isEmpty(mEt_publish.getText().toString()), mVideoMap.isEmpty());

                }
            }
            // Type 4 is a video draft; only the first VideoBean is used. It is restored straight
            // into the finished state, cover shown and progress hidden, and mUgcKitResult is
            // rebuilt from the saved paths so the cover editor and the preview still work.
            if (mMaterialDraft.getContentType() == 4) {
                if (EmptyUtil.isNotEmpty(mMaterialDraft.getVideoPathList()) && mMaterialDraft.getVideoPathList().size() > 0) {
                    MaterialDraft.VideoBean videoBean = mMaterialDraft.getVideoPathList().get(0);
                    mWidth = videoBean.getWidth();
                    mHeight = videoBean.getHeight();
                    mDp225 = (int) getResources().getDimension(R.dimen.lib_widgets_dp_225);
                    mDp169 = (int) getResources().getDimension(R.dimen.lib_widgets_dp_169);
                    // Same landscape or portrait sizing as in onMessageEvent.
                    if (mWidth > 0 && mHeight > 0) {
                        if (mWidth > mHeight) {
                            mVideoParam.height = mDp169;
                            mVideoParam.width = mDp225;
                        } else {
                            mVideoParam.height = mDp225;
                            mVideoParam.width = mDp169;
                        }
                        mPublish_video_layout.setLayoutParams(mVideoParam);
                        mPublish_video_layout.setVisibility(View.VISIBLE);
                        mMRv_publish.setVisibility(View.GONE);
                        mFramelayout_cover.setVisibility(View.VISIBLE);
                        mMaterial_circleProgress.setVisibility(View.GONE);
                        mRipplelayout.setVisibility(View.GONE);
                        RequestOptions requestOptions = new RequestOptions()
                                .error(R.drawable.module_material_home_prestrain)
                                .placeholder(R.drawable.module_material_home_prestrain)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true);
                        AccessWebImage.with(getContext()).load(videoBean.getVideoThumbPath()).apply(requestOptions)
                                .dontAnimate(true).imageSuffix(ImageSuffix.suffixTypeWebp(80))
                                .into(mPublish_video_thumbnail);
                        UGCKitResult result = new UGCKitResult();
                        result.coverPath = videoBean.getVideoThumbPath();
                        result.outputPath = videoBean.getVideoPath();
                        mUgcKitResult = result;
                        coverUploadPath = videoBean.getVideoThumbPath();
                        updateVideoMap();
                        changePublishStyle(mList.isEmpty(), TextUtils.isEmpty(mEt_publish.getText().toString()), mVideoMap.isEmpty());
                    }
                }
            }
        }
        // Flow 1 restores the same way from the anniversary draft, and also replaces the region
        // fields and map with the draft's values.
        if (from == 1 && EmptyUtil.isNotEmpty(mAnniversaryDraft)) {
            mEt_publish.setText(mAnniversaryDraft.getContentIntro());
            mCb_publish.setChecked(mAnniversaryDraft.getProtocolState());

            regionCountryCode = mAnniversaryDraft.getRegionCountryCode();
            regionCountryName = mAnniversaryDraft.getRegionCountryName();
            regionProvinceCode = mAnniversaryDraft.getRegionProvinceCode();
            regionProvinceName = mAnniversaryDraft.getRegionProvinceName();
            regionCityCode = mAnniversaryDraft.getRegionCityCode();
            regionCityName = mAnniversaryDraft.getRegionCityName();

            map.put("regionCountryCode",regionCountryCode);
            map.put("regionCountryName",regionCountryName);
            map.put("regionProvinceCode",regionProvinceCode);
            map.put("regionProvinceName",regionProvinceName);
            map.put("regionCityCode",regionCityCode);
            map.put("regionCityName",regionCityName);

            if (EmptyUtil.isNotEmpty(mAnniversaryDraft.getTopicName())) {
                topicName = mAnniversaryDraft.getTopicName();
                topicId = mAnniversaryDraft.getTopicId();
                mTv_publish_gambit.setText(String.format("#%s#", topicName));
            }

            if (mAnniversaryDraft.getContentType() == 2 || mAnniversaryDraft.getContentType() == 3) {
                if (EmptyUtil.isNotEmpty(mAnniversaryDraft.getImgPathList())) {
                    List<String> l = new ArrayList<>();
                    for (int i = 0; i < mAnniversaryDraft.getImgPathList().size(); i++) {
                        l.add(mAnniversaryDraft.getImgPathList().get(i).getImgPath());
                    }
                    mList.addAll(l);
                    mPublishGridAdapter.notifyDataSetChanged();
                    changePublishStyle(mList.isEmpty(), TextUtils.isEmpty(mEt_publish.getText().toString()), mVideoMap.isEmpty());
                }
            }
            if (mAnniversaryDraft.getContentType() == 4) {
                if (EmptyUtil.isNotEmpty(mAnniversaryDraft.getVideoPathList()) && mAnniversaryDraft.getVideoPathList().size() > 0) {
                    AnniversaryDraft.VideoBean videoBean = mAnniversaryDraft.getVideoPathList().get(0);
                    mWidth = videoBean.getWidth();
                    mHeight = videoBean.getHeight();
                    mDp225 = (int) getResources().getDimension(R.dimen.lib_widgets_dp_225);
                    mDp169 = (int) getResources().getDimension(R.dimen.lib_widgets_dp_169);
                    if (mWidth > 0 && mHeight > 0) {
                        if (mWidth > mHeight) {
                            mVideoParam.height = mDp169;
                            mVideoParam.width = mDp225;
                        } else {
                            mVideoParam.height = mDp225;
                            mVideoParam.width = mDp169;
                        }
                        mPublish_video_layout.setLayoutParams(mVideoParam);
                        mPublish_video_layout.setVisibility(View.VISIBLE);
                        mMRv_publish.setVisibility(View.GONE);
                        mFramelayout_cover.setVisibility(View.VISIBLE);
                        mMaterial_circleProgress.setVisibility(View.GONE);
                        mRipplelayout.setVisibility(View.GONE);
                        RequestOptions requestOptions = new RequestOptions()
                                .error(R.drawable.module_material_home_prestrain)
                                .placeholder(R.drawable.module_material_home_prestrain)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true);
                        AccessWebImage.with(getContext()).load(videoBean.getVideoThumbPath()).imageSuffix(ImageSuffix.suffixTypeWebp(80)).dontAnimate(true).apply(requestOptions)
                                .into(mPublish_video_thumbnail);
                        UGCKitResult result = new UGCKitResult();
                        result.coverPath = videoBean.getVideoThumbPath();
                        result.outputPath = videoBean.getVideoPath();
                        mUgcKitResult = result;
                        coverUploadPath = videoBean.getVideoThumbPath();
                        updateVideoMap();
                        changePublishStyle(mList.isEmpty(), TextUtils.isEmpty(mEt_publish.getText().toString()), mVideoMap.isEmpty());
                    }
                }
            }
        }
    }

    /**
     * Listens for MATERIAL_TOPIC_PICKED messages keyed by this fragment's toString. Unsubscribing
     * first keeps a repeated call from stacking a second subscriber; onDestroy removes it.
     */
    private void subscribeTopicPickedMessage() {
        ACGMsgManager.getInstance().unSubscribeByPageId(this.toString());
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), MATERIAL_TOPIC_PICKED, s -> {
            // Empty payloads and a null parse result are ignored; parse exceptions are caught and
            // printed.
            if (TextUtils.isEmpty(s)){
                return;
            }
            try {
                MaterialTopicPickedMsg materialTopicPickedMsg = GsonUtils.fromJson(s, MaterialTopicPickedMsg.class);
                if (materialTopicPickedMsg == null) {
                    return;
                }

                // A non-empty tagId takes precedence over topicId.
                topicId = TextUtils.isEmpty(materialTopicPickedMsg.tagId) ? materialTopicPickedMsg.topicId : materialTopicPickedMsg.tagId;
                topicName = materialTopicPickedMsg.topicName;
                // The label update is posted to the main thread whatever thread delivers the
                // message; an empty name leaves the label as it was.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(topicName)) {
                            mTv_publish_gambit.setText(String.format("#%s#", topicName));
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

        }));
    }

    /**
     * Opens the flow-0 topic picker through the router's IMultipleIntentProvider; does nothing
     * once the fragment is detached.
     */
    private void openTopicPickPage() {
        if (getContext() == null)
            return;
        IMultipleIntentProvider iMultipleIntentProvider = RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
        iMultipleIntentProvider.executeIntent(getContext(), H5_PICK_TOPIC_URL);
    }

    /**
     * Every cell but the add cell can be dragged in all four directions, and swipe flags are 0.
     * With three images and the add cell at position 3, positions 0 to 2 get drag flags and
     * position 3 none. Layout managers other than a grid get no movement.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            AbmLogger.d("xxx", "pos = " + viewHolder.getBindingAdapterPosition());
            //添加按钮不可拖拽，其余可向四个方向拖拽
            int dragFlags = isAddBtn(viewHolder.getBindingAdapterPosition()) ? 0 : ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0);
        }
        return 0;
    }

    /**
     * Not reached while swiping is disabled; only logs.
     */
    @Override
    public void onSwiped(int adapterPosition) {
        AbmLogger.d("xxx", "onSwiped>>>adapterPosition = " + adapterPosition);
    }

    /**
     * Swaps the two paths in mList and moves the cells to match, keeping list order and grid order
     * in step. Dropping onto the add cell returns true without swapping, so no image takes the add
     * slot.
     */
    @Override
    public boolean onMove(int srcPosition, int targetPosition) {
        AbmLogger.d("xxx", "onMove...");
        if (mList != null) {
            if (isAddBtn(targetPosition)) {
                return true;
            }
            AbmLogger.d("xxx", "srcPosition = " + srcPosition + ">>>targetPosition = " + targetPosition);
            // 更换数据源中的数据Item的位置
            Collections.swap(mList, srcPosition, targetPosition);
            // 更新UI中的Item的位置，主要是给用户看到交互效果
            mPublishGridAdapter.notifyItemMoved(srcPosition, targetPosition);
            return true;
        }
        return false;
    }

    /**
     * The add cell opens the picker with the remaining count and logs an analytics event; any
     * other cell opens a preview of all images starting at that position.
     */
    @Override
    public void onItemClick(View view, int position, List<String> urls, ImageView showImageView) {
        if (isAddBtn(position)) {
            selectPhoto(calcTargetPhotoNum());
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_RELEASE, MaterialEvent.ABM_000211);
        } else {
            //扩大缩小动画支持
            List<IThumbViewInfo> thumbViewInfos = new ArrayList<>(urls.size());
            for (int i = 0; i < urls.size(); i++) {
                View item = mGridLayoutManager.findViewByPosition(i);
                Rect bounds = new Rect();
                // 一定要加判空
                if (item != null) {
                    item.getGlobalVisibleRect(bounds);
                }
                MaterialImgBean imgBean = new MaterialImgBean(urls.get(i));
                imgBean.setBounds(bounds);
                thumbViewInfos.add(imgBean);
            }
            //显示原图
            ImagePreviewUtil.atlasLook(getActivity(), thumbViewInfos, false, position, true, false, false, GPreviewBuilder.IndicatorType.Number, new PreviewItemListener() {
                // Syncs mList with the images left after previewing: an empty result clears it, an
                // equal count is taken as unchanged and returns early, and any other count
                // replaces mList with the returned URLs in their order. The restyle runs on the UI
                // thread.
                @Override
                public void onBackCallBack(List<IThumbViewInfo> infoBeanList) {
                    AbmLogger.e("kkk", "预览回来图片数：" + infoBeanList.size());
                    if (EmptyUtil.isEmpty(infoBeanList)) {
                        mList.clear();
                        mPublishGridAdapter.notifyDataSetChanged();
                    } else {
                        if (mList.size() == infoBeanList.size()) {
                            return;
                        }
                        mList.clear();
                        List<String> urlList = new ArrayList<>();
                        for (IThumbViewInfo infoBean : infoBeanList) {
                            urlList.add(infoBean.getUrl());
                        }
                        mList.addAll(urlList);
                        mPublishGridAdapter.notifyDataSetChanged();
                    }
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            changePublishStyle(mList.isEmpty(), TextUtils.isEmpty(mEt_publish.getText().toString()), mVideoMap.isEmpty());
                        });
                    }
                }

                // Deletion in the preview asks for confirmation first; only the confirm button
                // calls previewDelListener.
                @Override
                public void onDelCallBack(Activity activity, List<IThumbViewInfo> infoBeanList, PreviewDelListener previewDelListener) {
                    new XPopup.Builder(activity)
                            .asCustom(new DelCustomPopup(activity, "确定删除", v -> {
                                if (previewDelListener != null) {
                                    previewDelListener.onDelCallBack();
                                }
                            }))
                            .show();
                }
            });
        }
    }

    /**
     * Sends a click analytics event when the host is PublishActivity and the page is still live.
     * tv_publish_how and rl_publish_gambit have their own events; every other id, including the 0
     * passed after a publish click, sends the release-material event.
     */
    private void sendEvent(int id) {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        if (getActivity() instanceof PublishActivity) {
            PublishActivity publishActivity = (PublishActivity) getActivity();
            if (id == R.id.tv_publish_how) {
                CommEventAnalyze.clkEvent(publishActivity.getPageBean(), publishActivity.getOldPageBean(), SecondEvent.MaterialLibrary_Release_Course);
            } else if (id == R.id.rl_publish_gambit) {
                CommEventAnalyze.clkEvent(publishActivity.getPageBean(), publishActivity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_RELEASE_THEME);
            } else {
                CommEventAnalyze.clkEvent(publishActivity.getPageBean(), publishActivity.getOldPageBean(), SecondEvent.Material_Library_Release_Material);
            }
        }
    }


    /**
     * Routes clicks from the form and from the success layout inflated in releaseMaterialComplete.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_publish_cancel) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (i == R.id.tv_publish_agreement) {
            // The agreement and help pages open in WebViewActivity, with URLs built from the host
            // helpers.
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", HostTools.staticHost() + getResources().getString(R.string.module_material_url_agreement));
            startActivity(intent);
        } else if (i == R.id.tv_publish_how) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("url", HostTools.wapToolsHost() + "app/specialV2/index?specialId=516");
            startActivity(intent);

            sendEvent(v.getId());
        } else if (i == R.id.rl_publish_gambit) {
            // Flow 0 uses the routed picker whose answer arrives as a message; flow 1 waits for
            // CommunityTopicActivity's result under GET_SELECT_GAMBIT_CODE.
            if (from == 0) {
                openTopicPickPage();
            } else {
                startActivityForResult(new Intent(getContext(), CommunityTopicActivity.class), GET_SELECT_GAMBIT_CODE);
            }
            sendEvent(v.getId());
        } else if (i == R.id.rl_publish_add) {
            selectPhoto(calcTargetPhotoNum());
        } else if (i == R.id.iv_publish_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
                EventBus.getDefault().post("publish");
                EventBus.getDefault().post(new HomePageEvent());
            }
        } else if (i == R.id.view_mine_release) {
            startActivity(new Intent(getContext(), PersonalHomePageActivity.class));
            if (getActivity() != null) {
                EventBus.getDefault().post("publish");
                EventBus.getDefault().post(new HomePageEvent());
                getActivity().onBackPressed();
            }
        } else if (i == R.id.view_back) {
            if (getActivity() != null) {
                EventBus.getDefault().post("publish");
                EventBus.getDefault().post(new HomePageEvent());
                getActivity().onBackPressed();
            }
        } else if (i == R.id.publish_modify_cover_tv) {
            // The cover editor needs the processed video file, so a missing output path shows a
            // toast instead.
            if (mUgcKitResult != null && !TextUtils.isEmpty(mUgcKitResult.outputPath)) {
                //打开编辑PAGE
                Intent intent = new Intent(getContext(), VideoCoverActivity.class);
                intent.putExtra("outputPath", mUgcKitResult.outputPath);
                startActivityForResult(intent, SELECT_MODIFY_COVER);
            } else {
                ToastUtils.show("视频路径失效，无法修改封面");
            }
        } else if (i == R.id.publish_video_thumbnail_iv) {
            // Tapping the thumbnail plays the processed video; a RESULT_OK reply is handled under
            // VIDEO_PREVIEW.
            if (mUgcKitResult != null) {
                if (EmptyUtil.isNotEmpty(mUgcKitResult.outputPath)) {
                    //打开播放PAGE
                    Intent intent = new Intent(getContext(), VideoPreviewActivity.class);
                    intent.putExtra("video_url", mUgcKitResult.outputPath);
                    startActivityForResult(intent, VIDEO_PREVIEW);
                }
            }
        } else if (i == R.id.iv_bubble) {
            // Tapping the bubble fades it out early.
            bubbleAnimation(1.0f, 0.0f);
        }
    }

    /**
     * Binds two subscriptions whose disposal is left to bindDisposable. Text changes restyle the
     * button, starting with the current text, since RxBinding emits it on subscribe. Publish
     * clicks are throttled to the first in each two seconds and then checked in order: video still
     * processing, agreement unticked, no content, no network. Only past all four does a publish
     * start.
     */
    private void autoPublishClick() {
        bindDisposable(RxTextView.textChanges(mEt_publish)
                .map(s -> TextUtils.isEmpty(s)).subscribe(empty -> {
                    changePublishStyle(mList.isEmpty(), empty, mVideoMap.isEmpty());
                }));

        bindDisposable(RxView.clicks(mTv_publish)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (isCutProgressIng) {
                        ToastUtils.show("视频正在加载，请稍等");
                        return;
                    }

                    // With content present but the agreement unticked, the hidden hint bubble is
                    // shown again at full opacity and faded after three seconds; with no content
                    // the click does nothing.
                    if (!mCb_publish.isChecked()) {
                        AbmLogger.d("111111111111111", " 发布被点击了");
                        if (isBackEnable) {
                            if (mIv_bubble.getVisibility() == View.GONE) {
                                SoftKeyboardUtil.hideSoftKeyboard(this.getActivity());
                                mIv_bubble.setVisibility(View.VISIBLE);
                                mIv_bubble.setAlpha(1f);
                                mIv_bubble.postDelayed(() -> {
                                    bubbleAnimation(1.0f, 0.0f);
                                }, 3000);
                            }
                        }
                        return;
                    }

                    if (!isBackEnable) {
                        return;
                    } else {
                        AbmLogger.d("111111111111111", " 可以执行发布了  ");
                    }

                    if (!NetWorkUtil.isNetworkConnected(getContext())) {
                        ToastUtils.show("网络不可用");
                        return;
                    }

                    // A video publishes at once with its path-to-cover map; otherwise the images,
                    // possibly none, go through compression first.
                    if (mVideoMap.size() > 0) {
                        getPresenter().releaseMaterial(getContext(),mEt_publish.getText().toString(), topicId, mList, mVideoMap, from,map);
                    } else {
                        zipPhotoData();
                    }
                    SoftKeyboardUtil.hideSoftKeyboard(getActivity());
                    // 0 matches neither special id, so sendEvent logs the release-material event.
                    sendEvent(0);
                }));
    }

    /**
     * Compresses the selected images into the zipImage cache directory and publishes with the
     * compressed list once every image has produced a file. The filter excludes GIF and empty
     * paths from compression. A first error hides the loading view and publishes the uncompressed
     * mList instead; isExecuteError keeps later errors of the same run from publishing again.
     */
    private void zipPhotoData() {
        ArrayList<String> mzipPath = new ArrayList<>();
        isExecuteError = false;
        Luban.with(getContext())
                .load(mList)
                .ignoreBy(1536)
                .setFocusAlpha(true)
                .setTargetDir(FileUtils.getCacheDirectory(getContext(), "zipImage"))
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif")) // 不压缩gif文件
                .setCompressListener(new OnCompressListener() {

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Results arriving after the activity starts finishing are dropped.
                        if (CommonUtil.pageIsFinished(getActivity())) {
                            return;
                        }
                        // The add and the size check are done together under the listener's lock,
                        // so only the callback that brings the count to mList.size publishes, for
                        // example the ninth of nine.
                        synchronized (this) {
                            mzipPath.add(file.getAbsolutePath());
                            if (mzipPath.size() == mList.size()) {
                                //可以执行发布
                                hideLoading();
                                getPresenter().releaseMaterial(getContext(),mEt_publish.getText().toString(), topicId, mzipPath, mVideoMap, from,map);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (CommonUtil.pageIsFinished(getActivity())) {
                            return;
                        }
                        hideLoading();
                        if (isExecuteError) {
                            return;
                        }
                        isExecuteError = true;
                        getPresenter().releaseMaterial(getContext(),mEt_publish.getText().toString(), topicId, mList, mVideoMap, from,map);
                    }
                }).launch();
    }

    //更新视频map的数据
    private void updateVideoMap() {
        // mVideoMap maps the video output path to its cover and holds at most one entry; clearing
        // first makes a new cover replace the old pair. With no current video the map is left
        // unchanged.
        if (mUgcKitResult != null) {
            mVideoMap.clear();
            mVideoMap.put(mUgcKitResult.outputPath, coverUploadPath);
        }
    }

    /**
     * 更改发布样式
     */
    private void changePublishStyle(boolean imgNull, boolean textNull, boolean videoNull) {
        // The button looks inactive when there is no content at all or the agreement is unticked;
        // otherwise it takes the flow's gradient and background. isBackEnable depends only on
        // content, so with text typed and the box unticked the button looks inactive while
        // isBackEnable is true, which lets the click handler show the agreement hint.
        if ((imgNull && textNull && videoNull) || !mCb_publish.isChecked()) {
            mTv_publish.setColorList(whiteGradient);
            mTv_publish.setBackgroundResource(defaultPublishResources);
        } else {
            mTv_publish.setColorList(gradientResources[from]);
            mTv_publish.setBackgroundResource(publishResources[from]);
        }
        isBackEnable = !(imgNull && textNull && videoNull);
    }

    //判断是否是添加按钮
    private boolean isAddBtn(int position) {
        // The add cell is the last adapter position and exists only below nine images: with four
        // images and an item count of five, position 4 is the add cell; with nine images no
        // position is.
        return position + 1 == mPublishGridAdapter.getItemCount()
                && mList.size() < SELECT_MAX_COUNT;
    }

    //计算还可以选择的图片数量
    private int calcTargetPhotoNum() {
        // Remaining picker slots: 9 when nothing is chosen, otherwise 9 minus the count, so 3
        // images leave 6.
        if (mList.isEmpty()) {
            return SELECT_MAX_COUNT;
        } else {
            return SELECT_MAX_COUNT - mList.size();
        }
    }

    /**
     * Opens the Matisse picker for up to num items, with camera capture saved under the take_photo
     * folder. Only a full allowance of nine, which occurs when no image is chosen yet, allows all
     * media types; once an image is present the picker offers images only. Results return under
     * REQUEST_CODE_CHOOSE; nothing happens while detached.
     */
    private void selectPhoto(int num) {
        if (getActivity() == null) {
            return;
        }
        Matisse.from(this)
                .choose(num < SELECT_MAX_COUNT ? MimeType.ofImage() : MimeType.ofAll())
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, getActivity().getPackageName() + ".provider", DownFolderManager.getInstance().getRootFolder() + File.separator + "take_photo"))
                .maxSelectable(num)
                .thumbnailScale(0.85f)
                .imageEngine(new AbmGlideEngine())//加载引擎
                .showSingleMediaType(true)
                .autoHideToolbarOnSingleTap(true)
                .theme(R.style.module_material_Matisse_Dracula)
                .forResult(REQUEST_CODE_CHOOSE, PublishActivity.class.getName());
        //启动 activity 来处理选取的文件
    }

    /**
     * Removes the topic subscription, releases the drag helper's vibration, stops video work and
     * detaches the VideoGenerateKit listener so later callbacks no longer touch this fragment's
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ACGMsgManager.getInstance().unSubscribeByPageId(this.toString());
        if (mTouchHelper != null && mTouchHelper.getItemTouchHelpCallback() != null) {
            mTouchHelper.getItemTouchHelpCallback().releaseVibrate();
        }
        releaseData();
        VideoGenerateKit.getInstance().setOnUpdateUIListener(null);
    }

    /**
     * Every branch needs non-null data and RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
                try {
                    // Picked paths are appended to the existing ones; the picker limit from
                    // calcTargetPhotoNum keeps the total within nine.
                    List<String> mPath = Matisse.obtainPathResult(data);
                    mList.addAll(mPath);
                    AbmLogger.d("Matisse", "mPaths: " + mList);
                    mPublishGridAdapter.notifyDataSetChanged();
                    changePublishStyle(mList.isEmpty(), TextUtils.isEmpty(mEt_publish.getText().toString()), mVideoMap.isEmpty());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == GET_SELECT_GAMBIT_CODE && resultCode == Activity.RESULT_OK) {
                // Flow-1 topic pick; the label is set even when the extras are missing.
                topicName = data.getStringExtra("topic_title");
                topicId = data.getStringExtra("topic_id");
                mTv_publish_gambit.setText(String.format("#%s#", topicName));
            } else if (requestCode == SELECT_MODIFY_COVER && resultCode == Activity.RESULT_OK) {
                //选择修改封面之后返回了
                String coverPath = data.getStringExtra("coverPath");
                // An empty coverPath keeps the old cover; otherwise the map is updated and the new
                // cover loaded bypassing both caches.
                if (!TextUtils.isEmpty(coverPath)) {
                    coverUploadPath = coverPath;
                    updateVideoMap();
                    AccessWebImage.with(getContext()).load(coverPath)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .dontAnimate(true)
                            .into(mPublish_video_thumbnail);
                }
            } else if (requestCode == VIDEO_PREVIEW && resultCode == Activity.RESULT_OK) {
                //视频预览之后返回了
                mMaterial_circleProgress.setProgress(0);
                // Returning OK from the preview removes the video: ring and ripple are reset for
                // the next video, the grid returns, and mVideoMap, mUgcKitResult and
                // coverUploadPath are cleared before restyling.
                mFramelayout_cover.setVisibility(View.GONE);
                mMaterial_circleProgress.setVisibility(View.VISIBLE);
                mRipplelayout.setVisibility(View.VISIBLE);
                mPublish_video_layout.setVisibility(View.GONE);
                mMRv_publish.setVisibility(View.VISIBLE);
                mVideoMap.clear();
                mUgcKitResult = null;
                coverUploadPath = "";
                changePublishStyle(mList.isEmpty(), TextUtils.isEmpty(mEt_publish.getText().toString()), mVideoMap.isEmpty());
            }
        }
    }

    /**
     * Once permission is granted the picker opens with the remaining count.
     */
    @Override
    public void granted() {
        selectPhoto(calcTargetPhotoNum());
    }

    /**
     * Explains the missing photo permission and offers the app's settings page; cancel only closes
     * the dialog.
     */
    @Override
    public void denied() {
        DialogFactory.getDoubleBtnDialog(getActivity())
                .buildTitle(getString(R.string.module_material_photo_permission_title))
                .buildContent(getString(R.string.module_material_photo_permission_desc))
                .buildNegativeText(getString(R.string.module_material_cancel))
                .buildPositiveText(getString(R.string.module_material_open))
                .setPositiveButton(dialog -> {
                    dialog.cancel();
                    if (getActivity() != null) {
                        AppUtils.launchAppDetailsSettings();
                    }
                })
                .setNegativeButton(dialog -> dialog.cancel()).show();
    }

    /**
     * Called after a successful post: closes the progress dialog, clears isBackEnable so back no
     * longer offers a draft, turns off the agreement hint for later visits and empties the
     * zipImage cache. Flow 0 then shows the success layout; flow 1 shows a custom toast, stores
     * publishStorySuccess in H5TxDataManager's memory, posts CommunityEvent(1) and finishes the
     * activity. Both delete the draft that was being edited.
     */
    @Override
    public void releaseMaterialComplete() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }

        isBackEnable = false;
        SPFactory.createMaterialSP().setShowCheckPublish(false);
        FileUtils.clearCacheFile(getContext(), "zipImage");
        if (from == 0) {
            if (mVS_publish_success == null) {
                return;
            }
            // Inflating replaces the stub with the success layout, whose three buttons route to
            // onClick.
            View inflate = mVS_publish_success.inflate();
            mLl_publishing.setVisibility(View.GONE);
            View imageView = inflate.findViewById(R.id.iv_publish_back);
            mView_mine_release = inflate.findViewById(R.id.view_mine_release);
            mView_mine_release.setColorList(new int[]{0xFFF9DA99, 0xFFD59952});
            View view_back = inflate.findViewById(R.id.view_back);
            imageView.setOnClickListener(this);
            mView_mine_release.setOnClickListener(this);
            view_back.setOnClickListener(this);
            // Only a stored draft, with an id above 0, is deleted, together with the image copies
            // made when it was saved; then the drafts string is posted.
            if (EmptyUtil.isNotEmpty(mMaterialDraft) && mMaterialDraft.getId() > 0) {
                MaterialDaoManager.getInstance().deleteById(mMaterialDraft.getId());
                List<MaterialDraft.ImageBean> imgPathList = mMaterialDraft.getImgPathList();
                if (EmptyUtil.isNotEmpty(imgPathList)) {
                    for (MaterialDraft.ImageBean item : imgPathList) {
                        FileUtils.deleteSingleFile(item.getImgPath());
                    }
                }
                EventBus.getDefault().post("drafts");
            }
        } else if (from == 1) {

            ToastCustom.showCustomToast(getLayoutInflater().inflate(R.layout.module_material_publish_complete_tip, null));
            CacheParamsBean sh5TxCachesBean = new CacheParamsBean("publishStorySuccess", "true", "memory");

            H5TxDataManager.getInstance().h5TxPutValueToMemory("publishStorySuccess", sh5TxCachesBean);

            EventBus.getDefault().post(new CommunityEvent(1));
            if (getActivity() != null) {
                getActivity().finish();
            }
            // Same clean-up for an anniversary draft, followed by the draftscommunity string.
            if (EmptyUtil.isNotEmpty(mAnniversaryDraft) && mAnniversaryDraft.getId() > 0) {
                AnniversaryDaoManager.getInstance().deleteById(mAnniversaryDraft.getId());
                List<AnniversaryDraft.ImageBean> imgPathList = mAnniversaryDraft.getImgPathList();
                if (EmptyUtil.isNotEmpty(imgPathList)) {
                    for (AnniversaryDraft.ImageBean item : imgPathList) {
                        FileUtils.deleteSingleFile(item.getImgPath());
                    }
                }
                EventBus.getDefault().post("draftscommunity");
            }
        }
    }

    /**
     * Shows the failure toast and closes the progress dialog on the UI thread, whichever thread
     * the presenter reports from; msg itself is not shown.
     */
    @Override
    public void releaseMaterialErr(String msg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                showToast(getString(R.string.module_material_release_material_err));
                if (progressDialog != null) {
                    progressDialog.cancel();
                    progressDialog = null;
                }
            });
        }
    }

    /**
     * True when detached or when the host activity is finishing.
     */
    private boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Checked both before posting and inside the posted block, since the activity can start
     * finishing in between. The dialog is created once, non-cancelable, and reused; each call
     * updates its progress and shows it if hidden.
     */
    @Override
    public void showReleaseProgress(int progress) {
        if (isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            if (progressDialog == null) {
                progressDialog = new PublishProDialog(getActivity()).setPositiveText("正在发布").isCancelable(false);
            }
            AbmLogger.d("-----progress", progress + "");
            progressDialog.setProgress(progress);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    /**
     * Application context of the host, or null while detached.
     */
    @Override
    public Context getContextWithAPP() {
        if (getActivity() != null) {
            return getActivity().getApplicationContext();
        }
        return null;
    }

    //如果点击了系统的返回键或者顶部的返回键，那么弹出弹窗
    public boolean onBackPressed() {
        // Back is swallowed with a toast while the video is processing.
        if (isCutProgressIng) {
            ToastUtils.show("视频正在加载，请稍等");
            return true;
        }
        // With content present the user is offered to save a draft, and the method returns true so
        // the caller treats back as handled; with no content it returns false. Choices that leave
        // set isBackEnable to false before calling the activity's onBackPressed, so any further
        // call here returns false instead of prompting again.
        if (isBackEnable) {
            UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
            // Counts the current user's drafts in the flow's table; with no current user it stays
            // 0.
            int count = 0;
            if (from == 1) {
                if (EmptyUtil.isNotEmpty(userInfoBean)) {
                    List<AnniversaryDraft> anniversaryDraftList = AnniversaryDaoManager.getInstance().queryListByUserId(userInfoBean.getIdCode());
                    if (EmptyUtil.isNotEmpty(anniversaryDraftList)) {
                        count = anniversaryDraftList.size();
                    }
                }
            } else {
                if (EmptyUtil.isNotEmpty(userInfoBean)) {
                    List<MaterialDraft> materialDraftList = MaterialDaoManager.getInstance().queryListByUserId(userInfoBean.getIdCode());
                    if (EmptyUtil.isNotEmpty(materialDraftList)) {
                        count = materialDraftList.size();
                    }
                }
            }
            boolean isFromDraft = (EmptyUtil.isNotEmpty(mMaterialDraft) && mMaterialDraft.getId() > 0)
                    || (EmptyUtil.isNotEmpty(mAnniversaryDraft) && mAnniversaryDraft.getId() > 0);
            // At 20 or more drafts a new draft gets the full-drafts popup, while editing a stored
            // draft skips it and saving reuses that draft's id. Full popup choices: 0 opens the
            // flow's draft list, 1 saves anyway and leaves, any other leaves without saving.
            if (count >= 20 && !isFromDraft) {
                new SaveDraftsFullPopup(PublishFragment.this.getContext(), (baseQuickAdapter, i) -> {
                    if (i == 0) {
                        if (from == 0) {
                            ARouter.getInstance()
                                    .build("/material/draft")
                                    .navigation();
                        } else if (from == 1) {
                            Intent intent = new Intent(getContext(), MineCommunityActivity.class);
                            intent.putExtra("isDraftsFull", true);
                            startActivity(intent);
                        }
                    } else if (i == 1) {
                        isBackEnable = false;
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                        if (from == 0) {
                            saveMaterialDataDBDao();
                        } else if (from == 1) {
                            saveAnniversaryDataDBDao();
                        }
                    } else {
                        isBackEnable = false;
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }).show();
            } else {
                // Normal popup: choice 0 saves and leaves, any other leaves without saving. The
                // draft is written after the back call, from the fields this fragment still holds.
                saveDraftsPopup = new SaveDraftsPopup(PublishFragment.this.getContext(), (baseQuickAdapter, i) -> {
                    if (i == 0) {
                        isBackEnable = false;
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                        if (from == 0) {
                            saveMaterialDataDBDao();
                        } else if (from == 1) {
                            saveAnniversaryDataDBDao();
                        }
                    } else {
                        isBackEnable = false;
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                });
                if (!saveDraftsPopup.isShowing()) {
                    saveDraftsPopup.show();
                }
            }
        }
        return isBackEnable;
    }

    /**
     * 保存纪念日草稿
     */
    private void saveAnniversaryDataDBDao() {
        // Builds an AnniversaryDraft from the current form and inserts it, reusing the loaded
        // draft's id when it is above 0. Content type is 4 for a video, 2 for images without text,
        // 3 for images with text and 1 when there is neither video nor images; initData reads the
        // same codes back.
        ToastUtils.show("草稿已保存个人中心");
        AnniversaryDraft anniversaryDraft = new AnniversaryDraft();
        if (EmptyUtil.isNotEmpty(mAnniversaryDraft) && mAnniversaryDraft.getId() > 0) {
            anniversaryDraft.setId(mAnniversaryDraft.getId());
        }
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (EmptyUtil.isNotEmpty(userInfoBean)) {
            anniversaryDraft.setUserId(userInfoBean.getIdCode());
            anniversaryDraft.setNickName(userInfoBean.getNickName());
            anniversaryDraft.setHeadUrl(TextUtils.isEmpty(userInfoBean.getHeadImg()) ? userInfoBean.getHeading() : userInfoBean.getHeadImg());
        }
        // The topic is stored only when a topic id exists.
        if (EmptyUtil.isNotEmpty(topicId)) {
            anniversaryDraft.setTopicId(topicId);
            anniversaryDraft.setTopicName(topicName);
        }

        anniversaryDraft.setCreateTime(System.currentTimeMillis());
        anniversaryDraft.setProtocolState(mCb_publish.isChecked());

        anniversaryDraft.setRegionCountryCode(regionCountryCode);
        anniversaryDraft.setRegionCountryName(regionCountryName);
        anniversaryDraft.setRegionProvinceCode(regionProvinceCode);
        anniversaryDraft.setRegionProvinceName(regionProvinceName);
        anniversaryDraft.setRegionCityCode(regionCityCode);
        anniversaryDraft.setRegionCityName(regionCityName);

        int type = 1;
        // Video path and cover come from mVideoMap's single entry; duration and size are read from
        // the file and skipped when no info is returned.
        if (mVideoMap.size() > 0) {
            //视频类型
            type = 4;
            List<AnniversaryDraft.VideoBean> videoBeans = new ArrayList<>();
            AnniversaryDraft.VideoBean videoBean = new AnniversaryDraft.VideoBean();
            videoBean.setVideoPath(getKeyOrNull(mVideoMap));
            videoBean.setVideoThumbPath(getFirstOrNull(mVideoMap));
            if (EmptyUtil.isNotEmpty(getKeyOrNull(mVideoMap))) {
                if (getVideoInfo(getKeyOrNull(mVideoMap)) != null) {
                    videoBean.setDuration((int) getVideoInfo(getKeyOrNull(mVideoMap)).duration);
                    videoBean.setHeight(getVideoInfo(getKeyOrNull(mVideoMap)).height);
                    videoBean.setWidth(getVideoInfo(getKeyOrNull(mVideoMap)).width);
                }
            }
            videoBeans.add(videoBean);
            anniversaryDraft.setVideoPathList(videoBeans);
        } else {
            List<String> imgPath = mList;
            if (imgPath.size() > 0) {
                //图片类型
                type = EmptyUtil.isEmpty(mEt_publish.getText().toString()) ? 2 : 3;
                List<AnniversaryDraft.ImageBean> imgPathList = new ArrayList<>();
                // Each image is copied with FileUtils.copyFile and its size read from the original
                // path without decoding pixels; releaseMaterialComplete later deletes these
                // copies.
                for (String s : imgPath) {
                    AnniversaryDraft.ImageBean imageBean = new AnniversaryDraft.ImageBean();
                    imageBean.setImgPath(FileUtils.copyFile(getContext(), s));
                    imageBean.setHeight(getImageBitmapOptions(s).outHeight);
                    imageBean.setWidth(getImageBitmapOptions(s).outWidth);
                    imgPathList.add(imageBean);
                }
                anniversaryDraft.setImgPathList(imgPathList);
            }
        }
        anniversaryDraft.setContentType(type);
        anniversaryDraft.setContentIntro(mEt_publish.getText().toString());
        AnniversaryDaoManager.getInstance().insert(anniversaryDraft);
        // Posts draftscommunity on EventBus after the insert.
        EventBus.getDefault().post("draftscommunity");
    }

    /**
     * 保存素材库草稿
     */
    private void saveMaterialDataDBDao() {
        // Same as saveAnniversaryDataDBDao but for flow 0: no region fields, a MaterialDraft row
        // and a drafts post at the end.
        ToastUtils.show("草稿已保存至“我的”");
        MaterialDraft materialDraft = new MaterialDraft();
        if (EmptyUtil.isNotEmpty(mMaterialDraft) && mMaterialDraft.getId() > 0) {
            materialDraft.setId(mMaterialDraft.getId());
        }
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if (EmptyUtil.isNotEmpty(userInfoBean)) {
            materialDraft.setUserId(userInfoBean.getIdCode());
            materialDraft.setNickName(userInfoBean.getNickName());
            materialDraft.setHeadUrl(TextUtils.isEmpty(userInfoBean.getHeadImg()) ? userInfoBean.getHeading() : userInfoBean.getHeadImg());
        }
        if (EmptyUtil.isNotEmpty(topicId)) {
            materialDraft.setTopicId(topicId);
            materialDraft.setTopicName(topicName);
        }

        materialDraft.setCreateTime(System.currentTimeMillis());
        materialDraft.setProtocolState(mCb_publish.isChecked());

        // Type codes match the anniversary draft: 1 with neither video nor images, 2 images
        // without text, 3 images with text, 4 video.
        int type = 1;
        if (mVideoMap.size() > 0) {
            //视频类型
            type = 4;
            List<MaterialDraft.VideoBean> videoBeans = new ArrayList<>();
            MaterialDraft.VideoBean videoBean = new MaterialDraft.VideoBean();
            videoBean.setVideoPath(getKeyOrNull(mVideoMap));
            videoBean.setVideoThumbPath(getFirstOrNull(mVideoMap));
            if (EmptyUtil.isNotEmpty(getKeyOrNull(mVideoMap))) {
                if (getVideoInfo(getKeyOrNull(mVideoMap)) != null) {
                    videoBean.setDuration((int) getVideoInfo(getKeyOrNull(mVideoMap)).duration);
                    videoBean.setHeight(getVideoInfo(getKeyOrNull(mVideoMap)).height);
                    videoBean.setWidth(getVideoInfo(getKeyOrNull(mVideoMap)).width);
                }
            }
            videoBeans.add(videoBean);
            materialDraft.setVideoPathList(videoBeans);
        } else {
            List<String> imgPath = mList;
            if (imgPath.size() > 0) {
                //图片类型
                type = EmptyUtil.isEmpty(mEt_publish.getText().toString()) ? 2 : 3;
                List<MaterialDraft.ImageBean> imgPathList = new ArrayList<>();
                for (String s : imgPath) {
                    MaterialDraft.ImageBean imageBean = new MaterialDraft.ImageBean();
                    imageBean.setImgPath(FileUtils.copyFile(getContext(), s));
                    imageBean.setHeight(getImageBitmapOptions(s).outHeight);
                    imageBean.setWidth(getImageBitmapOptions(s).outWidth);
                    imgPathList.add(imageBean);
                }
                materialDraft.setImgPathList(imgPathList);
            }
        }
        materialDraft.setContentType(type);
        materialDraft.setContentIntro(mEt_publish.getText().toString());
        MaterialDaoManager.getInstance().insert(materialDraft);
        EventBus.getDefault().post("drafts");
    }

    /**
     * Returns the first non-null key in iteration order, or null for an empty map; for mVideoMap's
     * single entry that is the video output path.
     */
    private String getKeyOrNull(Map<String, String> map) {
        String result = null;
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            result = entry.getKey();
            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * Same walk over values: the cover path of mVideoMap's entry, or null.
     */
    private String getFirstOrNull(Map<String, String> map) {
        String result = null;
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            result = entry.getValue();
            if (result != null) {
                break;
            }
        }
        return result;
    }

    //获取视频的参数
    private TXVideoEditConstants.TXVideoInfo getVideoInfo(String inputPath) {
        // Reads the video's duration and size with TXVideoInfoReader; callers treat a null result
        // as unknown.
        TXVideoInfoReader txVideoInfoReader = TXVideoInfoReader.getInstance(getContext());
        return txVideoInfoReader.getVideoFileInfo(inputPath);
    }

    //获取图片的宽 高
    private BitmapFactory.Options getImageBitmapOptions(String filePath) {
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap; an unreadable file leaves them at -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        //设置true仅解码边框，以获得原始图像尺寸
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options;
    }

}
