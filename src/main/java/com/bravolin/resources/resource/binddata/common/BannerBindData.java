/*
 * Binds a marketing banner carousel. bindMarketingBanner builds one SlideShowView on first use and
 * copies the URLs into mImgUrls for getImgUrls. It gives the slideshow its data and listeners,
 * re-adds it to the emptied container and starts it. A click on a slide follows the jump link of
 * the detail at the same index and reports that position. Scrolling posts a sticky event with the
 * banner-scroll flag set.
 */
package com.bravolin.resources.resource.binddata.common;

import android.content.Context;

import com.bravolin.resources.R;
import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.entity.EventInfoBean;
import com.bravolin.resources.resource.binddata.base.BaseBindData;
import com.bravolin.resources.resource.view.ResourceNativeView;
import com.bravolin.resources.widget.view.slideshow.Direction;
import com.bravolin.resources.widget.view.slideshow.SlideShowView;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BannerBindData extends BaseBindData<ResourceNativeView, SlideShowView> {

    private SlideShowView mSlideShowView;
    /**
     * Own list, cleared and refilled from urls on each bind, so getImgUrls returns the URLs of the
     * latest bind.
     */
    private List<String> mImgUrls = new ArrayList<>();

    public BannerBindData(Context context, ResourceNativeView resourceView) {
        super(context, resourceView);
    }

    @Override
    public void showLoading(CharSequence tip, int loadingSize, int tipSize) {
    }

    @Override
    public SlideShowView getHostView() {
        return mSlideShowView;
    }

    public List<String> getImgUrls() {
        return mImgUrls;
    }

    public void bindMarketingBanner(List<String> urls, int showTime, List<ComponentDataEntity.ComponentData.Details> details) {
        if (emptySafeCheck(details)) return;
        showResourceView();
        if (mSlideShowView == null) {
            mSlideShowView = new SlideShowView(mContext);
            // Look set only at creation (108dp tall, sliding left, 2dp corners); rebinds keep it.
            mSlideShowView.setBannerHgt(DensityUtil.dipToPx(108f));
            mSlideShowView.setDirection(Direction.LEFT);
            mSlideShowView.setRoundingRadius(DensityUtil.dipToPx(2f));
        }
        // The container is emptied before addWidget puts the slideshow back, so a rebind does not
        // stack views.
        mResourceView.removeAllViews();
        mImgUrls.clear();
        mImgUrls.addAll(urls);
        // Stopped before the new data and show time are set; start at the end runs it again.
        mSlideShowView.stop();
        mSlideShowView.setShowTime(showTime);
        // Looping depends on the detail count, while autoplay at the end depends on the URL count;
        // e.g. 3 URLs with 1 detail autoplays without looping. Click positions index details, so
        // urls and details are expected to line up by index.
        mSlideShowView.isInfinite(details.size() > 1);
        mSlideShowView.setSlideShowData(urls, R.drawable.lib_resources_shape_point_selector, pos -> {
            if (EmptyUtil.isNotEmpty(details)) {
                goJumpLink(details.get(pos).getJumpConfig());
                reportResourcesClkBigData(pos);
            }
        }, view -> {
            EventInfoBean mEventInfoBean = new EventInfoBean(EventInfoBean.BaseType.SHOW_COMMON_RESOURCE);
            mEventInfoBean.setBannerScroll(true);
            EventBus.getDefault().postSticky(mEventInfoBean);
        });
        addWidget(mSlideShowView);
        mSlideShowView.start(urls.size() > 1);
    }
}
