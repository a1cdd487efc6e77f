/*
 * Binds one row per GroupShareGoodsBean in a list of goods: a 1-based index, quantity, title, SKU
 * text, sale and market price, up to two category tags and a picture. The holder finds its views
 * once and styles both price views when it is created, while onBind only fills in values and
 * visibility, so that styling stays fixed as holders are rebound.
 */
package com.bravolin.sharedialog.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.bean.GroupShareGoodsBean;
import com.bravolin.sharedialog.utils.FontUtils;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ShareMoreGoodsAdapter extends BaseAdapter<GroupShareGoodsBean> {

    private Context mContext;
    /**
     * Shared by every row: full disk caching, with the default drawable as placeholder and error
     * image.
     */
    private final RequestOptions mRequestOptions;

    @Override
    public void setData(List<GroupShareGoodsBean> dataList) {
        super.setData(dataList);
    }

    public ShareMoreGoodsAdapter(Context mContext) {
        this.mContext = mContext;
        mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.lib_base_img_default)
                .placeholder(R.drawable.lib_base_img_default);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // The cast is unchecked; it relies on onCreateViewHolder below only ever creating
        // ShareMoreGoodsViewHolder.
        ShareMoreGoodsViewHolder goodsViewHolder = (ShareMoreGoodsViewHolder) holder;
        GroupShareGoodsBean bean = data.get(position);

        // Row numbers start at 1, so position 0 shows "1".
        goodsViewHolder.tvGoodsNo.setText(String.valueOf(position + 1));
        // Count and prices are joined to their prefixes by plain string concatenation, so a count
        // of 3 shows "x3" and a price of 9.9 shows "¥9.9", with no formatting applied here.
        goodsViewHolder.tvGoodsNum.setText("x" + bean.getCount());
        goodsViewHolder.tvGoodsTitle.setText(bean.getTitle());
        goodsViewHolder.tvGoodsTaste.setText(bean.getSkuText());
        goodsViewHolder.tvGoodsBuyPrice.setText("¥" + bean.getPrice());
        goodsViewHolder.tvGoodsRawPrice.setText("¥" + bean.getMarketPrice());


        List<String> navCategoryNames = bean.getNavCategoryNames();
        // Null or empty names hide both tag views. With one name, the second tag is
        // hidden. Names past the second are never shown.
        if (EmptyUtil.isNotEmpty(navCategoryNames)) {
            // Both tags are reset on every bind because the holder may still show another item's
            // tags.
            goodsViewHolder.tvGoodsTagTwo.setVisibility(View.GONE);
            goodsViewHolder.tvGoodsTagOne.setVisibility(View.VISIBLE);
            goodsViewHolder.tvGoodsTagOne.setText(navCategoryNames.get(0));
            if (navCategoryNames.size() > 1) {
                goodsViewHolder.tvGoodsTagTwo.setVisibility(View.VISIBLE);
                goodsViewHolder.tvGoodsTagTwo.setText(navCategoryNames.get(1));
            }
        } else {
            goodsViewHolder.tvGoodsTagOne.setVisibility(View.GONE);
            goodsViewHolder.tvGoodsTagTwo.setVisibility(View.GONE);
        }


        // Image requests add the WebP suffix and use the shared options.
        AccessWebImage.with(mContext).imageSuffix(ImageSuffix.suffixTypeWebp(90)).
                load(bean.getImage()).apply(mRequestOptions).into(goodsViewHolder.ivGoodsPic);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Inflates with the parent's context and without attaching, so the list attaches the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_sharedlg_share_more_goods_item, parent, false);
        return new ShareMoreGoodsViewHolder(view);
    }

    public static class ShareMoreGoodsViewHolder extends ViewHolder {
        TextView tvGoodsNo, tvGoodsTitle, tvGoodsNum, tvGoodsTagOne, tvGoodsTagTwo, tvGoodsTaste, tvGoodsBuyPrice, tvGoodsRawPrice;
        ImageView ivGoodsPic;
        LinearLayout llTags;

        public ShareMoreGoodsViewHolder(View itemView) {
            super(itemView);

            llTags = findView(R.id.ll_tags);
            tvGoodsNo = findView(R.id.tv_no);
            tvGoodsTitle = findView(R.id.tv_goods_title);
            ivGoodsPic = findView(R.id.iv_goods_img);
            tvGoodsNum = findView(R.id.tv_goods_num);
            tvGoodsTagOne = findView(R.id.tv_goods_tag_one);
            tvGoodsTagTwo = findView(R.id.tv_goods_tag_two);
            tvGoodsTaste = findView(R.id.tv_goods_taste);
            tvGoodsBuyPrice = findView(R.id.tv_goods_buy_price);
            tvGoodsRawPrice = findView(R.id.tv_goods_raw_price);

            // The strike-through flag is OR-ed into the existing paint flags once per holder, so
            // the market price stays struck through on every rebind.
            tvGoodsRawPrice.setPaintFlags(tvGoodsRawPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // FontUtils styles the sale price once, when the holder is created.
            FontUtils.setFontStyle(itemView.getContext(), tvGoodsBuyPrice);

        }
    }
}
