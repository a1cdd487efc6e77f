/*
 * Bottom-sheet share dialog that shows a three-column grid of material images plus an optional
 * goods poster tile, and sends the chosen images to an album save, a session share, a timeline
 * share or a system share. showDialog(InParamConfig) decides whether a poster is wanted, may wait
 * for a short link, builds the bean list in setterShowDialog and then calls show(); initViews
 * reads mIsHasSharePoster and mShareBeanList, so those only take effect if set before it runs. For
 * the poster, a WebView loads a poster page and reports back through ACGMsgManager messages,
 * subscribed under this.toString(): page ready, poster saved (a file path) and retry. The
 * selection lives in the adapter's select map plus mGoodsIsChecked, and saveMorePic turns both
 * into a URL list and picks a direct share, a single save or a multi-download through
 * FileShareUtil. dismiss() destroys the WebView and drops the subscriptions.
 */
package com.bravolin.sharedialog.template;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.router.provider.ICommonLoadingProvider;
import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.ShareDialogManager;
import com.bravolin.sharedialog.adapter.ShareMorePicAdapter;
import com.bravolin.sharedialog.bean.MaterialShareBean;
import com.bravolin.sharedialog.buriedpoint.ShareBPointAgent;
import com.bravolin.sharedialog.buriedpoint.event.ShareClickEvent;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.bravolin.sharedialog.popwindow.PreviewGoodsPosterPopWindow;
import com.bravolin.sharedialog.template.base.BaseShareDialog;
import com.bravolin.sharedialog.utils.FileShareUtil;
import com.bravolin.sharedialog.view.ShareBottomView;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.subscriber.NativeMsgResultCallback;
import com.dalverix.library.mq.subscriber.NativeSubscriber;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.config.CallBackParamConfig;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.x5webview.jshandler.download.ImageDownloadUtil;
import com.dalverix.library.x5webview.utils.WebViewShareUtil;
import com.dalverix.library.x5webview.utils.X5UrlUtils;
import com.dalverix.library.x5webview.x5.X5WebView;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreImageShareDialogBase extends BaseShareDialog implements ShareMorePicAdapter.MoreImgCheckListener {

    /**
     * Material beans for the grid; setMaterialShareData replaces them only with a non-empty list,
     * so an empty input keeps the previous contents.
     */
    private List<MaterialShareBean> mShareBeanList = new ArrayList<>();
    private ShareMorePicAdapter mShareMorePicAdapter;
    private RelativeLayout mRl_morePic;
    private RecyclerView mRv_morePic;
    private GridLayoutManager mGridLayoutManager;
    private ImageView mPosterImgIv;
    /**
     * Set from inParamConfig.goodsImg in setterShowDialog and loaded into mPosterImgIv with a webp
     * suffix.
     */
    private String mGoodsImg;//商品二维码
    private ConstraintLayout mGoodsPosterCl;
    private CheckBox mSelGoodsPicCb;
    /**
     * Updated by the goods checkbox listener only after the limit check passes; saveMorePic,
     * menuClkFrmPyq and moreImgHandle read it to decide whether the poster file joins the share.
     */
    private boolean mGoodsIsChecked;//商品图是否选中
    private boolean mIsHasSharePoster;
    /**
     * Empty until the save-success message or setSavePosterFilePath fills it; while empty, a
     * preview or a goods check starts poster generation instead of using a file.
     */
    private String mSavePosterFilePath;//海报本地路径
    /**
     * Becomes true once the poster page sends a true status; notifyH5GeneratePoster keeps
     * rescheduling itself until then.
     */
    private boolean h5PosterIsReady = false;
    /**
     * Counts retry messages; values 0 to 4 each request a new poster and increment, so five
     * requests in total, and the sixth retry at value 5 gives up and resets to 0.
     */
    private int retryGeneratePosterNumber = 0;
    /**
     * Progress dialog created by showDialog() and released by dismissDialog(); separate from the
     * ARouter loading provider used while a poster is generated.
     */
    private BaseLoadDialog loadingDialog;

    /**
     * Set when the preview button has to generate first, so the save-success handler knows to open
     * the preview afterwards.
     */
    private boolean isPreviewAction = false;
    /**
     * Null before initPoster and after dismiss(); the null check in notifyH5GeneratePoster ends
     * its polling.
     */
    private X5WebView mWebView;

    public MoreImageShareDialogBase(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lib_sharedlg_dialog_share_more_bottom_sheet;
    }

    @Override
    protected ShareBottomView getShareBottomView() {
        return findViewById(R.id.shareBottomView);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The poster WebView and its three message subscriptions are set up only when showDialog
        // flagged a poster.
        if (mIsHasSharePoster) {

            initPoster();
        }

        ConstraintLayout cl_bg = findViewById(R.id.cl_bg);
        // this is passed as the click and touch listener, so those handlers come from the base
        // dialog.
        cl_bg.setOnClickListener(this);

        mRl_morePic = findViewById(R.id.rl_morePic);
        mRl_morePic.setVisibility(View.VISIBLE);
        mRl_morePic.setOnTouchListener(this);

        mShareBottomView.setOnTouchListener(this);

        mGoodsPosterCl = findViewById(R.id.cl_goods_poster);
        mPosterImgIv = findViewById(R.id.iv_poster_img);
        mSelGoodsPicCb = findViewById(R.id.cb_sel_goods_pic);
        mSelGoodsPicCb.setButtonDrawable(R.drawable.lib_sharedlg_share_morepic_check_bg);
        TextView title = findViewById(R.id.tv_title);
        TextViewUtils.setBoldTextview(title);
        TextView posterPreview = findViewById(R.id.tv_poster_preview);
        TextViewUtils.setBoldTextview(posterPreview);
        // Without a poster file, the tap records a pending preview, shows loading and asks the
        // page to generate; the save-success handler then opens the preview. With a file, the
        // preview opens at once.
        posterPreview.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mSavePosterFilePath)) {
                isPreviewAction = true;
                ARouter.getInstance().navigation(ICommonLoadingProvider.class).showLoading();
                notifyH5GeneratePoster();
            } else {
                ARouter.getInstance().navigation(ICommonLoadingProvider.class).dismissLoading();
                showPosterPreDialog();
            }
        });

        //选中商品图
        mGoodsPosterCl.setOnClickListener(v -> mSelGoodsPicCb.setChecked(!mSelGoodsPicCb.isChecked()));

        if (EmptyUtil.isNotEmpty(mShareBeanList)) {
            //设置数据
            mRl_morePic.setVisibility(View.VISIBLE);
            mRv_morePic = findViewById(R.id.rv_morePic);
            // Three columns, scrolling vertically.
            mGridLayoutManager = new GridLayoutManager(mContext, 3,
                    LinearLayoutManager.VERTICAL, false);
            mRv_morePic.setLayoutManager(mGridLayoutManager);

            mShareMorePicAdapter = new ShareMorePicAdapter(mContext);
            mShareMorePicAdapter.setData(mShareBeanList);
            mRv_morePic.setAdapter(mShareMorePicAdapter);
            mShareMorePicAdapter.setCheckListener(this);


            // The goods tile is shown only alongside material; with an empty material list the
            // whole picture area is hidden and the checkbox gets no listener.
            if (mIsHasSharePoster) {
                //素材图加载
                mGoodsPosterCl.setVisibility(View.VISIBLE);
                AccessWebImage.with(mContext).imageSuffix(ImageSuffix.suffixTypeWebp(90))
                        .load(mGoodsImg)
                        .into(mPosterImgIv);

                mSelGoodsPicCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    // If the check is over the limit, isSelPicIsExceedLimit flips this box back,
                    // which re-enters this listener with isChecked false; that nested call passes
                    // the limit check, sends an unchecked event and clears mGoodsIsChecked, then
                    // the outer call returns here.
                    if (isSelPicIsExceedLimit(mSelGoodsPicCb)) {
                        return;
                    }
                    // Checking the goods picture before any poster file exists starts generation
                    // under the loading indicator; unchecking never triggers it.
                    if (isChecked && TextUtils.isEmpty(mSavePosterFilePath)) {
                        ARouter.getInstance().navigation(ICommonLoadingProvider.class).showLoading();
                        notifyH5GeneratePoster();
                    }
                    // -1 is the position used for the goods picture in tracking events.
                    sendBuriedPoint(-1, isChecked);

                    mGoodsIsChecked = isChecked;


                });
            }
        } else {
            mRl_morePic.setVisibility(View.GONE);
        }
    }

    private void initPoster() {
        loadPosterH5();

        //H5海报页就绪
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), "goods_material_share_poster_ready", new NativeMsgResultCallback() {
            @Override
            public void result(String data) {
                // Only a true status marks the page ready; any other payload leaves the polling
                // running.
                if (JsonUtils.getBoolean(data, "status")) {
                    h5PosterIsReady = true;
                }
            }
        }));

        //海报保存
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), "goods_material_share_poster_save_success", new NativeMsgResultCallback() {
            @Override
            public void result(String data) {
                // The path, the preview popup and the loading provider are handled on the UI
                // thread.
                ThreadUtils.runOnUiThread(() -> {
                    //图片预览时候才需要弹此弹窗
                    mSavePosterFilePath = data;
                    if (isPreviewAction) {
                        // The preview opens only while the loading indicator is still up; if it
                        // was dismissed first, no popup appears and isPreviewAction stays set for
                        // the next save message.
                        if (ARouter.getInstance().navigation(ICommonLoadingProvider.class).isShowing()) {
                            isPreviewAction = false;
                            showPosterPreDialog();
                        }
                    }
                    ARouter.getInstance().navigation(ICommonLoadingProvider.class).dismissLoading();
                });

            }
        }));
        //海报生成失败
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(this.toString(), "goods_material_share_poster_retry", new NativeMsgResultCallback() {
            @Override
            public void result(String data) {
                // Each retry message below five sends a new generation request through the same
                // ready and path checks.
                if (retryGeneratePosterNumber < 5) {
                    //重试5次，知道成功
                    notifyH5GeneratePoster();
                    retryGeneratePosterNumber++;
                } else {
                    ARouter.getInstance().navigation(ICommonLoadingProvider.class).dismissLoading();
                    //重试5次任然失败，取消选中，提示失败
                    mSelGoodsPicCb.setChecked(false);
                    showToast("海报合成失败，请稍后再试");
                    retryGeneratePosterNumber = 0;
                }
            }

        }));
    }

    private void showPosterPreDialog() {
        // The popup receives the path current at call time, so it must be filled first.
        PreviewGoodsPosterPopWindow popWindow = new PreviewGoodsPosterPopWindow(getContext(), mSavePosterFilePath);
        popWindow.show();
    }

    /**
     * This polls every 100 ms on the UI thread for as long as the ready message has not arrived
     * and the poster WebView has not been released by dismiss().
     * Once the page is ready, it asks for the poster only while no file path is known, so calls
     * made after a path exists do nothing.
     */
    private void notifyH5GeneratePoster() {
        if (mWebView == null) {
            return;
        }
        if (!h5PosterIsReady) {
            //如果h5没准备就绪,延时100毫秒去生成海报，防止h5还未加载完毕
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyH5GeneratePoster();
                }
            }, 100);
        } else if (TextUtils.isEmpty(mSavePosterFilePath)) {
            //如果h5生成的海报文件路径为空，则通知H5生产
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.getJsHandlerApi().invokeHandle("getGoodsSharePoster", "{}");
                }
            });
        }

    }

    private void loadPosterH5() {
        mWebView = new X5WebView(getContext());
        // The page gets the spu id and the URL-encoded share data as its QR code parameter;
        // goodShareMergeData must be set on mInParamConfig before initViews runs.
        String posterUrl = String.format("wap-abm://v3/material/share?fullScreen=1&spu_id=%s&qrCodeUrl=%s", mInParamConfig.goodShareMergeData.getSpuId(), EncodeUtils.urlEncode(mInParamConfig.goodShareMergeData.getData()));
        // Common parameters are appended before loading, and the WebView is then attached to
        // poster_container in the layout.
        mWebView.loadUrl(X5UrlUtils.urlAppendCommonParams(posterUrl));
        ((ViewGroup) findViewById(R.id.poster_container)).addView(mWebView);
    }

    /***
     *
     * @param picPosition 选中的图片角标
     * @param isChecked 选中状态
     */
    private void sendBuriedPoint(int picPosition, boolean isChecked) {
        Map<String, String> map = new HashMap<>();
        map.put("apm",  mDlgParamConfig.apm);
        map.put("type", "正文");
        if (picPosition >= 0) {
            // position_id is 1-based: grid position 2 is sent as "3"; the goods picture (-1) sends
            // none.
            map.put("position_id", String.valueOf(picPosition + 1));
        }
        // Only the goods picture with a poster enabled is typed as the QR image; every grid
        // picture counts as material.
        map.put("img_type", (picPosition < 0 && mIsHasSharePoster) ? "商品二维码" : "素材图");
        map.put("status", isChecked ? "1" : "0");
        ShareBPointAgent.onEvent(ShareClickEvent.ABM_000021, map);
    }

    /**
     * 检测选中的图片之后是否大于9张
     */
    private boolean isSelPicIsExceedLimit(CheckBox checkBox) {
        // With no adapter or an empty select map there is nothing to count, so nothing is blocked.
        if (checkBox == null || EmptyUtil.isEmpty( mShareMorePicAdapter) || EmptyUtil.isEmpty( mShareMorePicAdapter.getSelectMap())) {
            //不能初始化多图分享时，直接返回不处理
            return false;
        }
        Map<Integer, Boolean> selectMap = mShareMorePicAdapter.getSelectMap();
        // With at most 8 material entries, all of them plus the goods picture make at most 9, so
        // no tap can pass the limit.
        if (mShareMorePicAdapter.getSelectMap().size() <= 8) {
            //素材图本身的总图片不超过8张，不做限制
            return false;
        }
        // Scans the map for any unchecked entry; one false value means the total cannot exceed 9.
        boolean allChecked = true;
        for (Map.Entry<Integer, Boolean> entry : selectMap.entrySet()) {
            if (!entry.getValue()) {
                allChecked = false;
                break;
            }
        }
        // Only the state with every material and the goods picture checked is rejected: 9
        // materials all checked plus goods gives 10. Reverting the tapped box, grid or goods,
        // brings it back to 9 or fewer.
        if (allChecked && mSelGoodsPicCb.isChecked()) {
            //当所有的图都选择了，且再选中商品图，则不支持(等于所有的素材图+商品图，超过了9张)
            //反向思维，如果用户没有主动去选择其中一张，系统不管选多了(超过9张)，操作要取消掉
            checkBox.setChecked(!checkBox.isChecked());
            showToast("最多分享9图");
            return true;
        }
        return false;
    }

    @Override
    public void onCheck(CheckBox checkBox, int position, boolean isChecked) {
        // A rejected tap sends no tracking event from this call.
        if (isSelPicIsExceedLimit(checkBox)) {
            return;
        }
        sendBuriedPoint(position, isChecked);
    }


    /***
     * @param inParamConfig 传入的配置数据
     * @param isHasShortLinkFirst 是否已经有短链
     */
    private void setterShowDialog(InParamConfig inParamConfig, boolean isHasShortLinkFirst) {
        List<MaterialShareBean> materiaShareList = new ArrayList<>();
        //多图
        List<String> imgVideoUrlList = inParamConfig.imageOrVideoLinks;
        // The goods image must be set before the views load it, as initViews reads mGoodsImg.
        mGoodsImg = inParamConfig.goodsImg;
        // imageOrVideoLinks must be non-null; only the first bean carries the poster flag through
        // setCommodity.
        for (int i = 0; i < imgVideoUrlList.size(); i++) {
            MaterialShareBean materialShareBean = new MaterialShareBean();
            if (i == 0) {
                //如果是第一项，则判断是否展示海报
                materialShareBean.setCommodity(mIsHasSharePoster);
            }
            materialShareBean.setUrl(imgVideoUrlList.get(i));
            materiaShareList.add(materialShareBean);
        }
        setMaterialShareData(materiaShareList, inParamConfig.autoClipboardText, isHasShortLinkFirst);
        String filePath = inParamConfig.filePath;
        // A poster file supplied by the caller is used as-is, so checking the goods picture or
        // previewing needs no page generation.
        if (mIsHasSharePoster && EmptyUtil.isNotEmpty(filePath)) {
            //如果是外部传的商品图时，要给内部的 mSavePosterFilePath 赋值(主要是商品二维码用)
            setSavePosterFilePath(filePath);
        }
        show();
    }


    @Override
    public void showDialog(InParamConfig inParamConfig) {
        super.showDialog(inParamConfig);
        // Returns without showing anything when the base call left mDlgParamConfig unset.
        if (mDlgParamConfig == null) {
            return;
        }
        //多图
        //二维码生成条件：面板有传入小程序对象、小程序path不为空时
        mIsHasSharePoster = inParamConfig.isHasSharePoster;
        // With a poster and a mini-program path, the path gets the share unique id appended and a
        // short link is requested; show() waits for that callback, and shareTech becomes "s1"
        // there.
        if (mIsHasSharePoster && mMiniProgramBean != null && EmptyUtil.isNotEmpty(mMiniProgramBean.getMiniProgramPath())) {
            String miniPath = ShareDialogManager.getInstance().appendMiniPathByShareUniqueId(inParamConfig.shareUniqueId,mMiniProgramBean.getMiniProgramPath());
            mMiniProgramBean.setMiniProgramPath(miniPath);
            mSharePresenter.generateShortLink(mMiniProgramBean.getMiniProgramPath(), s -> {
                mWeChatMiniShortLink = s;
                mDlgParamConfig.shareTech = "s1";
                setterShowDialog(inParamConfig, EmptyUtil.isNotEmpty(mWeChatMiniShortLink));
            });
        } else {
            // Without a poster or a path, the dialog is shown at once with no short link.
            setterShowDialog(inParamConfig, false);
        }

    }

    /**
     * 设置素材分享数据
     *
     * @param materialShareBeanList
     * @param isHasShortLink        是否已经有短链了
     */
    public MoreImageShareDialogBase setMaterialShareData(List<MaterialShareBean> materialShareBeanList, String materialShareText, boolean isHasShortLink) {
        // The share text is copied to the clipboard each time, even when the list is empty and the
        // beans are kept.
        copyClipBroadTxt(materialShareText);
        if (EmptyUtil.isNotEmpty(materialShareBeanList)) {
            mShareBeanList.clear();
            mShareBeanList.addAll(materialShareBeanList);
        }
        // The bottom bean is rebuilt from the current list, so it matches whatever the grid shows.
        createShareBottomBean();
        return this;
    }


    public void setSavePosterFilePath(String filePath) {
        mSavePosterFilePath = filePath;
    }


    @Override
    protected boolean isInBaseUseCreateShareBottomBean() {
        return false;
    }

    protected void showAutoShareDialog(CallBackParamConfig bean) {
    }

    @Override
    protected void createShareBottomBean() {
        // Does nothing until showDialog has set mDlgParamConfig, and nothing for an empty bean
        // list.
        if (mDlgParamConfig == null) {
            return;
        }
        List<MaterialShareBean> materialShareBeanList = mShareBeanList;
        String materialShareText = mDlgParamConfig.autoClipboardText;
        boolean isHasClipBroad = EmptyUtil.isNotEmpty(materialShareText);
        boolean isHasShortLink = EmptyUtil.isNotEmpty(mWeChatMiniShortLink);
        if (!EmptyUtil.isEmpty(materialShareBeanList)) {
            List<String> imgVideoUrlList = new ArrayList<>();
            for (MaterialShareBean item : materialShareBeanList) {
                imgVideoUrlList.add(item.getUrl());
            }
            ShareBottomBean bean = new ShareBottomBean();
            // The bar title depends on whether clipboard text exists.
            bean.setShareBarTitle(StringUtils.getString(isHasClipBroad ? R.string.lib_sharedlg_share_text_copy : R.string.lib_sharedlg_share_to));
            ShareBottomBean.ShareObj shareObj = new ShareBottomBean.ShareObj();
            shareObj.setClipboardText(materialShareText);
            shareObj.setImageLinks(imgVideoUrlList);
            bean.setShareObj(shareObj);
            // Always true inside this branch, since the list here is non-empty.
            mShareIsFrmSys = imgVideoUrlList.size() > 0;

            // Share items are built for the "material_more_Image" scene, passing whether a short
            // link exists.
            mShareBottomBean = ShareDialogFactory.getInstance().setShareItemsData(bean,
                        "material_more_Image",
                        isHasShortLink);
        }
    }


    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Nulling the field lets setProgress ignore late progress callbacks.
            loadingDialog = null;
        }
    }

    private void showDialog() {
        // The dialog attaches to the top activity and is skipped when that page is finishing.
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        // A showing dialog is dismissed before being replaced, so only the newest one stays
        // referenced.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(activity,
                "loading_dialog_progress");
        loadingDialog.show();
        // Back and outside taps cannot close it; it is closed only from download callbacks.
        loadingDialog.setCancelOnBackPressed(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void setProgress(int progress) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The float ratio is truncated, for example 42.9 becomes 42.
            loadingDialog.setProgress(progress);
        }
    }


    @Override
    protected void menuClkFrmWeChat(CallBackParamConfig bean) {
        super.menuClkFrmWeChat(bean);
        saveMorePic("WhatsApp", bean.imageLinks, null);
    }

    @Override
    protected void menuClkFrmPyq(CallBackParamConfig bean) {
        super.menuClkFrmPyq(bean);
        // Counts selected material, then adds one when the goods picture is checked and a poster
        // file exists; 2 images plus poster give 3, stored for later reading.
        int selectImgCount = getSelectImgCount(bean.imageLinks);
        // saveMorePic's timeline branch later sets shareTech again from the short link.
        if (mIsHasSharePoster && EmptyUtil.isNotEmpty(mSavePosterFilePath) && mGoodsIsChecked) {
            selectImgCount++;
            if (mDlgParamConfig !=null) {
                //选中商品图时等级给成 s2
                mDlgParamConfig.shareTech ="s2";
            }
        }
        SPFactory.createOtherSP().saveIntValue("openAutoMomentsCount",
                selectImgCount);
        // This runnable only runs from moreImgHandle's success path, so direct single-image or
        // poster-only shares skip the clipboard copy and stored flag.
        saveMorePic("shareToWechatTimeline", bean.imageLinks, () -> {
            cancel();
            //复制文案
            copyClipBroadTxt(bean.clipBoardText);
            //判断是否有复制文案，
            if (EmptyUtil.isNotEmpty(bean.clipBoardText)) {
                SPFactory.createOtherSP().saveBoolValue("open_auto_moments_copy_text", true);
            } else {
                SPFactory.createOtherSP().saveBoolValue("open_auto_moments_copy_text", false);
            }
            openWeChatMoments();
        });
    }

    @Override
    protected void menuClkFrmSaveImgOrVideo(CallBackParamConfig bean) {
        super.menuClkFrmSaveImgOrVideo(bean);
        // The success toast comes after a multi-download; the single-image save path does not run
        // the runnable.
        saveMorePic("saveToAlbum", bean.imageLinks, () -> ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success));
    }

    @Override
    protected void menuClkFrmWhatsApp(CallBackParamConfig bean) {
        saveMorePic("WhatsApp", bean.imageLinks, null);
    }

    /**
     * 相同流程的多图保存或分享
     *
     * @param type     目的地
     * @param MDIUrlLs 图片地址数组
     */
    private void moreImgHandle(String type, boolean isShare, List<String> MDIUrlLs, Runnable
            runnable) {
        // 0 goes only to the "shareToWechatSession" key; every other key, album saves included,
        // gets 1.
        int whichSocial = 0;
        if (type.equals("shareToWechatSession")) {
            whichSocial = 0;
        } else {
            whichSocial = 1;
        }
        showDialog();

        FileShareUtil.DownloadResult result = new FileShareUtil.DownloadResult() {
            @Override
            public void progress(float progressRatio) {
                ThreadUtil.runOnUiThread(() -> {
                    // Progress arrives from the download and is posted to the UI thread before
                    // touching the dialog.
                    setProgress((int) progressRatio);
                });
            }

            @Override
            public void downloadSuccess() {
                ThreadUtil.runOnUiThread(() -> {
                    // Success and failure both close the share dialog and the progress dialog
                    // before the runnable or the toast.
                    dismiss();
                    dismissDialog();
                    if (runnable != null) {
                        runnable.run();
                    }
                });

            }

            @Override
            public void downloadFail() {
                ThreadUtil.runOnUiThread(() -> {
                    dismiss();
                    dismissDialog();
                    ToastUtils.show("下载失败");
                });
            }
        };
        // The poster path joins the download only while the goods picture is checked, otherwise an
        // empty string is passed; mContext must be an Activity.
        FileShareUtil.downloadMultipleImage((Activity) mContext, whichSocial, isShare, MDIUrlLs, result, mGoodsIsChecked ? mSavePosterFilePath : "");
    }

    /**
     * 获取选择的张数
     */
    private int getSelectImgCount(List<String> MDIUrlLs) {
        // Empty input or no adapter gives 0.
        if (EmptyUtil.isEmpty(MDIUrlLs)) {
            return 0;
        }
        List<String> mlsList = new ArrayList<>();
        if (mShareMorePicAdapter == null) {
            //不能初始化多图分享时，直接返回0
            return 0;
        }
        Map<Integer, Boolean> selectMap = mShareMorePicAdapter.getSelectMap();
        // When the URL list and the select map differ in size, all URLs are counted: 5 URLs
        // against 4 entries gives 5.
        if (MDIUrlLs.size() != selectMap.size()) {
            return MDIUrlLs.size();
        }
        if (EmptyUtil.isNotEmpty(selectMap)) {
            for (Map.Entry<Integer, Boolean> map : selectMap.entrySet()) {
                Integer k = map.getKey();
                Boolean v = map.getValue();
                if (v) {
                    // Map keys are used as indexes into MDIUrlLs, so only true entries are
                    // counted.
                    mlsList.add(MDIUrlLs.get(k));
                }
            }
        } else {
            //避免MDIUrlLs的个数经过修改，跟选中list数量不一致
            mlsList.addAll(MDIUrlLs);
        }
        return mlsList.size();

    }

    /**
     * 保存MDIUrlLs
     *
     * @param shareTo 目的地
     */
    protected void saveMorePic(String shareTo, List<String> MDIUrlLs, Runnable businessRunnable) {
        List<String> mlsList = new ArrayList<>();
        // Without an adapter the list stays empty, so only a checked goods picture with a file can
        // go further.
        if (mShareMorePicAdapter != null) {
            Map<Integer, Boolean> selectMap = mShareMorePicAdapter.getSelectMap();
            // A size mismatch between URLs and selections returns with no toast and no share.
            if (MDIUrlLs.size() != selectMap.size()) {
                return;
            }
            if (EmptyUtil.isNotEmpty(selectMap)) {
                for (Map.Entry<Integer, Boolean> map : selectMap.entrySet()) {
                    Integer k = map.getKey();
                    Boolean v = map.getValue();
                    if (v) {
                        mlsList.add(MDIUrlLs.get(k));
                    }
                }
            } else {
                //避免MDIUrlLs的个数经过修改，跟选中list数量不一致
                mlsList.addAll(MDIUrlLs);
            }
        }

        // Nothing selected and no goods picture asks the user to pick at least one.
        if (EmptyUtil.isEmpty(mlsList) && !mGoodsIsChecked) {
            ToastUtils.show("请至少选择一项");
            return;
        }
        // A checked goods picture whose poster is not ready yet is ignored silently.
        if (EmptyUtil.isEmpty(mlsList) && mGoodsIsChecked && EmptyUtil.isEmpty(mSavePosterFilePath)) {
            return;
        }
        int picSize = mlsList.size();
        WXManager.Builder builder = WXManager.getInstance().builder()
                .setShareType(4099).setOnShareListener(this);
        // The default branch covers "saveToAlbum" and any other key not listed below.
        switch (shareTo) {
            //保存到相册
            default:
                if (mDlgParamConfig != null) {
                    mDlgParamConfig.shareTech = "s2";//相册肯定是 s2 ,等级低
                }
                // Poster only: the toast shows first and the local poster file is saved straight
                // to the album.
                if (EmptyUtil.isEmpty(mlsList)) {
                    //只选中了商品图
                    ToastUtils.showIconDoubleMsg(R.layout.lib_sharedlg_toast_image_success);
                    SaveMediaUtils.savePicToAlbum(mSavePosterFilePath);
                } else if (picSize == 1) {
                    // A single image with the poster needs the multi-download to bundle both; a
                    // single image alone is saved directly with no runnable.
                    if (mGoodsIsChecked) {
                        moreImgHandle(shareTo, false, mlsList, businessRunnable);
                    } else {
                        ShareDialogFactory.getInstance().saveOnlyImage((Activity) mContext, mlsList);
                    }
                } else {
                    moreImgHandle(shareTo, false, mlsList, businessRunnable);
                }
                break;
            //微信好友
            case "shareToWechatSession":
                if (mDlgParamConfig !=null){
                    //如果有短链则输出为s1, 无短链输出s2
                    mDlgParamConfig.shareTech = EmptyUtil.isNotEmpty( mWeChatMiniShortLink) ? "s1" : "s2";
                }
                if (EmptyUtil.isEmpty(mlsList)) {
                    // Poster only shares the local file path; a single remote image without the
                    // poster is shared by URL; anything more goes through moreImgHandle.
                    builder.setImagePath(mSavePosterFilePath).setWXType(4352).share();
                } else if (picSize == 1) {
                    if (mGoodsIsChecked) {
                        moreImgHandle(shareTo, true, mlsList, businessRunnable);
                    } else {
                        builder.setImageUrl(mlsList.get(0)).setWXType(4352).share();
                    }
                } else {
                    moreImgHandle(shareTo, true, mlsList, businessRunnable);
                }
                break;
            //微信朋友圈
            case "shareToWechatTimeline":
                // Unlike the other branches, this reads mDlgParamConfig without a null check.
                if (EmptyUtil.isNotEmpty(mWeChatMiniShortLink)) {
                    mDlgParamConfig.shareTech = "s1";
                } else {
                    mDlgParamConfig.shareTech = "s2";
                }

                // Same routing as the session branch, with the timeline WX type.
                if (EmptyUtil.isEmpty(mlsList)) {
                    builder.setImagePath(mSavePosterFilePath).setWXType(4353).share();
                } else if (picSize == 1) {
                    if (mGoodsIsChecked) {
                        moreImgHandle(shareTo, true, mlsList, businessRunnable);
                    } else {
                        builder.setWXType(4353).setImageUrl(mlsList.get(0)).share();
                    }
                } else {
                    moreImgHandle(shareTo, true, mlsList, businessRunnable);
                }
                break;
            case "WhatsApp":
                // This branch uses only the selected material URLs.
                startShareImgToWhatsApp(mlsList);
                break;
        }

    }

    private void startShareImgToWhatsApp(List<String> imageUrls) {
        // Downloads the URLs under the progress dialog, then hands the local results to the system
        // share sheet.
        showDialog();
        ImageDownloadUtil.startDownloadImage(imageUrls, new ImageDownloadUtil.DownloadResult() {
            @Override
            public void downloadSuccess(List<String> result) {
                // Success and failure run directly in the callback, while progress is posted to
                // the UI thread.
                dismiss();
                dismissDialog();
                WebViewShareUtil.startSystemShare(mContext, null, result);
            }

            @Override
            public void downloadFail() {
                dismiss();
                dismissDialog();
                ToastUtils.show(R.string.lib_sharedlg_download_failed);
            }

            @Override
            public void progress(float progressRatio) {
                ThreadUtil.runOnUiThread(() -> {
                    setProgress((int) progressRatio);
                });
            }
        });
    }


    @Override
    public void dismiss() {
        // The WebView is reset, destroyed and nulled, which also stops any pending
        // notifyH5GeneratePoster polling.
        super.dismiss();
        //当销毁浮层时，清掉缓存中的，防止跟随业务走
        if (mWebView != null) {
            mWebView.resetWebView();
            mWebView.destroyWebView();
            mWebView = null;
        }
        if (TextUtils.isEmpty(mSavePosterFilePath)) {
            FileUtils.delete(mSavePosterFilePath);
        }
        // Drops all three poster subscriptions registered under this.toString().
        ACGMsgManager.getInstance().unSubscribeByPageId(this.toString());

    }
}
