/*
 * Shows a material with text and one video. The header and text are filled by HeaderCardView and
 * ContentCardView, and the first attachment drives an inline player preview sized for landscape or
 * portrait. Taps on the start button, the poster, the player's video-click callback or the
 * surrounding layout all lead to showPlayer. showPlayer opens PlayerActivity with the video URL
 * and reports the play to analytics. bindData must run before those taps, because showPlayer reads
 * the stored bean.
 */
package com.bravolin.material.ui.view.cardview;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.thridlib.jzvd.RecyclerViewJzvdStd;
import com.bravolin.material.thridlib.jzvd.RecyclerViewMediaInterface;
import com.bravolin.material.ui.activity.PlayerActivity;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.Map;

/**
 * 素材文字加视频卡片
 */
public class WordAndVideoCardView extends ConstraintLayout implements View.OnClickListener {
    private final static String TAG = "WordAndImgCardView";

    private Context mContext;

    private HeaderCardView mHeaderCardView;

    private ContentCardView mContentCardView;

    private RelativeLayout mVideoLayout;//视频
    private RecyclerViewJzvdStd rv_jzvdstd;
    private ViewGroup.LayoutParams mVideoParam;
    /**
     * Preview box sides in pixels, converted once from 225dp and 169dp; bindData assigns them to
     * width and height by orientation.
     */
    private int mDp225;
    private int mDp169;

    private ConstraintLayout mLayout;

    private MaterialBean mBean;//素材bean

    public WordAndVideoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordAndVideoCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mDp225 = Utils.dp2px(context, 225);
        mDp169 = Utils.dp2px(mContext, 169);
        inflaterLayout();
    }

    private void inflaterLayout() {
       LayoutInflater inflater = LayoutInflater.from(mContext);
        mLayout = (ConstraintLayout)inflater.inflate(R.layout.module_material_cardview_word_and_video,this,true);
        if(mHeaderCardView == null) {
            mHeaderCardView = new HeaderCardView(mContext);
            mHeaderCardView.initView(mLayout);
        }

        if(mContentCardView == null){
            mContentCardView = new ContentCardView(mContext);
            mContentCardView.initView(mLayout);
        }
        mVideoLayout = mLayout.findViewById(R.id.word_and_video_layout);
        // The whole video area is clickable; onClick sends it to showPlayer.
        mVideoLayout.setOnClickListener(this);
        rv_jzvdstd = mLayout.findViewById(R.id.rv_jzvdstd);
        // On finger lift the start button opens the full player; returning false leaves the event
        // unconsumed, so the button's own touch handling still runs.
        rv_jzvdstd.startButton.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                showPlayer();
            }
            return false;
        });
        rv_jzvdstd.setOnVideoClickListener(() -> showPlayer());

        rv_jzvdstd.posterImageView.setOnClickListener(v -> showPlayer());

        // Keeps the player's own LayoutParams object; bindData changes its size and sets it back,
        // so one instance is reused across binds.
        mVideoParam = rv_jzvdstd.getLayoutParams();
    }

    private void init(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray tArray = mContext.obtainStyledAttributes(attrs, R.styleable.module_material_MaterialCardView);
        tArray.recycle();
    }

    public void bindData(MaterialBean bean, RequestOptions options, boolean isShowHeaderMore, boolean isContainProduction, boolean isContainSeeAll){
        if(EmptyUtil.isEmpty(bean)){
            return;
        }
        mBean = bean;
        //加载头布局
        mHeaderCardView.bindData(bean,isShowHeaderMore,isContainProduction);
        //加载文字
        mContentCardView.bindData(bean,isContainSeeAll);

        //加载视频
        if (EmptyUtil.isNotEmpty(mBean.getAttachmentVoList())) {
            // Only the first attachment is used, even when the list holds more.
            MaterialBean.AttachmentVoListBean mVideoAttachmentVoListBean = mBean.getAttachmentVoList().get(0);
            int width = mVideoAttachmentVoListBean.getWidth();
            int height = mVideoAttachmentVoListBean.getHeight();
            AbmLogger.e("视频图片： ", " 宽度： " + width + " 高度： " + height);
            // Wider than tall gets a landscape box, 225dp wide by 169dp tall; equal or taller
            // sides get the portrait box, 169dp by 225dp. Example: 1920 by 1080 takes the
            // landscape branch, 1080 by 1080 the portrait one. The image request is overridden to
            // the same pixel size, so the poster is decoded to fit the box.
            if (width > height) {
                mVideoParam.height = mDp169;
                mVideoParam.width = mDp225;
                rv_jzvdstd.setLayoutParams(mVideoParam);
                options = options.override(mDp225, mDp169);
            } else {
                mVideoParam.height = mDp225;
                mVideoParam.width = mDp169;
                rv_jzvdstd.setLayoutParams(mVideoParam);
                options = options.override(mDp169, mDp225);
            }

            // The poster comes from the attachment's preview URL, loaded with the adjusted options
            // and a WebP suffix.
            AccessWebImage.with(mContext).load(mVideoAttachmentVoListBean.getFilePreviewUrl())
                    .apply(options)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(85)).into(rv_jzvdstd.posterImageView);
            // The player is prepared with the file URL and an empty title, and its title and tiny
            // back views are then hidden on this inline card.
            rv_jzvdstd.setUp(mVideoAttachmentVoListBean.getFileUrl(), "",
                    0, RecyclerViewMediaInterface.class);
            rv_jzvdstd.titleTextView.setVisibility(GONE);
            rv_jzvdstd.tinyBackImageView.setVisibility(GONE);
        }
    }

    private void showPlayer() {
        // Without a network a toast is shown and nothing opens.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtils.show("网络不可用");
            return;
        }
        // An empty attachment list makes the tap silent; an empty file URL shows a toast instead
        // of opening the player.
        if (EmptyUtil.isNotEmpty(mBean.getAttachmentVoList())) {
            MaterialBean.AttachmentVoListBean mAttachmentVoListBean = mBean.getAttachmentVoList().get(0);
            if (EmptyUtil.isNotEmpty(mAttachmentVoListBean.getFileUrl())) {
                // PlayerActivity receives the video URL, share flag, list position and material id
                // as extras. The analytics event follows the launch with position_id fixed at 0,
                // since only the first attachment plays.
                Intent intent = new Intent(mContext, PlayerActivity.class);
                intent.putExtra("video_url", mAttachmentVoListBean.getFileUrl());
                intent.putExtra("is_share", mBean.getIsShare());
                intent.putExtra("selectPosition", mBean.getSelectPosition());
                intent.putExtra("material_id", mBean.getMaterialId());
                mContext.startActivity(intent);
                MaterialPageEvent materialPageEvent = MaterialBPointAgent.getPageEvent();
                Map<String, String> materialVideoMap = new HashMap<>();
                materialVideoMap.put("apm", mBean.getApm());
                materialVideoMap.put("type", "视频");
                materialVideoMap.put("position_id", String.valueOf(0));
                MaterialBPointAgent.onEvent(materialPageEvent, MaterialEvent.ABM_000162_VIDEO, materialVideoMap);
            } else {
                ToastUtils.show("视频地址无效");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Layout taps before any successful bind are ignored here.
        if(EmptyUtil.isEmpty(mBean)){
            return;
        }
        if (v.getId() == R.id.word_and_video_layout) {
            showPlayer();
        }
    }

    public HeaderCardView getHeaderCardView() {
        return mHeaderCardView;
    }

}
