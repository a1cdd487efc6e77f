/*
 * Lists recommended course entries, each showing a video, an image or neither depending on its
 * content type, plus a title and a course card. Video taps and poster taps go through showPlayer,
 * which checks the network and then the URL before opening PlayerActivity; image taps open a
 * one-image preview whose start rect is taken from the tapped view. Course card taps go through
 * onClickCourse, which routes by course type and then posts a tracking MessageEvent carrying the
 * goodsId from setGoodsId, the course id and the row position. Row views are looked up once in
 * PrivateChatViewHolder and reused on every bind.
 */
package com.bravolin.material.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.utils.ImageUtils;
import com.bravolin.buriedpoint.bean.PrivateChatBusinessBean;
import com.bravolin.material.R;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.faddish.LanguageSkillListBean;
import com.bravolin.material.thridlib.jzvd.RecyclerViewJzvdStd;
import com.bravolin.material.thridlib.jzvd.RecyclerViewMediaInterface;
import com.bravolin.material.ui.activity.PlayerActivity;
import com.bravolin.material.utils.ImagePreviewUtil;
import com.bravolin.router.RouterHelper;
import com.dalverix.library.atlaspreview.enitity.IThumbViewInfo;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 私聊推荐课程列表页
 */
public class PrivateChatAdapter extends BaseAdapter<LanguageSkillListBean.DataBean.RecordsBean> {

    /**
     * Used to start activities and load images; gotoPreviewImageView casts it to Activity, so
     * image previews need an Activity context.
     */
    private Context mContext;
    /**
     * Shared by video posters and images: 6 px rounded corners, with the default image as both
     * placeholder and error image.
     */
    private RequestOptions mRequestOptions;
    /**
     * Goods id copied into each tracking event; it stays null until setGoodsId is called.
     */
    private String goodsId;

    public PrivateChatAdapter(Context mContext) {
        this.mContext = mContext;
        RequestOptions requestOptions = new RequestOptions();
        mRequestOptions = requestOptions.bitmapTransform(new RoundedCorners(6))
                .error(R.drawable.lib_base_img_default)
                .placeholder(R.drawable.lib_base_img_default);
    }

    public void setGoodsId(String id) {
        this.goodsId = id;
    }

