/*
 * Fills user search result rows with a nickname, a formatted content count and a head picture. The
 * head size in pixels is read once in the constructor from a 40dp dimension and passed, with the
 * stored context, to every head image load.
 */
package com.bravolin.material.ui.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.utils.FormatUtil;
import com.bravolin.base.utils.ImageUtils;
import com.bravolin.material.R;
import com.bravolin.material.model.search.SearchUserBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

/**
 * 用户搜索adapter
 */
public class SearchUserAdapter extends BaseAdapter<SearchUserBean.SearchUserDetail.ListBean> {

    /**
     * Pixel size taken from resources, so it already reflects screen density.
     */
    private int mHeadSize;

    private Context mContext;

    public SearchUserAdapter(Context context) {
        mContext = context;
        // getDimensionPixelSize converts the dp value to whole pixels for the current screen.
        mHeadSize = context.getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_40);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        SearchUserViewHolder SearchUserViewHolder = (SearchUserViewHolder) holder;
        SearchUserBean.SearchUserDetail.ListBean searchUserDetail = getData().get(position);
        // An empty item returns without touching any view.
        if (EmptyUtil.isEmpty(searchUserDetail)) {
            return;
        }
        SearchUserViewHolder.tv_search_user_title.setText(searchUserDetail.getNickName());//用户名称
        SearchUserViewHolder.tv_search_user_num.setText(FormatUtil.formatMaterialCount(searchUserDetail.getContentNumber()));//素材数量
        // Loads the head picture at the size cached in the constructor, so no dimension is read
        // per row.
        ImageUtils.loadHeadImage(mContext, searchUserDetail.getHeadPicUrl(), SearchUserViewHolder.iv_search_user_icon, mHeadSize, true);//头像
    }

    @Override
    public SearchUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_search_user, parent, false);
        return new SearchUserViewHolder(view);
    }


    /**
     * Views are found in field initialisers, which run once super(itemView) returns.
     */
    private static class SearchUserViewHolder extends ViewHolder {
        private ImageView iv_user_official = (ImageView) findView(R.id.iv_user_official);
        private ImageView iv_search_user_icon = (ImageView) findView(R.id.iv_search_user_icon);
        private TextView tv_search_user_title = (TextView) findView(R.id.tv_search_user_title);
        private TextView tv_search_user_num = (TextView) findView(R.id.tv_search_user_num);

        private SearchUserViewHolder(View itemView) {
            super(itemView);
        }

    }
}
