/*
 * Shows a cover image beside a horizontal list of course cards, and reports clicks and exposures
 * for them. A caller passes a request and detail beans to loadApi, which asks the presenter for
 * data. The presenter delivers its result to getRecommendModuleInfo, which pairs each course with
 * a jump config and hands both to bindData. bindData builds the list items and, only when a banner
 * was set beforehand, loads the cover and installs the adapter with click handlers that jump and
 * send a click event. Exposure events are built after a short delay from the rows on screen, both
 * when scrolling stops and when performExposure is called. While attached to a window, the view
 * listens for refresh events and reloads with the stored request when the page code matches.
 */
package com.bravolin.cms.one_drag_n;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.utils.ViewUtil;
import com.bravolin.cms.R;
import com.bravolin.cms.bean.ComponentDetailBean;
import com.bravolin.cms.bean.OneDragMultiBean;
import com.bravolin.cms.bean.OneDragMultiComponentBean;
import com.bravolin.cms.bean.req.CourseCmsReq;
import com.bravolin.cms.bean.resp.CourseCmsResp;
import com.bravolin.cms.mvp.p.CmsBusinessPresenter;
import com.bravolin.cms.utils.CornerTransform;
import com.bravolin.cms.view.BaseBusinessView;
import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.bury.BuryInfo;
import com.dalverix.library.cms.event.ContainerBusinessRefreshEvent;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.cms.model.info.JumpConfigInfo;
import com.dalverix.library.cms.utils.BuryUtils;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * setBanner and setOneDragMultiComponentBean must run before data arrives, because bindData, the
 * click handlers, the exposure code and the refresh handler all read the values they store.
 */
public class OneDragMultiView extends BaseBusinessView {
    private CmsBusinessPresenter cmsBusinessPresenter;
    private LinearLayoutManager linearLayoutManager;

    private ImageView mIv_cover;
    private RecyclerView mRv_boutique;
    private RequestOptions mRequestOptions;
    private OneDragMultiAdapter mOneDragMultiAdapter;

    private Context mContext;
    private OnCoverClickListener onCoverClickListener;
    /**
     * mRequest and mDetailBeans are kept from loadApi so a refresh event can repeat the same
     * request later.
     */
    private CourseCmsReq mRequest;
    private List<ComponentDetailBean> mDetailBeans;
    /**
     * Set in bindData and read by the delayed exposure task, which maps adapter positions to
     * courses by index.
     */
    private List<CourseCmsResp.CourseListBean> mCourseList;

    private OneDragMultiComponentBean mOneDragMultiComponentBean;
    private OneDragMultiComponentBean.Banner mBanner;

    public OneDragMultiView(Context context) {
        this(context, null);
    }

