/*
 * Fills brand search result rows with a slogan, a formatted content count, a name and a picture.
 * The constructor keeps the context and one set of image options reused for every row, using the
 * same drawable as placeholder and error image. onBind reads the item from getData and pushes each
 * field into the holder's views.
 */
package com.bravolin.material.ui.adapter.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.utils.FormatUtil;
import com.bravolin.material.R;
import com.bravolin.material.model.search.SearchBrandBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.request.RequestOptions;

/**
 * 商家搜索adapter
 */
public class SearchBrandAdapter extends BaseAdapter<SearchBrandBean.SearchBrandDetail.ListBean> {

    private Context context;
    /**
     * Built once and shared by all binds, so each image load shows the same drawable while loading
     * and after a failure.
     */
    private RequestOptions requestOptions;

    public SearchBrandAdapter(Context context) {
        this.context = context;
        requestOptions = new RequestOptions().error(R.drawable.module_material_home_prestrain).placeholder(R.drawable.module_material_home_prestrain);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        SearchBrandBean.SearchBrandDetail.ListBean searchBrandDetail = getData().get(position);
        // An empty item returns before any view is set.
        if (EmptyUtil.isEmpty(searchBrandDetail)) {
            return;
        }
        SearchBrandViewHolder searchBrandViewHolder = (SearchBrandViewHolder) holder;

        searchBrandViewHolder.tv_search_brand_tips.setText(searchBrandDetail.getSlogan());
        searchBrandViewHolder.tv_search_brand_num.setText(FormatUtil.formatMaterialCount(searchBrandDetail.getContentNumber()));
        // A null or empty brand name becomes an empty string, which clears any name left from the
        // row's last bind.
        searchBrandViewHolder.tv_search_brand_title.setText(TextUtils.isEmpty(searchBrandDetail.getBrandName()) ? "" : searchBrandDetail.getBrandName());
        // Requests the picture with a WebP suffix set to 90 and applies the shared options while
        // it loads or if it fails.
        AccessWebImage.with(context).load(searchBrandDetail.getPicUrl()).imageSuffix(ImageSuffix.suffixTypeWebp(90)).apply(requestOptions).into(searchBrandViewHolder.iv_search_brand_icon);
    }

    @Override
    public SearchBrandAdapter.SearchBrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_search_brand, parent, false);
        return new SearchBrandViewHolder(view);
    }


    public static class SearchBrandViewHolder extends ViewHolder {

        /**
         * These initialisers run right after super(itemView) completes, before the rest of the
         * constructor body.
         */
        public ImageView iv_search_brand_icon = (ImageView) findView(R.id.iv_search_brand_icon);
        public TextView tv_search_brand_title = (TextView) findView(R.id.tv_search_brand_title);
        public TextView tv_search_brand_tips = (TextView) findView(R.id.tv_search_brand_tips);
        public TextView tv_search_brand_num = (TextView) findView(R.id.tv_search_brand_num);

        public SearchBrandViewHolder(View itemView) {
            super(itemView);
        }
    }
}
