/*
 * Keeps a process-wide record of which home APIs have answered, together with their latest
 * responses, to decide whether the home skeleton screen is needed. Callers register each API name
 * with addApiCache and store its response through the matching add method. isShowSkeleton and
 * isHasCache read the registered names, and clearSkeletonInfo forgets them. The one instance comes
 * from lazy double-checked creation, and all callers share its state.
 */
package com.bravolin.home.manager;

import com.bravolin.cms.bean.resp.PageSettingResp;
import com.bravolin.home.model.CalendarBannerListRes;
import com.bravolin.home.model.CalendarBarResponse;
import com.bravolin.home.model.PageSettingResponse;
import com.bravolin.home.model.UserDetailInfoResponse;
import com.bravolin.resources.entity.resp.ContentPutInfoByResourceIdResponse;
import com.bravolin.resources.entity.resp.ResourceListResponse;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @FileName: com.bravolin.home.manager.HomeApiCacheManager
 * @Description: 首页的api 缓存
 */
public final class HomeApiCacheManager {

    /**
     * Volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile HomeApiCacheManager sCacheManager;
    /**
     * Holds API names, each followed by a comma, e.g. "getPageSetting,getCalendarBar,".
     * isShowSkeleton searches this buffer.
     */
    private StringBuffer mApiCacheSBuffer;
    /**
     * The one response holder, shared by every caller for the life of the process.
     */
    private HomeCacheResponseEvent mResponseEvent;

    private HomeApiCacheManager() {
        mApiCacheSBuffer = new StringBuffer();
        mResponseEvent = new HomeCacheResponseEvent();
    }

    public static HomeApiCacheManager getInstance() {
        if (sCacheManager == null) {
            synchronized (HomeApiCacheManager.class) {
                if (sCacheManager == null) {
                    sCacheManager = new HomeApiCacheManager();
                }
            }
        }
        return sCacheManager;
    }

    public void addApiCache(String apiUrl) {
        // Duplicates are found by substring match over the whole buffer, so a name already inside
        // an earlier entry is not added again. For example, after "getCalendarBar," a second
        // "getCalendarBar" is skipped. A null name fails in contains.
        if (!mApiCacheSBuffer.toString().contains(apiUrl)) {
            mApiCacheSBuffer.append(apiUrl);
            mApiCacheSBuffer.append(",");
        }
    }

    /**
     * Returns the live holder itself, so changes made through it are seen by every caller.
     */
    public HomeCacheResponseEvent getResponseEvent() {
        return mResponseEvent;
    }

    /**
     * The add methods ignore null input, so a missing response never erases a value cached
     * earlier.
     */
    public void addUserInfo(UserDetailInfoResponse userInfoResponse) {
        if (userInfoResponse != null) {
            mResponseEvent.setUserInfoResponse(userInfoResponse);
        }
    }

    public void addPageSettingResponse(PageSettingResponse pageSettingResponse) {
        if (pageSettingResponse != null) {
            mResponseEvent.setPageSettingResponse(pageSettingResponse);
        }
    }

    public void addPageSettingRespNew(PageSettingResp pageSettingResp) {
        if (pageSettingResp != null) {
            mResponseEvent.setPageSettingRespNew(pageSettingResp);
        }
    }

    public void addCalendarBarResponse(CalendarBarResponse calendarBarResponse) {
        if (calendarBarResponse != null) {
            mResponseEvent.setCalendarBarResponse(calendarBarResponse);
        }
    }

    /**
     * An empty banner list is ignored as well, so the previous non-empty list stays cached.
     */
    public void addCalendarBannerListResponse(ArrayList<CalendarBannerListRes.CalendarBannerListResItem> banners) {
        if (EmptyUtil.isNotEmpty(banners)) {
            mResponseEvent.setCalendarBannerListResponse(banners);
        }
    }

    public void addResourceListResponse(ResourceListResponse resourceListResponse) {
        if (resourceListResponse != null) {
            mResponseEvent.setResourceListResponse(resourceListResponse);
        }
    }

    public void addContentPutInfoByResourceIdList(ContentPutInfoByResourceIdResponse response) {
        if (response != null) {
            // Responses accumulate, one per call, and nothing here replaces or removes them.
            mResponseEvent.getContentPutInfoByResourceIdResponses().add(response);
        }
    }

