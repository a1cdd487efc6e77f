/*
 * Holds what one chat message needs for display: ids, sender and type, text, media URLs and local
 * paths, size, rendering flags and optional attached models such as order, goods, article lists
 * and an adapter. Most setters return this, so a message can be built in one chained expression;
 * setFileUrl and setReaded return void and end a chain. Five fields are public and can be written
 * directly, bypassing their setters, which read and write the same fields. setLocalImgPath is the
 * only setter with logic: it turns a content URI into a file path through getRealPathFromURI and
 * keeps the input when that lookup yields nothing.
 */
package com.selmeria.chatlibrary.bean;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.selmeria.chatlibrary.adapter.WelcomeChildAdapter;

import java.util.List;

public class MsgDetail {
    private String sessionId;
    private String sender;
    private String msgType;
    private String messageId;
    private String busiId;
    private String content;
    private String fileUrl;
    private String thumbnailUrl;
    private String avatar;
    private String accept;
    private String targetMessageId;
    /**
     * Public and shared with getMsgSendStatus and setMsgSendStatus; a message that was never set
     * reports 0, and neither path checks the value.
     */
    public int msgSendStatus;
    private boolean loaded;
    private boolean isHotSend;
    private boolean isManService;
    private boolean loadedAvatar;
    private String originalContent;
    /**
     * Starts at 3, so any message never given a state reads as unevaluated; setSolveState stores
     * any int, including values outside 1 to 3.
     */
    private int solveState = 3; //当前会话解决状态 1:已解决 2:未解决 3:未评价
    private String localImgPath;
    /**
     * duration, videoPath and voicePath are public and also reachable through chaining setters;
     * both ways write the same field, and duration is kept as text with no parsing here.
     */
    public String duration; //语音的播放时间
    public String videoPath;
    public String voicePath;

    //本地视频缩略图
    private Bitmap videoBitmap;

    /**
     * Width and height are kept as Strings, unlike the int pair in OSSFileBean, so callers convert
     * them before measuring and handle null or non-numeric text themselves.
     */
    private String width;
    private String height;

    private List<PicTextBean.ArticlesBean> articles;

    //查看商品或订单是的返回样式
    private ResOrderBean.DataBean mOrderModel;
    private ResGoodsBean.DataBean mGoodsModel;
    private boolean hasComment;

    private ServerBean mServerBean;
    private ZwBean mZwBean;

    /**
     * Keeps a reference to an adapter per message; the bean neither creates nor clears it, so the
     * adapter stays reachable as long as the message unless it is set to null.
     */
    private WelcomeChildAdapter mWelcomeChildAdapter;
    private HotResBean mHotResBean;
    //语音的阅读状态
    public boolean isReaded;

    public HotResBean getHotResBean() {
        return mHotResBean;
    }

    public MsgDetail setHotResBean(HotResBean hotResBean) {
        mHotResBean = hotResBean;
        return this;
    }

    public WelcomeChildAdapter getWelcomeChildAdapter() {
        return mWelcomeChildAdapter;
    }

    public MsgDetail setWelcomeChildAdapter(WelcomeChildAdapter welcomeChildAdapter) {
        mWelcomeChildAdapter = welcomeChildAdapter;
        return this;
    }


    public ZwBean getZwBean() {
        return mZwBean;
    }

    public MsgDetail setZwBean(ZwBean zwBean) {
        mZwBean = zwBean;
        return this;
    }

    public Bitmap getVideoBitmap() {
        return videoBitmap;
    }

    public MsgDetail setVideoBitmap(Bitmap videoBitmap) {
        this.videoBitmap = videoBitmap;
        return this;
    }

    public List<PicTextBean.ArticlesBean> getArticles() {
        return articles;
    }

    public MsgDetail setArticles(List<PicTextBean.ArticlesBean> articles) {
        this.articles = articles;
        return this;
    }

    public String getWidth() {
        return width;
    }

    public MsgDetail setWidth(String width) {
        this.width = width;
        return this;
    }

    public String getHeight() {
        return height;
    }

    public MsgDetail setHeight(String height) {
        this.height = height;
        return this;
    }

    public ServerBean getServerBean() {
        return mServerBean;
    }

    public MsgDetail setServerBean(ServerBean serverBean) {
        mServerBean = serverBean;
        return this;
    }

    public boolean isHasComment() {
        return hasComment;
    }

    public MsgDetail setHasComment(boolean hasComment) {
        this.hasComment = hasComment;
        return this;
    }

