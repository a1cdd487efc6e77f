/*
 * Image tab holder that sizes each tab from its image's width-to-height ratio at the height given
 * by the adapter. It shows the active or default image depending on the selected flag. It then
 * queues the active image, sized to the computed width, for Glide preloading so it is ready when
 * the tab is selected.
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

public class TabItemImageViewHolder extends BaseTabItemViewHolder {

    public static TabItemImageViewHolder newInstance(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_cms_component_tab_img_item, parent, false);
        return new TabItemImageViewHolder(itemView);
    }

    public TabItemImageViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void postDataToUI(TabNavConfigBean.TabInfo tabInfo, int height, TabNavConfigBean.ActiveConfigBean activeConfigBean) {
        super.postDataToUI(tabInfo, height, activeConfigBean);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The width is the ratio times the height, truncated by the int cast. For example, a ratio
        // of 1.33 at a height of 90 gives 119.7, so the width is 119.
        layoutParams.width = (int) (tabInfo.getImgWHRatio() * height);
        layoutParams.height = height;
        itemView.setLayoutParams(layoutParams);

        WebImageView webImageView = (WebImageView) itemView;
        // The selected flag from the data chooses between the two URLs on every bind.
        String imgUrl = tabInfo.isSelected ? tabInfo.activeImage : tabInfo.defaultImage;
        webImageView.load(imgUrl);

        // The preload request uses the computed width, so its URL matches this tab's displayed
        // size.
        String preUrl = tabInfo.getActiveImageSuffixOssParams(layoutParams.width);
        PreLoaderTabImgManager.getInstance().addPreLoadTask(preUrl, layoutParams.width, layoutParams.height);
    }
}
