/*
 * Binds a KingKongView grid. bindMarketingHotPlace keeps the caller's list and creates the view
 * once with Glide request options. It sets an optional background and builds one KingKongBean per
 * detail from its angle flag and angle URL. Everything then goes to the adapter with the parsed
 * row size. A click on an item follows the jump link of the detail at the same index and reports
 * that position. Scrolling posts a sticky event with the king-kong scroll flag set.
 */
package com.bravolin.resources.resource.binddata.common;

import android.content.Context;

import com.bravolin.resources.R;
import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.entity.EventInfoBean;
import com.bravolin.resources.resource.binddata.base.BaseBindData;
import com.bravolin.resources.resource.view.ResourceNativeView;
import com.bravolin.resources.widget.model.KingKongBean;
import com.bravolin.resources.widget.view.kingkong.KingKongView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MarketingHotPlaceBindData extends BaseBindData<ResourceNativeView, KingKongView>{

    private KingKongView mKingKongDistrictView;
    /**
     * Holds the caller's list object itself, which getList returns.
     */
    private List<String> mList;

    public MarketingHotPlaceBindData(Context context, ResourceNativeView resourceView) {
        super(context, resourceView);
    }

    @Override
    public void showLoading(CharSequence tip, int loadingSize, int tipSize) {

    }

    @Override
    public KingKongView getHostView() {
        return mKingKongDistrictView;
    }

    public List<String> getList() {
        return mList;
    }

    public void bindMarketingHotPlace(String rowSize, List<String> list, List<ComponentDataEntity.ComponentData.Details> detailList, String url) {
        if (emptySafeCheck(list)) return;
        // When a different list object arrives, the previous one is cleared in place; anything
        // else holding that list sees it emptied. Passing the same list again skips the clear.
        if (EmptyUtil.isNotEmpty(mList) && mList != list) {
            mList.clear();
        }
        mList = list;
        showResourceView();
        if (mKingKongDistrictView == null) {
            mKingKongDistrictView = new KingKongView(mContext);
            // Set only at creation: the same drawable serves as placeholder and error image, with
            // DiskCacheStrategy.ALL.
            RequestOptions option = new RequestOptions()
                    .error(R.drawable.lib_resources_zfx_abm)
                    .placeholder(R.drawable.lib_resources_zfx_abm)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            mKingKongDistrictView.setRequestOptions(option);
        }
        // Empties the container only when some other widget holds the first slot; a KingKongView
        // already there is left in place.
        if (mResourceView.getChildCount() > 0 && !(mResourceView.getChildAt(0) instanceof KingKongView)) {
            mResourceView.removeAllViews();
        }
        // The background changes only when a non-empty url is given; otherwise the previous one
        // stays.
        if (EmptyUtil.isNotEmpty(url)){
            mKingKongDistrictView.setKingKongBg(url,0);
        }
        // Sized to the detail count; a null detailList yields an empty bean list instead of
        // failing.
        List<KingKongBean> mKingKongBeans = new ArrayList<>(detailList == null ? 0 : detailList.size());
        if (EmptyUtil.isNotEmpty(detailList)) {
            for (ComponentDataEntity.ComponentData.Details details : detailList) {
                boolean openAngle = details.isOpenAngle();
                String angleUrl = details.getAngleUrl();
                mKingKongBeans.add(new KingKongBean(openAngle, angleUrl));
            }
        }
        // rowSize must parse as an integer, or Integer.valueOf throws NumberFormatException; e.g.
        // "4" gives 4. The click handler indexes detailList by position, so list and detailList
        // are expected to line up.
        mKingKongDistrictView.setAdapter(mList, mKingKongBeans, Integer.valueOf(rowSize), position -> {
            ComponentDataEntity.ComponentData.Details details = detailList.get(position);
            if (details != null) {
                goJumpLink(details.getJumpConfig());
                reportResourcesClkBigData(position);
            }
        }, view -> {
            EventInfoBean mEventInfoBean = new EventInfoBean(EventInfoBean.BaseType.SHOW_COMMON_RESOURCE);
            mEventInfoBean.setKingKongScroll(true);
            EventBus.getDefault().postSticky(mEventInfoBean);
        });
        addWidget(mKingKongDistrictView);
    }
}
