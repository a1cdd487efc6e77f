/*
 * Binds chat messages to RecyclerView rows. The constructor maps each message type number to a
 * layout, and convert calls setStatus and then setContent for each row, printing any exception so
 * one bad message does not stop the bind. setContent shows the time header and the avatar, then
 * fills the row by the message's msgType string, building nested lists for welcome, order, news
 * and self-service rows. The scroll flag set through setScrolling decides whether Glide requests
 * are paused for images not yet loaded. Load listeners record success on the MsgDetail, so later
 * binds of that message resume Glide. User actions leave through item-child click ids and the URL,
 * welcome and ZW listeners.
 */
package com.selmeria.chatlibrary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmeria.chatlibrary.Constant;
import com.selmeria.chatlibrary.R;
import com.selmeria.chatlibrary.bean.HotResBean;
import com.selmeria.chatlibrary.bean.MsgDetail;
import com.selmeria.chatlibrary.bean.PicTextBean;
import com.selmeria.chatlibrary.bean.ResGoodsBean;
import com.selmeria.chatlibrary.bean.ResOrderBean;
import com.selmeria.chatlibrary.bean.SocketMsg;
import com.selmeria.chatlibrary.bean.ZwBean;
import com.selmeria.chatlibrary.util.HttpUtil;
import com.selmeria.chatlibrary.util.ShowEmojiUtil;
import com.selmeria.chatlibrary.util.TimeFormateUtils;
import com.selmeria.chatlibrary.view.AlxUrlTextView;
import com.selmeria.chatlibrary.view.tabview.TabItem;
import com.selmeria.chatlibrary.view.tabview.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The TYPE_ constants are the item type values a SocketMsg reports, and each is paired in the
 * constructor with one of the layout constants below it.
 */
public class ChatAdapter extends BaseMultiItemQuickAdapter<SocketMsg, BaseViewHolder> {

    private Context mContext;
    //发送的：文本、图片、音频、评价
    private static final int TYPE_SEND_TEXT = 1;
    private static final int TYPE_SEND_IMAGE = 3;
    private static final int TYPE_SEND_AUDIO = 5;
    private static final int TYPE_COMMENT = 6;
    private static final int TYPE_SEND_ORDER = 12;
    private static final int TYPE_SEND_GOODS = 13;
    //收到的：文本、图片
    private static final int TYPE_RECEIVE_TEXT = 2;
    private static final int TYPE_RECEIVE_IMAGE = 4;
    //欢迎语
    private static final int TYPE_WELCOME = 7;
    //收文件
    private static final int TYPE_RECEIVE_FILE = 8;
    //发送视频
    private static final int TYPE_SEND_VIDEO = 9;
    //转人工提示
    private static final int TYPE_SERVICE = 10;
    //问题解决?
    private static final int TYPE_SOLVE = 11;
    //资讯
    private static final int TYPE_RECEIVE_NEWS = 14;
    //商品问答
    private static final int TYPE_FROM_GOODS = 15;
    //满意度评价
    private static final int TYPE_RECEIVE_COMMENT = 16;
    //收视频
    private static final int TYPE_RECEIVE_VIDEO = 17;
    //自助业务
    private static final int TYPE_RECEIVE_ZW = 18;

    //item_text_send
    private static final int SEND_TEXT = R.layout.item_text_send;
    //item_text_receive
    private static final int RECEIVE_TEXT = R.layout.item_text_receive;
    //item_image_send
    private static final int SEND_IMAGE = R.layout.item_image_send;
//item_image_receive
    private static final int RECEIVE_IMAGE = R.layout.item_image_receive;
    //item_audio_send
    private static final int SEND_AUDIO = R.layout.item_audio_send;
    //item_comment
    private static final int SEND_COMMENT = R.layout.item_comment;
    //item_welcome_receive
    private static final int RECEIVE_WELCOME = R.layout.item_welcome_receive;
    //item_file_receive
    private static final int RECEIVE_FILE = R.layout.item_file_receive;
    // item_video_send
    private static final int SEND_VIDEO = R.layout.item_video_send;
    //item_service
    private static final int RECEIVE_SERVICE = R.layout.item_service;
    //item_text_solve
    private static final int RECEIVE_SOLVE = R.layout.item_text_solve;
    //item_order_send
    private static final int SEND_ORDER = R.layout.item_order_send;
    //item_goods_send
    private static final int SEND_GOODS = R.layout.item_goods_send;
    //item_news_receive
    private static final int RECEIVE_NEWS = R.layout.item_news_receive;
    //item_from_goods
    private static final int FROM_GOODS = R.layout.item_from_goods;
    //item_comment_receive
    private static final int RECEIVE_COMMENT = R.layout.item_comment_receive;
    //item_video_receive
    private static final int RECEIVE_VIDEO = R.layout.item_video_receive;
    //item_zw_receive
    private static final int RECEIVE_ZW = R.layout.item_zw_receive;