    public ResOrderBean.DataBean getOrderModel() {
        return mOrderModel;
    }

    public MsgDetail setOrderModel(ResOrderBean.DataBean orderModel) {
        mOrderModel = orderModel;
        return this;
    }

    public ResGoodsBean.DataBean getGoodsModel() {
        return mGoodsModel;
    }

    public MsgDetail setGoodsModel(ResGoodsBean.DataBean goodsModel) {
        mGoodsModel = goodsModel;
        return this;
    }

    public int getSolveState() {
        return solveState;
    }

    public MsgDetail setSolveState(int solveState) {
        this.solveState = solveState;
        return this;
    }

    public boolean isManService() {
        return isManService;
    }

    public MsgDetail setManService(boolean manService) {
        isManService = manService;
        return this;
    }

    public boolean isLoadedAvatar() {
        return loadedAvatar;
    }

    public MsgDetail setLoadedAvatar(boolean loadedAvatar) {
        this.loadedAvatar = loadedAvatar;
        return this;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public MsgDetail setOriginalContent(String originalContent) {
        this.originalContent = originalContent;
        return this;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public MsgDetail setLoaded(boolean loaded) {
        this.loaded = loaded;
        return this;
    }

    public boolean isHotSend() {
        return isHotSend;
    }

    public MsgDetail setHotSend(boolean hotSend) {
        isHotSend = hotSend;
        return this;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public MsgDetail setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
        return this;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public MsgDetail setVideoPath(String videoPath) {
        this.videoPath = videoPath;
        return this;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * Returns void, unlike most setters here, so it cannot appear inside a chained build and must
     * be called as its own statement.
     */
    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getAccept() {
        return accept;
    }

    public MsgDetail setAccept(String accept) {
        this.accept = accept;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public MsgDetail setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public String getContent() {
        return content;
    }

    public MsgDetail setContent(String content) {
        this.content = content;
        return this;
    }

    public String getMessageId() {
        return messageId;
    }

    public MsgDetail setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getMsgType() {
        return msgType;
    }

    public MsgDetail setMsgType(String msgType) {
        this.msgType = msgType;
        return this;
    }

    public String getSender() {
        return sender;
    }

    public MsgDetail setSender(String sender) {
        this.sender = sender;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MsgDetail setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getTargetMessageId() {
        return targetMessageId;
    }

    public MsgDetail setTargetMessageId(String targetMessageId) {
        this.targetMessageId = targetMessageId;
        return this;
    }

    public int getMsgSendStatus() {
        return msgSendStatus;
    }

    public MsgDetail setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
        return this;
    }

    public String getBusiId() {
        return busiId;
    }

    public MsgDetail setBusiId(String busiId) {
        this.busiId = busiId;
        return this;
    }

    public String getLocalImgPath() {
        return localImgPath;
    }

    public MsgDetail setLocalImgPath(Context context, String localImgPath) {
        if (localImgPath.indexOf("content") >= 0) {
            String localPath = getRealPathFromURI(context, Uri.parse(localImgPath));
            // The lookup returns "" on any failure and may return null when the column holds null,
            // so both cases are checked and the original string is kept instead of an empty path.
            if (localPath != null && !localPath.equals("")) {
                this.localImgPath = localPath;
            } else {
                this.localImgPath = localImgPath;
            }
        } else {
            this.localImgPath = localImgPath;
        }
        return this;
    }

    /**
     * 获取图片文件的真实路径
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        // Declared before the try so the finally block can close whatever the query opened, on
        // both the return path and the exception path.
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            // getColumnIndexOrThrow throws when the column is absent, and a null cursor from query
            // throws here too; both land in the catch and yield "".
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The boolean result is ignored: with no rows the cursor stays before the first row,
            // getString throws, and the catch turns that into "".
            cursor.moveToFirst();
            // Can return null when the stored column value is null, so a non-empty result is not
            // guaranteed.
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            // cursor is still null when query threw before assignment, hence the check before
            // close.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public boolean isReaded() {
        return isReaded;
    }

    /**
     * Returns void like setFileUrl, so marking a message read cannot be chained.
     */
    public void setReaded(boolean readed) {
        isReaded = readed;
    }

    public String getDuration() {
        return duration;
    }

    public MsgDetail setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public MsgDetail setVoicePath(String voicePath) {
        this.voicePath = voicePath;
        return this;
    }
}