    @Override
    protected void onBind(ViewHolder vh, int position) {
        // Only PrivateChatViewHolder holders are bound; any other holder is left untouched.
        if (vh instanceof PrivateChatViewHolder) {
            PrivateChatViewHolder privateChatViewHolder = (PrivateChatViewHolder) vh;
            // Content type 1 shows the video frame and hides the image, 2 does the reverse, and
            // any other value hides both, so a recycled row never keeps the previous item's media
            // state.
            if (getData().get(position).getContentType() == 1) {//视频类型
                privateChatViewHolder.fl_chat_video.setVisibility(View.VISIBLE);
                privateChatViewHolder.iv_chat_img.setVisibility(View.GONE);
                // The poster is loaded with the WebP suffix option and the rounded options into
                // the player's own poster view.
                AccessWebImage.with(mContext)
                        .load(getData().get(position).getResourceInfo().getImgUrl())
                        .imageSuffix(ImageSuffix.suffixTypeWebp(80))
                        .apply(mRequestOptions)
                        .into(privateChatViewHolder.rv_jzvdstd.posterImageView);
                // Hands the video URL to the player with an empty title and
                // RecyclerViewMediaInterface as its media interface.
                privateChatViewHolder.rv_jzvdstd.setUp(getData().get(position).getResourceInfo().getVideoUrl(), "",
                        0, RecyclerViewMediaInterface.class);
                //隐藏标题和返回按钮
                privateChatViewHolder.rv_jzvdstd.titleTextView.setVisibility(View.GONE);
                privateChatViewHolder.rv_jzvdstd.tinyBackImageView.setVisibility(View.GONE);
                //开始播放按钮点击监听
                privateChatViewHolder.rv_jzvdstd.startButton.setOnTouchListener((view, motionEvent) -> {
                    // Opening the full player only on ACTION_UP fires it once per tap, and
                    // returning false lets the start button still handle the touch itself.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // The item is read at tap time, using the position captured when the row
                        // was bound.
                        showPlayer(getData().get(position).getResourceInfo().getVideoUrl());
                    }
                    return false;
                });
                //视频点击
                privateChatViewHolder.rv_jzvdstd.setOnVideoClickListener(() -> showPlayer(getData().get(position).getResourceInfo().getVideoUrl()));
                // CENTER_CROP fills the poster frame, and a tap on the poster opens the same
                // player as the start button.
                privateChatViewHolder.rv_jzvdstd.posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                privateChatViewHolder.rv_jzvdstd.posterImageView.setOnClickListener(view -> showPlayer(getData().get(position).getResourceInfo().getVideoUrl()));
            } else if (getData().get(position).getContentType() == 2) {//图片类型
                privateChatViewHolder.fl_chat_video.setVisibility(View.GONE);
                privateChatViewHolder.iv_chat_img.setVisibility(View.VISIBLE);
                AccessWebImage.with(mContext)
                        .load(getData().get(position).getResourceInfo().getImgUrl())
                        .imageSuffix(ImageSuffix.suffixTypeWebp(80))
                        .apply(mRequestOptions)
                        .into(privateChatViewHolder.iv_chat_img);
                privateChatViewHolder.iv_chat_img.setOnClickListener(view -> {
                    // Taps on an image whose URL is empty are ignored.
                    if (EmptyUtil.isNotEmpty(getData().get(position).getResourceInfo().getImgUrl())) {
                        gotoPreviewImageView(privateChatViewHolder.iv_chat_img, getData().get(position).getResourceInfo().getImgUrl());
                    }
                });
            } else {
                privateChatViewHolder.fl_chat_video.setVisibility(View.GONE);
                privateChatViewHolder.iv_chat_img.setVisibility(View.GONE);
            }
            privateChatViewHolder.tv_chat_title.setText(getData().get(position).getContentTitle());
            // Course cover and name are read from getCourseInfo for every content type, including
            // rows that show no media.
            ImageUtils.loadHeadImage(mContext, getData().get(position).getCourseInfo().getCoverUrl(),
                    privateChatViewHolder.iv_chat_icon, false);
            privateChatViewHolder.tv_detail_title.setText(getData().get(position).getCourseInfo().getName());
            // The card and its inner layout both open the course; any exception while reading
            // course info, such as a NullPointerException from absent course info, is caught and
            // printed, so the tap does nothing instead of crashing.
            privateChatViewHolder.con_course_detail.setOnClickListener(view -> {
                try {
                    int id = getData().get(position).getCourseInfo().getId();
                    onClickCourse(getData().get(position).getCourseInfo().getType(), String.valueOf(id), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            privateChatViewHolder.ll_detail_course.setOnClickListener(view -> {
                try {
                    int id = getData().get(position).getCourseInfo().getId();
                    onClickCourse(getData().get(position).getCourseInfo().getType(), String.valueOf(id), position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    private void gotoPreviewImageView(ImageView imageView, String imgUrl) {
        // The preview takes a list, so the single URL is wrapped in an immutable one-item list and
        // shown at index 0.
        List<MaterialImgBean> urlList = Collections.singletonList(new MaterialImgBean(imgUrl));
        // Bounds are set before atlasLook so the preview has the on-screen rect of the tapped
        // image.
        computeBoundsBackward(imageView, urlList);
        ImagePreviewUtil.atlasLook((Activity) mContext, urlList, 0);
    }

    /**
     * Gives every entry the same bounds: the global visible rect of imageView, or an empty Rect
     * when imageView is null. With one entry, as passed by gotoPreviewImageView, that is just the
     * tapped view's rect.
     */
    public <T extends IThumbViewInfo> void computeBoundsBackward(ImageView imageView, List<T> infoList) {
        for (int i = 0; i < infoList.size(); i++) {
            Rect bounds = new Rect();
            if (imageView != null) {
                imageView.getGlobalVisibleRect(bounds);
            }

            infoList.get(i).setBounds(bounds);
        }
    }

    /**
     * 跳转课程详情页
     */
    private void onClickCourse(int courseType, String courseId, int position) {
        // Type 1 routes to videoCourseDetail, 2 to courseDetail and 3 to coursePackageDetail with
        // the id passed as packageId; any other type shows an error toast and opens nothing.
        String url = "";
        if (courseType == 1) {//视频课
            url = "abm://study/videoCourseDetail?courseId=" + courseId;
            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(mContext, url);
        } else if (courseType == 2) {
            url = "abm://study/courseDetail?courseId=" + courseId;
            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(mContext, url);
        } else if (courseType == 3) {//课程包
            url = "abm://study/coursePackageDetail?packageId=" + courseId;
            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(mContext, url);
        } else {
            ToastUtils.show("课程类型错误");
        }
        //埋点数据
        MessageEvent event = new MessageEvent();
        // The tracking event is posted on every tap, unknown course types included; position is
        // sent as the sort value, so row 0 reports "0".
        PrivateChatBusinessBean privateChatBusinessBean = new PrivateChatBusinessBean();
        privateChatBusinessBean.setSpu_id(goodsId);
        privateChatBusinessBean.setCource_id(courseId);
        privateChatBusinessBean.setSort(String.valueOf(position));
        event.obj = privateChatBusinessBean;
        // Subscribers on the default EventBus tell this event apart by actionType 11.
        event.actionType = 11;
        EventBus.getDefault().post(event);
    }

    private void showPlayer(String url) {
        // The network check comes first, so an offline tap shows the network toast even when the
        // URL is empty.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtils.show("网络不可用");
            return;
        }
        if (EmptyUtil.isNotEmpty(url)) {
            Intent intent = new Intent(mContext, PlayerActivity.class);
            // PlayerActivity receives the URL under video_url, with is_share set to 0.
            intent.putExtra("video_url", url);
            intent.putExtra("is_share", 0);
            mContext.startActivity(intent);
        } else {
            ToastUtils.show("视频地址无效");
        }
    }

    @Override
    public PrivateChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is not used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_private_chat, parent, false);
        return new PrivateChatViewHolder(view);
    }

    public static class PrivateChatViewHolder extends ViewHolder {
        private ConstraintLayout con_course_detail;
        private LinearLayout ll_detail_course;
        private TextView tv_detail_title;
        private TextView tv_chat_title;
        private ImageView iv_chat_icon;
        private RecyclerViewJzvdStd rv_jzvdstd;
        private FrameLayout fl_chat_video;
        private ImageView iv_chat_img;
        private ImageView iv_chat_video_play;

        public PrivateChatViewHolder(View itemView) {
            super(itemView);
            // Views are resolved once here, so onBind can reuse them on recycled rows without
            // further lookups.
            con_course_detail = itemView.findViewById(R.id.con_course_detail);
            ll_detail_course = itemView.findViewById(R.id.ll_detail_course);
            tv_detail_title = itemView.findViewById(R.id.tv_detail_title);
            tv_chat_title = itemView.findViewById(R.id.tv_chat_title);
            iv_chat_icon = itemView.findViewById(R.id.iv_chat_icon);
            rv_jzvdstd = itemView.findViewById(R.id.rv_jzvdstd);
            fl_chat_video = itemView.findViewById(R.id.fl_chat_video);
            iv_chat_img = itemView.findViewById(R.id.iv_chat_img);
        }
    }
}