    /**
     * Passed unchanged to every WelcomeChildAdapter that initHot creates.
     */
    private WelcomeChildAdapter.WelcomeItemClickListener mListener;
    /**
     * Receives link taps in text and solve rows, and the answer chosen in a solve row. When it is
     * null, those callbacks are skipped.
     */
    private AlxUrlTextView.urlTextClickListener mUrlListener;

    /**
     * Written only through setScrolling and read on every bind to choose between pausing and
     * resuming Glide requests.
     */
    protected boolean isScrolling = false;

    /**
     * Registers all eighteen type-to-layout pairs, so a message type must be added here as well as
     * to the switch in setContent.
     */
    public ChatAdapter(Context mContext, List<SocketMsg> list, WelcomeChildAdapter.WelcomeItemClickListener l) {
        super(list);
        this.mContext = mContext;
        this.mListener = l;
        addItemType(TYPE_SEND_TEXT, SEND_TEXT);
        addItemType(TYPE_RECEIVE_TEXT, RECEIVE_TEXT);
        addItemType(TYPE_SEND_IMAGE, SEND_IMAGE);
        addItemType(TYPE_RECEIVE_IMAGE, RECEIVE_IMAGE);
        addItemType(TYPE_SEND_AUDIO, SEND_AUDIO);
        addItemType(TYPE_COMMENT, SEND_COMMENT);
        addItemType(TYPE_WELCOME, RECEIVE_WELCOME);
        addItemType(TYPE_RECEIVE_FILE, RECEIVE_FILE);
        addItemType(TYPE_SEND_VIDEO, SEND_VIDEO);
        addItemType(TYPE_SERVICE, RECEIVE_SERVICE);
        addItemType(TYPE_SOLVE, RECEIVE_SOLVE);
        addItemType(TYPE_SEND_ORDER, SEND_ORDER);
        addItemType(TYPE_SEND_GOODS, SEND_GOODS);
        addItemType(TYPE_RECEIVE_NEWS, RECEIVE_NEWS);
        addItemType(TYPE_FROM_GOODS, FROM_GOODS);
        addItemType(TYPE_RECEIVE_COMMENT, RECEIVE_COMMENT);
        addItemType(TYPE_RECEIVE_VIDEO, RECEIVE_VIDEO);
        addItemType(TYPE_RECEIVE_ZW, RECEIVE_ZW);
    }

