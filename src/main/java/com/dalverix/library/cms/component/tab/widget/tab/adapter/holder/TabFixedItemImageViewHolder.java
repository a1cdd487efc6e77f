/*
 * Image tab holder whose height comes from the adapter and whose width stays as inflated. It shows
 * the active or default image depending on the entry's selected flag. It also queues the active
 * image for Glide preloading, so the image is cached before the tab becomes selected.
 */
package com.dalverix.library.cms.component.tab.widget.tab.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.component.tab.bean.TabNavConfigBean;
import com.dalverix.library.cms.component.tab.widget.tab.loader.PreLoaderTabImgManager;
import com.dalverix.library.webimage.view.WebImageView;

public class TabFixedItemImageViewHolder extends BaseTabItemViewHolder {

    public static TabFixedItemImageViewHolder newInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_cms_component_tab_img_item, parent, false);
        return new TabFixedItemImageViewHolder(itemView);
    }

    public TabFixedItemImageViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void postDataToUI(TabNavConfigBean.TabInfo tabInfo, int height, TabNavConfigBean.ActiveConfigBean activeConfigBean) {
        super.postDataToUI(tabInfo, height, activeConfigBean);
        // Only the height is overwritten here. The width keeps whatever value the inflated layout
        // params hold, and that same width is used for the preload URL and task.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.height = height;
        itemView.setLayoutParams(layoutParams);

        WebImageView webImageView = (WebImageView) itemView;
        // The selected state is read from the data on each bind, so rebinding after a selection
        // change swaps the image.
        String imgUrl = tabInfo.isSelected ? tabInfo.activeImage : tabInfo.defaultImage;
        webImageView.load(imgUrl);

        // The preload manager drops the task if this URL is empty or the height is zero or less.
        String preUrl = tabInfo.getActiveImageSuffixOssParams(layoutParams.width);
        PreLoaderTabImgManager.getInstance().addPreLoadTask(preUrl, layoutParams.width, layoutParams.height);
    }
}