    // The skeleton stays visible until all four home APIs have been cached
    public boolean isShowSkeleton() {
        String apiCacheStr = mApiCacheSBuffer.toString();
        // Each name check is a substring test. With the buffer
        // "getUserDetailInfo,getPageSetting,getCalendarBar," the banner check fails, so the method
        // returns true.
        boolean isShow = EmptyUtil.isEmpty(apiCacheStr) || !apiCacheStr.contains("getUserDetailInfo")
                || !apiCacheStr.contains("getPageSetting")
                || !apiCacheStr.contains("getCalendarBar")
                || !apiCacheStr.contains("getCalendarBannerList");
        LogUtils.d("fffffffffff", "apiCacheStr = " + apiCacheStr + ">>>isShow = " + isShow);
        return isShow;
    }

    /**
     * The exact inverse of isShowSkeleton: a cache exists once all four API names are registered.
     */
    public boolean isHasCache() {
        return !isShowSkeleton();
    }

    /**
     * Resets only the name buffer; stored responses remain. Afterwards isShowSkeleton returns true
     * even though getResponseEvent still holds the earlier data.
     */
    public void clearSkeletonInfo() {
        if (EmptyUtil.isNotEmpty(mApiCacheSBuffer)) {
            mApiCacheSBuffer.setLength(0);
        }
    }

    /**
     * A plain holder with one slot per home API response. The per-resource content responses form
     * a list that grows on each add.
     */
    public static class HomeCacheResponseEvent {

        private UserDetailInfoResponse mUserInfoResponse;

        private PageSettingResponse mPageSettingResponse;
        private PageSettingResp mPageSettingRespNew;
        private CalendarBarResponse mCalendarBarResponse;

        private ArrayList<CalendarBannerListRes.CalendarBannerListResItem> mCalendarBannerListResponse;
        private ResourceListResponse mResourceListResponse;

        private List<ContentPutInfoByResourceIdResponse> mContentPutInfoByResourceIdResponses;

        public HomeCacheResponseEvent() {
        }

        public UserDetailInfoResponse getUserInfoResponse() {
            return mUserInfoResponse;
        }

        public void setUserInfoResponse(UserDetailInfoResponse userInfoResponse) {
            this.mUserInfoResponse = userInfoResponse;
        }

        public PageSettingResponse getPageSettingResponse() {
            return mPageSettingResponse;
        }

        public void setPageSettingResponse(PageSettingResponse pageSettingResponse) {
            this.mPageSettingResponse = pageSettingResponse;
        }

        public PageSettingResp getPageSettingRespNew() {
            return mPageSettingRespNew;
        }

        public void setPageSettingRespNew(PageSettingResp pageSettingResponse) {
            this.mPageSettingRespNew = pageSettingResponse;
        }

        public CalendarBarResponse getCalendarBarResponse() {
            return mCalendarBarResponse;
        }

        public void setCalendarBarResponse(CalendarBarResponse calendarBarResponse) {
            this.mCalendarBarResponse = calendarBarResponse;
        }

        public ResourceListResponse getResourceListResponse() {
            return mResourceListResponse;
        }

        public void setResourceListResponse(ResourceListResponse resourceListResponse) {
            this.mResourceListResponse = resourceListResponse;
        }

        public List<ContentPutInfoByResourceIdResponse> getContentPutInfoByResourceIdResponses() {
            // Created on first access, so addContentPutInfoByResourceIdList can always append. A
            // null passed to the setter is replaced by a new empty list the next time this getter
            // is called.
            if (mContentPutInfoByResourceIdResponses == null) {
                mContentPutInfoByResourceIdResponses = new ArrayList<>();
            }
            return mContentPutInfoByResourceIdResponses;
        }

        public void setContentPutInfoByResourceIdResponses(List<ContentPutInfoByResourceIdResponse> contentPutInfoByResourceIdResponses) {
            this.mContentPutInfoByResourceIdResponses = contentPutInfoByResourceIdResponses;
        }

        public ArrayList<CalendarBannerListRes.CalendarBannerListResItem> getCalendarBannerListResponse() {
            return mCalendarBannerListResponse;
        }

        public void setCalendarBannerListResponse(ArrayList<CalendarBannerListRes.CalendarBannerListResItem> calendarBannerListResponse) {
            this.mCalendarBannerListResponse = calendarBannerListResponse;
        }
    }
}