    @Override
    protected void convert(BaseViewHolder helper, SocketMsg item) {
        // Returns without binding when the holder's position is at or past the data size, because
        // showImTime indexes getData() with this position and the one before it.
        if (helper.getAdapterPosition() >= mData.size()) return;
        try {
            setStatus(helper, item);
            setContent(helper, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AlxUrlTextView.urlTextClickListener getUrlListener() {
        return mUrlListener;
    }

    /**
     * Returns this so the setter can be chained after the constructor.
     */
    public ChatAdapter setUrlListener(AlxUrlTextView.urlTextClickListener urlListener) {
        mUrlListener = urlListener;
        return this;
    }

    private void setStatus(BaseViewHolder helper, SocketMsg msg) {
        // Rows from the sender "12345" keep their layout's default progress and failure icons.
        if ("12345".equals(msg.getMsgDetail().getSender())) {
            return;
        }
        int status = msg.getMsgDetail().getMsgSendStatus();
        // 0: sending, 1: sent, 2: failed
        switch (status) {
            case 0:
                helper.setGone(R.id.chat_item_progress, true).setGone(R.id.chat_item_fail, false);
                break;
            case 2:
                helper.setGone(R.id.chat_item_progress, false).setGone(R.id.chat_item_fail, true);
                // Registering the failure icon as a child click sends taps on it to the adapter's
                // item-child click listener.
                helper.addOnClickListener(R.id.chat_item_fail);
                break;
            case 1:
                helper.setGone(R.id.chat_item_progress, false).setGone(R.id.chat_item_fail, false);
                break;
        }
    }


    private void setContent(BaseViewHolder helper, SocketMsg msg) {
        // Some row layouts have no avatar view, so getView can return null here and the avatar
        // step is skipped.
        ImageView ivAvatar = (ImageView) helper.getView(R.id.avatar);
        //发送时间
        showImTime(helper, msg, helper.getAdapterPosition());
        MsgDetail msgDetail = msg.getMsgDetail();
        if (ivAvatar != null) {
            try {
                // Only the sender "1234" gets a remote avatar. Other senders get a bundled
                // drawable.
                if ("1234".equals(msgDetail.getSender())) {
                    if (isScrolling && !msgDetail.isLoadedAvatar()) {
                        //当前处于滑动状态,且图片没有load完成(load完成后不会再load了)
                        Glide.with(mContext).pauseRequests();
                    } else {
                        Glide.with(mContext).resumeRequests();
                    }
                    // The avatar is cropped to a circle, with the default avatar as placeholder
                    // and error image. Once it loads, setLoadedAvatar(true) means later binds of
                    // this message resume Glide even while scrolling.
                    Glide.with(mContext).load(msgDetail.getAvatar())
                            .apply(new RequestOptions()
                                    .bitmapTransform(new CircleCrop())
                                    .error(R.drawable.ic_defult_avatar)
                                    .placeholder(R.drawable.ic_defult_avatar))
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false leaves Glide to show the error drawable
                                    // itself.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    msgDetail.setLoadedAvatar(true);
                                    return false;
                                }
                            })
                            .into(ivAvatar);
                } else {
                    // A man-service message gets an icon chosen by Constant.ACCEPTED_ACCOUNT. For
                    // account values other than the two checked, nothing is loaded into the
                    // avatar.
                    if (msg.getMsgDetail().isManService()) {
                        if ("DC_APP".equals(Constant.ACCEPTED_ACCOUNT)) {
                            Glide.with(mContext).load(R.drawable.ic_dc).into(ivAvatar);
                        } else if ("ABM_APP".equals(Constant.ACCEPTED_ACCOUNT)) {
                            Glide.with(mContext).load(R.drawable.ic_amp).into(ivAvatar);
                        }
                    } else {
                        Glide.with(mContext).load(R.drawable.default_avatar).into(ivAvatar);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("glide exception", "adapter 159 catch a exception:" + e.getMessage());
            }
        }
        // The msgType string, not the item type, decides how the row is filled. Unlisted types
        // fall to default and only get the time and avatar.
        switch (msgDetail.getMsgType()) {
            case "text"://文本
                final AlxUrlTextView textView = helper.getView(R.id.chat_item_content_text);
                textView.setText(msgDetail.getContent());
                // This resets any line limit left on a recycled view, so the whole message shows.
                textView.setMaxLines(Integer.MAX_VALUE);
                helper.addOnClickListener(R.id.chat_item_layout_content);
                if (mUrlListener != null) {
                    textView.setUrlTextClickListener(msgDetail, mUrlListener);
                }
                break;
            case "audio"://音频
                final LinearLayout llAudio = helper.getView(R.id.rlAudio);
                RelativeLayout rlLayout = helper.getView(R.id.rlLayout);
                // An empty or "0" duration hides the duration label and leaves the bubble width as
                // the layout sets it.
                if (!TextUtils.isEmpty(msgDetail.getDuration()) && !"0".equals(msgDetail.getDuration())) {
                    // Posting defers the width change until rlLayout has been measured, since its
                    // measured width is 0 before layout.
                    rlLayout.post(() -> {
                        // The row width is split into 40 units. For example, at 800 px a unit is
                        // 20, and a 5-second clip gets count(5, 20) = 11 × 20 = 220 px.
                        int unit = rlLayout.getMeasuredWidth() / 40;
                        int width = count(Integer.parseInt(msgDetail.getDuration()), unit);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llAudio.getLayoutParams();
                        params.width = width;
                        llAudio.setLayoutParams(params);
                    });
                    // The duration is shown as seconds followed by a double-quote mark, for
                    // example 5".
                    helper.setText(R.id.tvDuration, msgDetail.getDuration() + "\"");
                    helper.setGone(R.id.tvDuration, true);
                } else {
                    helper.setGone(R.id.tvDuration, false);
                }
                helper.addOnClickListener(R.id.chat_item_layout_content);
                break;
            case "image"://图片
                ImageView bivPic = helper.getView(R.id.bivPic);
                helper.addOnClickListener(R.id.chat_item_layout_content);
                try {
                    // The image cases use the same pause rule as the avatar, but keyed on
                    // isLoaded, which loadImage sets.
                    if (isScrolling && !msgDetail.isLoaded()) {
                        //当前处于滑动状态,且图片没有load完成(load完成后不会再load了)
                        Glide.with(mContext).pauseRequests();
                    } else {
                        try {
                            Glide.with(mContext).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    loadImage(msgDetail, bivPic);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("glide exception", "adapter 194 catch a exception:" + e.getMessage());
                }
                break;
            case "file":
                helper.setText(R.id.file, msgDetail.getContent());
                helper.addOnClickListener(R.id.chat_item_layout_content);
                ImageView ivFile = helper.getView(R.id.ivFile);
                setFileIcon(ivFile, msgDetail.getContent());
                break;
            case "video":
                try {
                    if (isScrolling && !msgDetail.isLoaded()) {
                        //当前处于滑动状态,且图片没有load完成(load完成后不会再load了)
                        Glide.with(mContext).pauseRequests();
                    } else {
                        Glide.with(mContext).resumeRequests();
                    }
                    //本地视频本地视频资源如果没有的话,播放地址为网络资源
                    String videoUrl = TextUtils.isEmpty(msg.getMsgDetail().getVideoPath()) == true ? msg.getMsgDetail().getFileUrl() : msg.getMsgDetail().getVideoPath();
                    // The locally stored video path is preferred over the remote file URL, and
                    // Glide draws that source into the preview image.
                    ImageView mImageView = helper.getView(R.id.bivPic);
                    Glide.with(mContext).load(videoUrl).into(mImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("glide exception", "adapter 252 catch a exception:" + e.getMessage());
                }
                helper.setGone(R.id.tvDuration, !TextUtils.isEmpty(msgDetail.getDuration()));
                if (!TextUtils.isEmpty(msgDetail.getDuration())) {
                    // The duration is stored in seconds and passed in milliseconds. For example,
                    // "75" becomes 75000.
                    helper.setText(R.id.tvDuration, TimeFormateUtils.getVideoDuraton(Integer.valueOf(msgDetail.getDuration()) * 1000));
                }
                helper.addOnClickListener(R.id.chat_item_layout_content);
                break;
            case "welcome":
                final AlxUrlTextView welTextView = helper.getView(R.id.chat_item_content_text);
                // The welcome text is rendered through the emoji helper, not set as plain text.
                ShowEmojiUtil.displayEmojiUtilText(welTextView, msgDetail.getContent(), mContext);
                RecyclerView rvSkill = helper.getView(R.id.rvSkill);
                // initHot shows or hides the hot-question block. The skill-card strip below is
                // handled on its own.
                initHot(msgDetail, helper);
                HotResBean resBean = msgDetail.getHotResBean();
                if (resBean != null) {
                    List<HotResBean.SkillCardBean> skillCardBeans = resBean.getSkillCardList();
                    if (skillCardBeans != null && skillCardBeans.size() > 0) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        rvSkill.setLayoutManager(layoutManager);
                        SkillCardAdapter skillCardAdapter = new SkillCardAdapter(skillCardBeans);
                        skillCardAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // A card tap sends the card link to the static
                                // Constant.cardClickListener, then reports the card name through
                                // HttpUtil.sendPoint.
                                Constant.cardClickListener.cardClick(skillCardBeans.get(position).getCardLink());
                                HttpUtil.getInstance().sendPoint("技能卡", skillCardBeans.get(position).getCardName());
                            }
                        });
                        rvSkill.setAdapter(skillCardAdapter);
                        helper.setGone(R.id.rvSkill, true);
                    } else {
                        helper.setGone(R.id.rvSkill, false);
                    }
                } else {
                    helper.setGone(R.id.rvSkill, false);
                }
                break;
            case "comment"://自己评价
                TextView tvComment = helper.getView(R.id.im_msg_comment);
                tvComment.setText(msgDetail.getContent());
                tvComment.setVisibility(View.VISIBLE);
                break;
            case "service"://转人工提示
                ImageView ivService = helper.getView(R.id.iv);
                if ("DC_APP".equals(Constant.ACCEPTED_ACCOUNT)) {
                    Glide.with(mContext).load(R.drawable.ic_dc)
                            .circleCrop().into(ivService);
                } else if ("ABM_APP".equals(Constant.ACCEPTED_ACCOUNT)) {
                    Glide.with(mContext).load(R.drawable.ic_amp)
                            .circleCrop().into(ivService);
                }
                helper.setText(R.id.serverNmae, msgDetail.getServerBean().getUserName() + "(客服工号" + msgDetail.getServerBean().getWorkNo() + ")");
                break;
            case "solve"://是否解决
                // The content must contain the fixed question phrase with a full-width question
                // mark. Part 0 is the answer text, and part 1 holds the quoted option texts that
                // initCheck parses. If the phrase is missing, result[1] throws and convert's catch
                // ends this bind.
                String[] result = msgDetail.getContent().split("以上答案是否解决了您的问题？");
                AlxUrlTextView solveText = helper.getView(R.id.chat_item_content_text);
                CheckBox cbUnsolve = (CheckBox) helper.getView(R.id.cbUnsolve);
                CheckBox cbSolve = (CheckBox) helper.getView(R.id.cbSolve);
                // Text and checkbox handlers are set on every bind. The handlers act only while
                // the state is 3, meaning not yet answered.
                initCheck(msgDetail, cbSolve, cbUnsolve, result[1]);
                if (mUrlListener != null) {
                    solveText.setUrlTextClickListener(msgDetail, mUrlListener);
                }
                // The question is shown again after the answer, ending in an ASCII question mark.
                solveText.setText(result[0] + "以上答案是否解决了您的问题?");
                break;
            case "order":
                ResOrderBean.DataBean orderModel = msgDetail.getOrderModel();
                LinearLayout llOneOrder = helper.getView(R.id.llOneOrder);
                LinearLayout llSendOrders = helper.getView(R.id.llSendOrders);
                RecyclerView rvOrder = llSendOrders.findViewById(R.id.rvHorizontal);
                //订单号      订单日期   总金额   配送方式   订单包含的商品
                helper.setText(R.id.orderId, orderModel.getSn());
                helper.setText(R.id.date, orderModel.getCreated_at());
                helper.setText(R.id.totalPrice, orderModel.getAmount());
                // Shipping info is optional. Without it the receiver line is cleared.
                if (orderModel.getShipping_info() != null) {
                    helper.setText(R.id.accept, orderModel.getShipping_info().getShipping_name() + " " + orderModel.getShipping_info().getShipping_mobile());
                } else {
                    helper.setText(R.id.accept, "");
                }
                // With more than one product, the count line and a horizontal list are shown.
                // Otherwise the single-product block shows goods[0], so the goods list must not be
                // empty.
                if (orderModel.getGoods().size() > 1) {
                    helper.setText(R.id.count, "共" + orderModel.getGoods_count() + "件");
                    llOneOrder.setVisibility(View.GONE);
                    llSendOrders.setVisibility(View.VISIBLE);
                    initOrders(orderModel, rvOrder);
                } else {
                    llOneOrder.setVisibility(View.VISIBLE);
                    llSendOrders.setVisibility(View.GONE);
                    ResOrderBean.DataBean.GoodsBean goodsBean = orderModel.getGoods().get(0);
                    Glide.with(mContext).load(goodsBean.getImage())
                            .error(R.drawable.default_img_failed)
                            .into((ImageView) helper.getView(R.id.iv));
                    helper.setText(R.id.name, goodsBean.getGoods_name());
                    helper.setText(R.id.price, goodsBean.getIn_price());
                    helper.setText(R.id.goodsCount, "x" + goodsBean.getGoods_count());
                }
                break;
            case "goods":
                ResGoodsBean.DataBean goods = msgDetail.getGoodsModel();
                // A null goods model leaves the row's views as the layout or a recycled bind left
                // them.
                if (goods != null) {
                    Glide.with(mContext).load(goods.getGoods().getImage().getFileUrl())
                            .error(R.drawable.default_img_failed)
                            .into((ImageView) helper.getView(R.id.iv));
                    helper.setText(R.id.name, goods.getGoods().getName());
                    helper.setText(R.id.price, goods.getPriceInfo().getAmountPrice());
                }
                break;
            case "news":
                // This local list shadows the inherited mData field within this case. A new
                // PicTextAdapter is built on every bind.
                List<PicTextBean.ArticlesBean> mData = msgDetail.getArticles();
                PicTextAdapter adapter = new PicTextAdapter(mData);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                RecyclerView rvPic = helper.getView(R.id.rvPic);
                rvPic.setLayoutManager(mLayoutManager);
                rvPic.setAdapter(adapter);
                break;
            case "from"://商品问答
                //商品来源  +  商品
                ResGoodsBean.DataBean goodsBean = msgDetail.getGoodsModel();
                if (goodsBean != null) {
                    Glide.with(mContext).load(goodsBean.getGoods().getImage().getFileUrl())
                            .error(R.drawable.default_img_failed)
                            .into((ImageView) helper.getView(R.id.iv));
                    helper.setText(R.id.name, goodsBean.getGoods().getName());
                    helper.setText(R.id.price, goodsBean.getPriceInfo().getAmountPrice());
                }
                // The send button is registered on every bind, including when the goods model is
                // null.
                helper.addOnClickListener(R.id.sendGoods);
                break;
            case "receiveComment":
                ImageView iv = helper.getView(R.id.iv);
                if ("DC_APP".equals(Constant.ACCEPTED_ACCOUNT)) {
                    Glide.with(mContext).load(R.drawable.ic_dc)
                            .circleCrop().into(iv);
                } else if ("ABM_APP".equals(Constant.ACCEPTED_ACCOUNT)) {
                    Glide.with(mContext).load(R.drawable.ic_amp)
                            .circleCrop().into(iv);
                }
                helper.setText(R.id.serverNmae, msgDetail.getServerBean().getUserName() + "(客服工号" + msgDetail.getServerBean().getWorkNo() + ")");
                // Commented messages hide the comment button and show the commented label. The
                // button stays registered as a child click either way.
                if (msgDetail.isHasComment()) {
                    helper.setGone(R.id.comment, false);
                    helper.setGone(R.id.commented, true);
                } else {
                    helper.setGone(R.id.comment, true);
                    helper.setGone(R.id.commented, false);
                }
                helper.addOnClickListener(R.id.comment);
                break;
            case "ZXWTLX"://自助业务
                RecyclerView rvZW = helper.getView(R.id.rvZW);
                // Self-service entries are laid out in a three-column vertical grid.
                rvZW.setLayoutManager(new GridLayoutManager(mContext, 3, LinearLayoutManager.VERTICAL, false));
                ZwBean zwBean = msgDetail.getZwBean();
                if (zwBean != null && zwBean.getManualEntry() != null) {
                    ZwAdapter zwAdapter = new ZwAdapter(zwBean.getManualEntry());
                    rvZW.setAdapter(zwAdapter);
                    // A tap passes the tapped entry's busiType to mZwClickListener, when one is
                    // set.
                    zwAdapter.setOnItemClickListener((adapter1, view, position) -> {
                        String busiType = zwBean.getManualEntry().get(position).getBusiType();
                        if (mZwClickListener != null) {
                            mZwClickListener.click(busiType);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }


    /**
     * The block with id rl shows only when the hot-question list is non-empty. Each GuessBean
     * becomes one tab named by its typeName.
     */
    private void initHot(MsgDetail msg, BaseViewHolder helper) {
        HotResBean resBean = msg.getHotResBean();
        if (resBean != null) {
            List<HotResBean.GuessBean> guessBeans = resBean.getHotQuestions();
            if (guessBeans != null && guessBeans.size() > 0) {
                // The tabs and list are built on every bind, and the child adapter is cached on
                // the message.
                    helper.setGone(R.id.rl, true);
                    TabLayout mTabLayout = helper.getView(R.id.tab_layout);
                    RecyclerView mRecyclerView = helper.getView(R.id.rvWelcome);
                    TextView pullDown = helper.getView(R.id.pullDown);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                    mRecyclerView.setLayoutManager(layoutManager);
                    WelcomeChildAdapter childAdapter = new WelcomeChildAdapter(mContext, guessBeans, pullDown, mListener);
                    mRecyclerView.setAdapter(childAdapter);
                    // The child adapter is kept on the message so the tab callback can switch it
                    // to the selected category.
                    msg.setWelcomeChildAdapter(childAdapter);
                    ArrayList<TabItem> mData = new ArrayList<>();
                    for (HotResBean.GuessBean bean : guessBeans) {
                        TabItem addItem = new TabItem(bean.getTypeName());
                        mData.add(addItem);
                    }
                    // Selecting a tab marks it current, shows that category's list, and reports
                    // the tab label through HttpUtil.sendPoint.
                    mTabLayout.initData(mData, (item, pos) -> {
                        mTabLayout.setCurrentTab(pos);
                        msg.getWelcomeChildAdapter().setCurrentListIndex(pos);
                        HttpUtil.getInstance().sendPoint("热点问分类名称", item.lableResId);
                    });
                    // Every bind starts on the first tab, so an earlier tab choice is not
                    // restored.
                    mTabLayout.setCurrentTab(0);
            } else {
                helper.setGone(R.id.rl, false);
            }
        } else {
            helper.setGone(R.id.rl, false);
        }
    }

    /**
     * The products of a multi-product order are listed horizontally in the order's own view.
     */
    private void initOrders(ResOrderBean.DataBean orderModel, RecyclerView rvOrder) {
        //商品
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        SendOrdersAdapter orderAdapter = new SendOrdersAdapter(orderModel.getGoods());
        rvOrder.setLayoutManager(layoutManager);
        rvOrder.setAdapter(orderAdapter);
    }

    /**
     * This sets the two answer checkboxes from the message's solve state. Their listeners act only
     * once, while the state is 3.
     */
    private void initCheck(MsgDetail msgDetail, CheckBox cbSolve, CheckBox cbUnsolve, String result) {
        // The text after the question is split on "]解决[". The option text is then the span between
        // the first and last double quote of each part.
        String[] results = result.split("\\]解决\\[");
        String cancel = results[0].substring(results[0].indexOf("\"") + 1, results[0].lastIndexOf("\""));
        String confirm = results[1].substring(results[1].indexOf("\"") + 1, results[1].lastIndexOf("\""));
        // The old listeners are removed before setChecked, so restoring a recycled row's state
        // does not trigger the callbacks of the message it showed before.
        cbSolve.setOnCheckedChangeListener(null);
        cbUnsolve.setOnCheckedChangeListener(null);
        // Once answered, with state 4 or 5, both boxes stop taking taps.
        cbSolve.setClickable(msgDetail.getSolveState() == 3);
        cbUnsolve.setClickable(msgDetail.getSolveState() == 3);
        // 3: not answered yet, 4: solved, 5: unsolved
        switch (msgDetail.getSolveState()) {
            case 3:
                cbUnsolve.setChecked(false);
                cbSolve.setChecked(false);
                break;
            case 4://解决
                cbSolve.setChecked(true);
                cbUnsolve.setChecked(false);
                break;
            case 5: //未解决
                cbSolve.setChecked(false);
                cbUnsolve.setChecked(true);
                break;
        }
        //解决
        cbSolve.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The first tap moves the state to 4, disables both boxes, and reports "解决" with the
            // text from the first part.
            if (msgDetail.getSolveState() == 3) {
                cbSolve.setClickable(false);
                cbUnsolve.setClickable(false);
                msgDetail.setSolveState(4);
                if (mUrlListener != null) {
                    mUrlListener.click("解决", cancel);
                }
            }
        });
        //未解决
        cbUnsolve.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // An unsolved answer sets the state to 5 and reports "未解决" with the text from the
            // second part.
            if (msgDetail.getSolveState() == 3) {
                cbSolve.setClickable(false);
                cbUnsolve.setClickable(false);
                msgDetail.setSolveState(5);
                if (mUrlListener != null) {
                    mUrlListener.click("未解决", confirm);
                }
            }
        });
    }

    /**
     * The first row always shows its time. Any later row shows it only when it arrives more than 5
     * minutes (300000 ms) after the row above it.
     */
    private void showImTime(BaseViewHolder helper, SocketMsg item, int pos) {
        if (pos == 0) {
            helper.setGone(R.id.im_msg_time_tv, true).setText(R.id.im_msg_time_tv, TimeFormateUtils.formatTime(item.getPushTime()));
        } else {
            // The row above is read from the data list, which is why convert skips positions
            // outside the list.
            SocketMsg lastMessage = getData().get(pos - 1);
            long addTime = item.getPushTime() - lastMessage.getPushTime();
            // For example, a 360000 ms gap shows the time, while a 240000 ms gap hides it.
            helper.setText(R.id.im_msg_time_tv, TimeFormateUtils.formatTime(item.getPushTime())).setGone(R.id.im_msg_time_tv, addTime > 5 * 60 * 1000);
        }
    }

    /**
     * This loads the local image path with a failed-image fallback. Success sets isLoaded, so
     * later binds of this message resume Glide during scrolling.
     */
    private void loadImage(MsgDetail msgDetail, ImageView bivPic) {
        Glide.with(mContext).load(msgDetail.getLocalImgPath())
                .error(R.drawable.default_img_failed)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        msgDetail.setLoaded(true);
                        return false;
                    }
                }).into(bivPic);
    }

    private void setFileIcon(ImageView mImageFile, String content) {
        // The extension is whatever follows the last dot. With no dot, the whole content is
        // matched, so it usually falls to the default icon. Matching is exact, including case.
        int index = content.lastIndexOf(".");
        String fileType = content.substring(index + 1);
        switch (fileType) {
            case "png":
                mImageFile.setImageResource(R.drawable.ic_file_png);
                break;
            case "jpg":
                mImageFile.setImageResource(R.drawable.ic_file_png);
                break;
            case "bmp":
                mImageFile.setImageResource(R.drawable.ic_file_png);
                break;
            case "jpeg":
                mImageFile.setImageResource(R.drawable.ic_file_png);
                break;
            case "docx":
                mImageFile.setImageResource(R.drawable.ic_file_docx);
                break;
            case "doc":
                mImageFile.setImageResource(R.drawable.ic_file_docx);
                break;
            case "xls":
                mImageFile.setImageResource(R.drawable.ic_file_xlsx);
                break;
            case "xlsx":
                mImageFile.setImageResource(R.drawable.ic_file_xlsx);
                break;
            case "ppt":
                mImageFile.setImageResource(R.drawable.ic_file_ppt);
                break;
            case "pptx":
                mImageFile.setImageResource(R.drawable.ic_file_ppt);
                break;
            case "txt":
                mImageFile.setImageResource(R.drawable.ic_file_txt);
                break;
            case "html":
                mImageFile.setImageResource(R.drawable.ic_file_txt);
                break;
            case "pdf":
                mImageFile.setImageResource(R.drawable.ic_file_pdf);
                break;
            case "mp3":
                mImageFile.setImageResource(R.drawable.ic_file_mp3);
                break;
            case "wav":
                mImageFile.setImageResource(R.drawable.ic_file_mp3);
                break;
            case "ape":
                mImageFile.setImageResource(R.drawable.ic_file_mp3);
                break;
            case "aac":
                mImageFile.setImageResource(R.drawable.ic_file_mp3);
                break;
            case "mp4":
                mImageFile.setImageResource(R.drawable.ic_file_mp4);
                break;
            case "wmv":
                mImageFile.setImageResource(R.drawable.ic_file_mp4);
                break;
            case "avi":
                mImageFile.setImageResource(R.drawable.ic_file_mp4);
                break;
            case "mpeg":
                mImageFile.setImageResource(R.drawable.ic_file_mp4);
                break;
            case "rmvb":
                mImageFile.setImageResource(R.drawable.ic_file_mp4);
                break;
            case "rm":
                mImageFile.setImageResource(R.drawable.ic_file_mp4);
                break;
            case "MOV":
                mImageFile.setImageResource(R.drawable.ic_file_mp4);
                break;
            default:
                mImageFile.setImageResource(R.drawable.ic_file_default);
        }
    }

    /**
     * Meant to be called from the list's scroll handling. The new value takes effect on the next
     * bind.
     */
    public void setScrolling(boolean scrolling) {
        this.isScrolling = scrolling;
    }

    private ZwClickListener mZwClickListener;

    /**
     * Receives the busiType of a tapped self-service entry.
     */
    public interface ZwClickListener {
        void click(String busiType);
    }

    public ZwClickListener getZwClickListener() {
        return mZwClickListener;
    }

    /**
     * Returns this for chaining. Setting null stops self-service taps from being reported.
     */
    public ChatAdapter setZwClickListener(ZwClickListener zwClickListener) {
        mZwClickListener = zwClickListener;
        return this;
    }

    /**
     * Converts seconds into a bubble width in units. Below 10 seconds each second adds one unit
     * from 8, then each ten-second band adds two from 20, capped at 30. For example, 25 seconds
     * gives 22 units.
     */
    private int count(int time, int unit) {
        if (time < 3) {
            return unit * 8;
        } else if (time < 4) {
            return unit * 9;
        } else if (time < 5) {
            return unit * 10;
        } else if (time < 6) {
            return unit * 11;
        } else if (time < 7) {
            return unit * 12;
        } else if (time < 8) {
            return unit * 13;
        } else if (time < 9) {
            return unit * 14;
        } else if (time < 10) {
            return unit * 15;
        } else if (time < 20) {
            return unit * 20;
        } else if (time < 30) {
            return unit * 22;
        } else if (time < 40) {
            return unit * 24;
        } else if (time < 50) {
            return unit * 26;
        } else if (time < 60) {
            return unit * 28;
        } else {
            return unit * 30;
        }
    }

}
