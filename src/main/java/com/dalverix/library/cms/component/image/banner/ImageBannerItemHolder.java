/*
 * Holds an inflated banner item view and finds child views by id, with the result type inferred at
 * the call site; the overload taking a Class lets the caller fix that type explicitly.
 */
package com.dalverix.library.cms.component.image.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/*
 * 图片组件 - 轮播图
 * */
public class ImageBannerItemHolder extends RecyclerView.ViewHolder {
    public View itemView;
    public ImageBannerItemHolder(View itemView) {
        super(itemView);
        this.itemView=itemView;
    }

    public <T extends View> T findView(int id) {
        return itemView.findViewById(id);
    }
    public <T extends View> T findView(int id,Class<T> cz) {
        return itemView.findViewById(id);
    }
}