    public OneDragMultiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView looks up views in the inflated layout, so it must run after inflate.
     */
    public OneDragMultiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        cmsBusinessPresenter = new CmsBusinessPresenter(this);
        inflate(context, R.layout.lib_cms_one_drag_n_layout, this);
        initView();
    }

    private void initView() {
        // Cover images get a 4dp corner transform and show the default drawable both while loading
        // and on error.
        CornerTransform cornerTransform = new CornerTransform(mContext, DensityUtil.dipToPx(4.0F));
        cornerTransform.setExceptCorner(false, false, true, true);
        mRequestOptions = RequestOptions.bitmapTransform(cornerTransform)
                .error(R.drawable.lib_cms_img_default)
                .placeholder(R.drawable.lib_cms_img_default);
        mIv_cover = findViewById(R.id.iv_cover);
        mRv_boutique = findViewById(R.id.rv_boutique);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRv_boutique.setLayoutManager(linearLayoutManager);
        // The adapter is created here but is only attached to the RecyclerView when setAdapter
        // runs.
        mOneDragMultiAdapter = new OneDragMultiAdapter(mContext);
        // Cover clicks go to the listener stored by the latest setAdapter call; before the first
        // call they do nothing.
        mIv_cover.setOnClickListener(view -> {
            if (onCoverClickListener != null) {
                onCoverClickListener.onCoverClick();
            }
        });
        mRv_boutique.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // Passing null means no banner entry is put in front of the list items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // report exposure of the items visible once scrolling stops
                    dealPlaceExposure(null);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Each call reloads the cover from the URL with the rounded-corner options, replaces the
     * adapter data and sets the adapter on the RecyclerView again.
     */
    public void setAdapter(String url, List<OneDragMultiBean> oneDragMultiBeans, OnItemClickListener onItemClickListener,
                           OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
        AccessWebImage.with(mContext).load(url).imageSuffix(ImageSuffix.suffixTypeWebp(90)).apply(mRequestOptions).into(mIv_cover);
        // Falls back to a new adapter if the field is null.
        if (mOneDragMultiAdapter == null) {
            mOneDragMultiAdapter = new OneDragMultiAdapter(mContext);
        }
        mOneDragMultiAdapter.setData(oneDragMultiBeans);
        mRv_boutique.setAdapter(mOneDragMultiAdapter);
        mOneDragMultiAdapter.setOnItemClickListener(onItemClickListener);
    }

    public void setBanner(OneDragMultiComponentBean.Banner banner) {
        this.mBanner = banner;
    }

    public void setOneDragMultiComponentBean(OneDragMultiComponentBean oneDragMultiComponentBean) {
        this.mOneDragMultiComponentBean = oneDragMultiComponentBean;
    }


    /**
     * The presenter's cached variant is used here; its answer comes back through
     * getRecommendModuleInfo.
     */
    @Override
    public void loadApi(CourseCmsReq req, List<ComponentDetailBean> detailBeans) {
        this.mRequest = req;
        this.mDetailBeans = detailBeans;
        if (cmsBusinessPresenter != null) {
            cmsBusinessPresenter.getRecommendModuleInfoHasCache(req, detailBeans);
        }
    }

    @Override
    public void showLoading(CharSequence msg, int progress, int timeOut) {
        //不需要loading ，保留接口
    }


    /**
     * Presenter callback. It returns early if the hosting page is already finished, so no views
     * are touched on a closing screen.
     */
    @Override
    public void getRecommendModuleInfo(CourseCmsResp response, List<ComponentDetailBean> detailBeans) {
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        // A missing response or fewer than three courses leaves the view as it was, so any earlier
        // content stays on screen.
        if (response == null || response.getData() == null || EmptyUtil.isEmpty(response.getData().getCourseList()) || response.getData().getCourseList().size() < 3) {
            return;
        }
        int courseRecommendList = response.getData().getCourseList().size();
        List<JumpConfigInfo> jumpConfigInfoList = new ArrayList<>(courseRecommendList);

        List<CourseCmsResp.CourseListBean> courseList = response.getData().getCourseList();

        ComponentDetailBean componentDetailBean = null;
        // With more details than courses, each course is matched to its detail by id so jump
        // configs follow course order. For example, 5 details and 3 courses gives up to 3 matched
        // configs. A course with no match adds a null entry, so positions stay aligned with the
        // course list.
        if (detailBeans.size() > courseRecommendList) {
            for (int i = 0; i < courseRecommendList; i++) {
                CourseCmsResp.CourseListBean courseListBean = courseList.get(i);
                componentDetailBean = null;
                for (ComponentDetailBean detailBean : detailBeans) {
                    Object id = detailBean.getId();
                    // Only String ids are compared. A detail with any other id type never matches
                    // a course.
                    if (id instanceof String) {
                        // The course id is turned into a string before comparing; for example,
                        // course id 42 matches detail id "42".
                        String stringId = String.valueOf(courseListBean.getId());
                        if (stringId.equals(String.valueOf(id))) {
                            componentDetailBean = detailBean;
                            break;
                        }
                    }
                }
                jumpConfigInfoList.add(componentDetailBean != null ? componentDetailBean.getJumpConfig() : null);
            }
        } else {
            // When there are no more details than courses, configs are taken in detail order
            // without matching. For example, 3 details and 4 courses give 3 configs, so the fourth
            // course has no config and its clicks are dropped by the bounds check in bindData.
            for (int i = 0; i < detailBeans.size(); i++) {
                jumpConfigInfoList.add(detailBeans.get(i).getJumpConfig());
            }
        }
        bindData(courseList, jumpConfigInfoList);
    }

    /**
     * Keeps course order, so adapter position i is course i, and the jump config list is indexed
     * the same way.
     */
    private void bindData(List<CourseCmsResp.CourseListBean> courseList, List<JumpConfigInfo> jumpConfigInfoList) {
        this.mCourseList = courseList;
        int itemSize = courseList.size();
        List<OneDragMultiBean> oneDragMultiBeansList = new ArrayList<>(itemSize);
        for (int i = 0; i < itemSize; i++) {
            CourseCmsResp.CourseListBean courseListBean = courseList.get(i);
            OneDragMultiBean oneDragMultiBean = new OneDragMultiBean();
            oneDragMultiBean.setTitle(courseListBean.getTitle());
            oneDragMultiBean.setTeacherInfo(courseListBean.getTeacherDetailVO());
            oneDragMultiBean.setLearnNum(courseListBean.getLearnNum());
            oneDragMultiBeansList.add(oneDragMultiBean);
        }
        // Nothing is shown unless a banner was set; the banner picture then becomes the cover.
        if (EmptyUtil.isNotEmpty(mBanner)) {
            setAdapter(mBanner.getPicture(), oneDragMultiBeansList, (view, position) -> {
                // An item click acts only if a non-null config exists at that position and
                // Cms.business is set. The reported sort is 1-based, so position 0 is sent as "1".
                if (EmptyUtil.isNotEmpty(jumpConfigInfoList) && position < jumpConfigInfoList.size()
                        && jumpConfigInfoList.get(position) != null && null != Cms.business) {
                    Cms.business.jump(mContext, "", jumpConfigInfoList.get(position), "");
                    String contentId = EmptyUtil.isEmpty(courseList) ? "" : String.valueOf(courseList.get(position).getId());
                    String contentTypeString = String.valueOf(courseList.get(position).getType());
                    String typeName = getTypeName(contentTypeString);
                    String position1 = String.valueOf(position + 1);
                    String groupId = mOneDragMultiComponentBean == null ? "" : String.valueOf(mOneDragMultiComponentBean.containerId);
                    String groupName = (mOneDragMultiComponentBean != null && mOneDragMultiComponentBean.remark != null) ? mOneDragMultiComponentBean.remark : "";
                    clickBuriedPoint(contentId, typeName, position1, groupId, groupName);
                }
            }, () -> {
                // A cover click jumps with the banner's own config and reports sort "0", the same
                // value performExposure uses for the banner.
                if (null != mBanner && null != Cms.business) {
                    Cms.business.jump(mContext, "", mBanner.getJumpConfig(), "");
                    String contentId = mBanner.getId() == null ? "" : String.valueOf(mBanner.getId());
                    String typeName = BuryUtils.getLinkTypeName(mBanner.getLinkType());
                    String position1 = String.valueOf(0);
                    String groupId = mOneDragMultiComponentBean == null ? "" : String.valueOf(mOneDragMultiComponentBean.containerId);
                    String groupName = (mOneDragMultiComponentBean != null && mOneDragMultiComponentBean.remark != null) ? mOneDragMultiComponentBean.remark : "";
                    clickBuriedPoint(contentId, typeName, position1, groupId, groupName);
                }
            });
        }
    }

    /**
     * Uses the same component name as the exposure calls. Cms.business is not checked here; both
     * callers check it before calling.
     */
    private void clickBuriedPoint(String id, String type, String position, String groupId, String groupName) {

        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("type", type);
        map.put("sort", position);
        map.put("group_id", groupId);
        map.put("group_name", groupName);
        Cms.business.buryComponent("access-banner-slider-recommend", map);
    }

    /**
     * Maps course type codes "1", "2" and "3" to fixed display labels. Any other value gives an
     * empty string.
     */
    private String getTypeName(String courseType) {
        String typeName;
        switch (courseType) {
            case "1":
                typeName = "视频课程";
                break;
            case "2":
                typeName = "图文课程";
                break;
            case "3":
                typeName = "课程包";
                break;
            default:
                typeName = "";
        }
        return typeName;
    }

    public interface OnCoverClickListener {
        void onCoverClick();
    }

    /**
     * Called from the view holder. When a banner is set, it adds one banner entry with sort 0
     * ahead of the visible items. The pageConfigBean argument is not read.
     */
    void performExposure(PageConfigBean pageConfigBean) {
        List<BuryInfo> buryInfos = new ArrayList<>();
        if (null != mBanner) {
            BuryInfo homeFragmentBuryInfo;
            homeFragmentBuryInfo = new BuryInfo(
                    mBanner.getId() == null ? "" : String.valueOf(mBanner.getId()),
                    BuryUtils.getLinkTypeName(mBanner.getLinkType()),
                    String.valueOf(0),
                    null,
                    (mOneDragMultiComponentBean != null && mOneDragMultiComponentBean.remark != null) ?
                            mOneDragMultiComponentBean.remark : "",
                    mOneDragMultiComponentBean == null ? "" : String.valueOf(mOneDragMultiComponentBean.containerId)
            );
            buryInfos.add(homeFragmentBuryInfo);
        }
        dealPlaceExposure(buryInfos);
    }

    /**
     * 封装重复代码
     */
    private void dealPlaceExposure(List<BuryInfo> InitInfos) {

        // A fresh list is built so the delayed task works on its own copy of the initial entries.
        final List<BuryInfo> buryInfoList = new ArrayList<>();
        if (EmptyUtil.isNotEmpty(InitInfos)) {
            buryInfoList.addAll(InitInfos);
        }

        // The 100 ms delay lets layout settle. Visible positions are read when the task runs, not
        // when it is posted.
        mRv_boutique.postDelayed(() -> {
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            // Leaves without reporting anything, banner entry included, if the first position is
            // after the last.
            if (firstVisibleItemPosition > lastVisibleItemPosition) {
                return;
            }
            //将复用的也加进去
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition + 1; i++) {
                View view = linearLayoutManager.findViewByPosition(i);
                if (view == null || !ViewUtil.INSTANCE.checkIsVisibleForLeftRight(view)) {
                    continue;
                }
                // Positions map to mCourseList by index, matching bindData's order. Positions
                // beyond the list are skipped.
                if (null != mCourseList && mCourseList.size() > i) {
                    CourseCmsResp.CourseListBean courseListBean = mCourseList.get(i);
                    // Items are reported only after setOneDragMultiComponentBean has been called.
                    if (mOneDragMultiComponentBean != null && null != courseListBean) {
                        String typeString = String.valueOf(courseListBean.getType());
                        int id = courseListBean.getId();
                        BuryInfo buryInfo = new BuryInfo(
                                String.valueOf(id),
                                getTypeName(String.valueOf(typeString)),
                                String.valueOf(i + 1),
                                null,
                                (mOneDragMultiComponentBean != null && mOneDragMultiComponentBean.remark != null) ?
                                        mOneDragMultiComponentBean.remark : "",
                                mOneDragMultiComponentBean == null ? "" : String.valueOf(mOneDragMultiComponentBean.containerId)
                        );
                        buryInfoList.add(buryInfo);
                    }
                }
            }
            // The event is sent whenever Cms.business exists, even if no entry was collected.
            if (null != Cms.business) {
                Cms.business.buryExpComponent("access-banner-slider-recommend", buryInfoList);
            }

        }, 100);
    }

    /**
     * Registration is tied to attachment, so the view receives refresh events only while it is in
     * a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. It reloads only when both page codes are non-null and equal and
     * loadApi has stored a request. The reload uses the presenter's non-cached call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ContainerBusinessRefreshEvent event) {
        if (mOneDragMultiComponentBean != null && mOneDragMultiComponentBean.pageCode != null && event != null && event.pageCode != null
                && mOneDragMultiComponentBean.pageCode.equals(event.pageCode)) {
            if (mRequest != null && mDetailBeans != null) {
                if (cmsBusinessPresenter != null) {
                    cmsBusinessPresenter.getRecommendModuleInfo(mRequest, mDetailBeans);
                }
            }
        }
    }

}
