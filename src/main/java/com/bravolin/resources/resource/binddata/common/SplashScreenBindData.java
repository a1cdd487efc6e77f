/*
 * Binds a splash-screen picture. bindSplashScreen stores the detail, creates and adds one
 * AdvertiPictureView on first use, shows the picture, sets a click handler and reports an
 * exposure. On a click, the router's IResourceSplashProvider decides whether the jump and click
 * report run. getHostView(CallBack) and setCallBack pass the stored picture, jump URL and title to
 * the caller. Both read mDetails, so bindSplashScreen must run first.
 */
package com.bravolin.resources.resource.binddata.common;

import android.content.Context;
import android.view.View;

import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.resource.binddata.base.BaseBindData;
import com.bravolin.resources.resource.view.ResourceNativeView;
import com.bravolin.resources.router.ResourceRouterHelper;
import com.bravolin.resources.router.provider.IResourceSplashProvider;
import com.bravolin.resources.widget.view.AdvertiPictureView;

public class SplashScreenBindData extends BaseBindData<ResourceNativeView, AdvertiPictureView> {

    /**
     * Shadows the inherited context field with the same constructor value; code in this class
     * reads this one.
     */
    private Context mContext;
    private AdvertiPictureView mAdvertiPictureView;
    private ComponentDataEntity.ComponentData.Details mDetails;

    public SplashScreenBindData(Context context, ResourceNativeView resourceView) {
        super(context, resourceView);
        this.mContext = context;
    }

    @Override
    public void showLoading(CharSequence tip, int loadingSize, int tipSize) {
    }

    @Override
    public AdvertiPictureView getHostView() {
        return mAdvertiPictureView;
    }

    public View getHostView(CallBack callBack) {
        // A null callback throws NullPointerException at once instead of returning the view.
        if (callBack == null) {
            throw new NullPointerException("callback not empty...");
        }
        // A missing jump config passes an empty path. mDetails must already be set by
        // bindSplashScreen, or this dereference throws.
        callBack.getConfigData(mDetails.getPicture(), mDetails.getJumpConfig() != null ? mDetails.getJumpConfig().getUrl() : "", mDetails.getTitle());
        return mAdvertiPictureView;
    }

    public void setCallBack(CallBack callBack) {
        if (callBack == null) {
            throw new NullPointerException("callback not empty...");
        }
        callBack.getConfigData(mDetails.getPicture(), mDetails.getJumpConfig() != null ? mDetails.getJumpConfig().getUrl() : "", mDetails.getTitle());
    }

    public void bindSplashScreen(ComponentDataEntity.ComponentData.Details details) {
        if (emptySafeCheck(details)) return;
        this.mDetails = details;
        if (mAdvertiPictureView == null) {
            mAdvertiPictureView = new AdvertiPictureView(mContext);
            mResourceView.addView(mAdvertiPictureView);
        }
        mAdvertiPictureView.showAdImage(mContext, details.getPicture());
        // Replaced on each bind; the lambda captures this call's details rather than reading
        // mDetails.
        mAdvertiPictureView.setOnClickListener(view -> {
            // The jump and click report run only when the provider's splashScreenClick returns
            // true.
            if (ResourceRouterHelper.getInstance().findRouterServer(IResourceSplashProvider.class).splashScreenClick(mContext)) {
                goJumpLink(details.getJumpConfig());
                reportResourcesClkBigData();
            }
        });
        reportResourcesExpBigData();
    }

    /**
     * Receives the picture as url, the jump URL or an empty string as path, and the detail title.
     */
    public interface CallBack {
        void getConfigData(String url, String path, String title);
    }
}
