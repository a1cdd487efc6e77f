/*
 * Shows a poster-style share sheet for one goods item and routes its share, copy and cancel
 * actions. init inflates the layout, keeps the poster views, gives each share icon a fixed size
 * and sends every button click to this dialog's onClick. setData stores the entity and fills the
 * poster; onClick later reads that stored entity for the share text, link, image and copy command.
 * The two share buttons pass content to the WXShareManager singleton, while viewConversionBitmap
 * can render any laid-out view into a white-backed bitmap.
 */
package com.dt.abm.views.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.library.toast.ToastUtils;
import com.bumptech.glide.Glide;
import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.model.GoodsShareEntity;
import com.dt.abm.netstate.TANetWorkUtil;
import com.dt.abm.utils.WXShareManager;

/**
 * 描述: 海报
 **/
public class GoodsShareDialog extends SDDialogBase {
    private View ll_goods, ll_save;
    private ImageView vGoodsCover, vGoodsQR;
    private TextView vGoodsName, vGoodsTitle, vGoodsPrice;
    /**
     * Entity from the latest setData call; it supplies the share title, description, URL, image
     * and copy command read in onClick.
     */
    private GoodsShareEntity data;


    public GoodsShareDialog(Activity activity) {
        super(activity);
        init();
    }

    private void init() {

        // Inflated without a parent; setDialogView attaches it to the dialog later.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.abm_dialog_goods_share, null);

        ll_goods = contentView.findViewById(R.id.ll_goods);
        ll_save = contentView.findViewById(R.id.ll_goods_save);
        Button btnCopy = contentView.findViewById(R.id.btn_goods_share_copy);
        Button btnWechatFriends = contentView.findViewById(R.id.btn_goods_share_friend);
        Button btnWechat = contentView.findViewById(R.id.btn_goods_share_wechat);
        Button btnCancel = contentView.findViewById(R.id.btn_goods_share_cancel);

        vGoodsCover = contentView.findViewById(R.id.iv_goods_cover);
        vGoodsQR = contentView.findViewById(R.id.iv_goods_qr);
        vGoodsName = contentView.findViewById(R.id.tv_goods_name);
        vGoodsTitle = contentView.findViewById(R.id.tv_goods_retail_title);
        vGoodsPrice = contentView.findViewById(R.id.tv_goods_retail_price);

        // Each icon gets explicit dp_45 square bounds because setCompoundDrawables draws a
        // drawable using its own bounds, and a freshly loaded drawable has empty bounds.
        Drawable wechatDrawable = getContext().getResources().getDrawable(R.drawable.icon_share_wechat);
        wechatDrawable.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_45), getContext().getResources().getDimensionPixelSize(R.dimen.dp_45));
        Drawable wechatDrawableFriend = getContext().getResources().getDrawable(R.drawable.icon_share_wechat_friend);
        wechatDrawableFriend.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_45), getContext().getResources().getDimensionPixelSize(R.dimen.dp_45));
        Drawable command = getContext().getResources().getDrawable(R.drawable.icon_share_copy_command);
        command.setBounds(0, 0, getContext().getResources().getDimensionPixelSize(R.dimen.dp_45), getContext().getResources().getDimensionPixelSize(R.dimen.dp_45));
        // Icons go in the top slot, so they sit above each button's text.
        btnCopy.setCompoundDrawables(null, command, null, null);
        btnWechatFriends.setCompoundDrawables(null, wechatDrawableFriend, null, null);
        btnWechat.setCompoundDrawables(null, wechatDrawable, null, null);

        // All five listeners are this dialog, so onClick tells the clicks apart only by view id.
        ll_save.setOnClickListener(this);
        btnCopy.setOnClickListener(this);
        btnWechatFriends.setOnClickListener(this);
        btnWechat.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        setDialogView(contentView, false);
        paddings(0);
    }


    public void setData(GoodsShareEntity entity) {

        this.data = entity;

        // Glide fills the cover and QR images asynchronously, while the text fields below are set
        // at once.
        Glide.with(getContext()).load(entity.getImage_url()).into(vGoodsCover);
        Glide.with(getContext()).load(entity.getQr_url()).into(vGoodsQR);

        vGoodsName.setText(entity.getGoods_name());

        // The title gets a full-width colon appended and the price a yuan sign prefixed, so a
        // price of "9.9" shows as "¥9.9".
        vGoodsTitle.setText(entity.getGoods_retail_title() + "：");
        vGoodsPrice.setText("¥" + entity.getGoods_retail_price());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goods_share_wechat: {// 微信好友
                // The friend-chat button passes 0 as the first argument and the moments button
                // passes 1; the other arguments are the same.
                WXShareManager.getInstance().setShareContent(0, data.getShare_title(), data.getShare_desc(), data.getShare_url());
                // Share content is set even when offline, but the image task that uses share_img
                // only starts when the network check passes; the dialog closes in both cases.
                if (TANetWorkUtil.isNetworkAvailable(AbmApplicationLike.getAppInstance())) {
                    WXShareManager.getInstance().new Task().execute(data.getShare_img());
                }
                dismissClick();
                break;
            }
            case R.id.btn_goods_share_copy: {// 复制
                // A null or empty command shows a toast and returns without dismissing, so the
                // sheet stays open.
                if (TextUtils.isEmpty(data.getGoods_tcommand())) {
                    com.dalverix.library.toast.ToastUtils.show("获取口令失败");
                    return;
                }

                // The clipboard comes from the application instance; if the service is null, an
                // error toast appears and the dialog stays open.
                ClipboardManager copy = (ClipboardManager) AbmApplicationLike.getAppInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                if (copy != null) {
                    ClipData clipData = ClipData.newPlainText("", data.getGoods_tcommand());
                    copy.setPrimaryClip(clipData);
                    com.dalverix.library.toast.ToastUtils.show("口令复制成功");
                    dismiss();
                } else {
                    com.dalverix.library.toast.ToastUtils.show("剪切板获取失败");
                }
                break;
            }

            case R.id.btn_goods_share_friend: {// 朋友圈
                WXShareManager.getInstance().setShareContent(1, data.getShare_title(), data.getShare_desc(), data.getShare_url());
                if (TANetWorkUtil.isNetworkAvailable(AbmApplicationLike.getAppInstance())) {
                    WXShareManager.getInstance().new Task().execute(data.getShare_img());
                }
                dismissClick();
                break;
            }

            case R.id.btn_goods_share_cancel: {// 关闭
                dismiss();
                break;
            }
        }
    }

    /**
     * 将 view 转换为 bitmap
     */
    public Bitmap viewConversionBitmap(View v) {
        // Uses the view's current size, so the view must already be laid out; a zero width or
        // height makes Bitmap.createBitmap throw IllegalArgumentException.
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.draw(c);

        return bmp;
    }
}
