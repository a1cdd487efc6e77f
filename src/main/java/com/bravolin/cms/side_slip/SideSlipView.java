/*
 * Shows a horizontal row of recommended courses for one CMS component. The holder passes a request
 * and the component's detail entries to loadApi; the presenter fetches the data, and
 * getRecommendModuleInfo rebuilds the course list and the per-position jump configs, then
 * refreshes the adapter. A tap jumps through Cms.business with the config at that position and
 * then sends a click event. When scrolling stops, or the holder asks for exposure, the visible
 * cards are reported as an exposure event. The last request and details are kept so that a refresh
 * event for the same page code fetches them again; the view listens for it only while attached.
 */
package com.bravolin.cms.side_slip;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.base.utils.ViewUtil;
import com.bravolin.cms.R;
import com.bravolin.cms.bean.ComponentDetailBean;
import com.bravolin.cms.bean.CourseFinalBean;
import com.bravolin.cms.bean.SideSlipBean;
import com.bravolin.cms.bean.req.CourseCmsReq;
import com.bravolin.cms.bean.resp.CourseCmsResp;
import com.bravolin.cms.mvp.p.CmsBusinessPresenter;
import com.bravolin.cms.view.BaseBusinessView;
import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.bury.BuryInfo;
import com.dalverix.library.cms.event.ContainerBusinessRefreshEvent;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.cms.model.info.JumpConfigInfo;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc: 侧滑业务组件
 */
public class SideSlipView extends BaseBusinessView {

    private Context mContext;
    /**
     * Created in the constructor with this view passed in.
     */
    private CmsBusinessPresenter cmsBusinessPresenter;
    private SideSlipAdapter mSideSlipAdapter;
    private RecyclerView mRv_recommend;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Click positions index this list directly; a course with no matching detail keeps a null
     * slot.
     */
    private List<JumpConfigInfo> jumpConfigInfoList = new ArrayList<>();
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    private List<CourseFinalBean> courseFinalBeanList = new ArrayList<>();
    private SideSlipBean sideSlipBean;
    /**
     * The last request and details from loadApi; onRefreshEvent reuses them to fetch again.
     */
    private CourseCmsReq mRequest;
    private List<ComponentDetailBean> mDetailBeans;

    public SideSlipView(Context context) {
        this(context, null);
    }

    public SideSlipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here; the layout must be inflated before initView looks up the
     * RecyclerView.
     */
    public SideSlipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        cmsBusinessPresenter = new CmsBusinessPresenter(this);
        inflate(context, R.layout.lib_cms_side_slip_layout, this);
        initView();
    }

    private void initView() {
        mRv_recommend = findViewById(R.id.rv_recommend);
        linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRv_recommend.setLayoutManager(linearLayoutManager);
        mSideSlipAdapter = new SideSlipAdapter(mContext, courseFinalBeanList);
        // With stable ids the RecyclerView can match rows across notifyDataSetChanged; given the
        // adapter's ids, that match is by index.
        mSideSlipAdapter.setHasStableIds(true);
        RecyclerView.ItemAnimator itemAnimator = mRv_recommend.getItemAnimator();
        // Turning off change animations means rebinding rows does not cross-fade them.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        mRv_recommend.setAdapter(mSideSlipAdapter);
        mRv_recommend.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Exposure is reported once the row settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dealPlaceExposure();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void setSideSlipBean(SideSlipBean sideSlipBean) {
        this.sideSlipBean = sideSlipBean;
    }

    /**
     * @param onItemClickListener 通知adapter
     */
    public void notifyData(OnItemClickListener onItemClickListener) {
        // The adapter is rebuilt only if missing; initView normally creates it in the constructor.
        if (mSideSlipAdapter == null) {
            mSideSlipAdapter = new SideSlipAdapter(mContext, courseFinalBeanList);
            mSideSlipAdapter.setHasStableIds(true);
            mRv_recommend.setAdapter(mSideSlipAdapter);
        }
        mSideSlipAdapter.setOnItemClickListener(onItemClickListener);
        mSideSlipAdapter.notifyDataSetChanged();
        // After new data the row returns to its first card, posted through ThreadUtil with a delay
        // of 50; any exception is only printed.
        ThreadUtil.runOnUiThread(() -> {
            try {
                if (mRv_recommend != null && mRv_recommend.getLayoutManager() != null) {
                    ((LinearLayoutManager) mRv_recommend.getLayoutManager()).scrollToPosition(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 50);
    }

    @Override
    public void loadApi(CourseCmsReq request, List<ComponentDetailBean> details) {
        mRequest = request;
        mDetailBeans = details;
        if (cmsBusinessPresenter != null) {
            // The first load uses the presenter's has-cache call; refresh events call its
            // getRecommendModuleInfo instead.
            cmsBusinessPresenter.getRecommendModuleInfoHasCache(request, details);
        }
    }

    @Override
    public void getRecommendModuleInfo(CourseCmsResp courseRecommendListBeans, List<ComponentDetailBean> details) {
        // A finished page, a missing response or fewer than three courses returns early, so the
        // row keeps its previous courses and configs (empty on the first load).
        if (CommonUtil.pageIsFinished(mContext)
                || null == courseRecommendListBeans
                || courseRecommendListBeans.getData() == null || EmptyUtil.isEmpty(courseRecommendListBeans.getData().getCourseList()) || courseRecommendListBeans.getData().getCourseList().size() < 3) {
            return;
        }
        int size = courseRecommendListBeans.getData().getCourseList().size();
        jumpConfigInfoList.clear();
        // With no details, the config list stays empty and no tap jumps.
        if (EmptyUtil.isNotEmpty(details)) {
            // More details than courses: each course is matched by id, e.g. 3 courses and 5
            // details give 3 slots, each holding the config of the detail whose id string equals
            // the course id, or null.
            if (details.size() > size) {
                for (int i = 0; i < size; i++) {
                    CourseCmsResp.CourseListBean courseRecommendBean = courseRecommendListBeans
                            .getData().getCourseList().get(i);
                    ComponentDetailBean componentDetailBean = null;
                    for (ComponentDetailBean detailBean : details) {
                        // Only String ids are compared; a detail with any other id type never
                        // matches.
                        if (detailBean.getId() instanceof String) {
                            if (String.valueOf(courseRecommendBean.getId()).equals(String.valueOf(detailBean.getId()))) {
                                componentDetailBean = detailBean;
                                break;
                            }
                        }
                    }
                    // A course with no match keeps its slot with no config, so the configs of
                    // later courses stay in line.
                    jumpConfigInfoList.add(componentDetailBean != null ? componentDetailBean.getJumpConfig() : null);
                }
            } else {
                // Otherwise configs are copied in detail order, so position i uses detail i; with
                // 4 details and 6 courses, taps at positions 4 and 5 find no config and do
                // nothing.
                for (int i = 0; i < details.size(); i++) {
                    jumpConfigInfoList.add(details.get(i).getJumpConfig());
                }
            }
        }

        List<CourseCmsResp.CourseListBean> courseRecommendBeans = courseRecommendListBeans.getData().getCourseList();
        courseFinalBeanList.clear();
        for (CourseCmsResp.CourseListBean courseRecommendBean : courseRecommendBeans) {
            CourseFinalBean course = new CourseFinalBean();
            course.setTitle(
                    courseRecommendBean.getTitle() == null ? "" : courseRecommendBean.getTitle());
            course.setUrl(
                    courseRecommendBean.getCoverUrl() == null ? "" : courseRecommendBean.getCoverUrl());
            // File type 1 counts as video, which turns on the adapter's badge.
            course.setVideo(courseRecommendBean.getFileType() == 1);
            course.setFileType(courseRecommendBean.getFileType());
            course.setId(courseRecommendBean.getId());
            courseFinalBeanList.add(course);
        }
        // A new listener replaces the old one on each refresh; it reads jumpConfigInfoList at tap
        // time, so it follows later rebuilds.
        notifyData(new OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // A tap with no config at its position does nothing, and no click event is sent.
                if (EmptyUtil.isNotEmpty(jumpConfigInfoList) && jumpConfigInfoList.size() > position
                        && jumpConfigInfoList.get(position) != null) {
                    if (null != Cms.business) {
                        Cms.business.jump(mContext, "", jumpConfigInfoList.get(position), "");
                        clickBuriedPoint(position);
                    }
                }
            }
        });
    }

    /**
     * Sends a click event for the course at position. The event carries the group name and
     * container id from sideSlipBean, a type label for file type 1, 2 or 3 (empty for any other),
     * the course id, and the position as sort. Nothing is sent before setSideSlipBean has been
     * called, and any exception is only printed.
     */
    private void clickBuriedPoint(int position) {
        try {
            if (EmptyUtil.isNotEmpty(courseFinalBeanList) && courseFinalBeanList.size() > position) {
                CourseFinalBean courseRecommendBean = courseFinalBeanList.get(position);
                if (sideSlipBean == null || courseRecommendBean == null) {
                    return;
                }
                String typeName = "";
                int fileType = courseRecommendBean.getFileType();
                int id = courseRecommendBean.getId();
                Map<String, String> map = new HashMap<>();
                map.put("group_name", sideSlipBean.remark);
                map.put("group_id", String.valueOf(sideSlipBean.containerId));
                switch (fileType) {
                    case 1:
                        typeName = "视频课程";
                        break;
                    case 2:
                        typeName = "图文课程";
                        break;
                    case 3:
                        typeName = "课程包";
                        break;
                }
                map.put("type", typeName);
                map.put("id", String.valueOf(id));
                map.put("sort", String.valueOf(position));
                if (null != Cms.business) {
                    Cms.business.buryComponent("access-transverse-slider-recommend", map);
                }
                Log.i("jjjjjjjjjjjj", GsonUtil.gsonToString(map));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by SideSlipViewHolder; the page config argument is not used here.
     */
    void performExposure(PageConfigBean pageConfigBean) {
        dealPlaceExposure();
    }

    private void dealPlaceExposure() {
        // Runs 100 ms later on the RecyclerView's message queue.
        mRv_recommend.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    List<BuryInfo> infoList = new ArrayList<>();
                    int count = firstVisibleItemPosition;
                    String typeName = "";
                    // When no card is visible both positions are -1; the loop then finds no view
                    // for -1 and an empty list is still sent.
                    if (firstVisibleItemPosition <= lastVisibleItemPosition) {
                        for (; count <= lastVisibleItemPosition; count++) {
                            View view = linearLayoutManager.findViewByPosition(count);
                            // Only views passing the left/right visibility check are counted, and
                            // positions beyond the course list are skipped.
                            if (view == null || !ViewUtil.INSTANCE.checkIsVisibleForLeftRight(view)) {
                                continue;
                            }
                            if (courseFinalBeanList.size() <= count) {
                                continue;
                            }
                            CourseFinalBean courseRecommendBean = courseFinalBeanList.get(count);
                            if (sideSlipBean == null || courseRecommendBean == null) {
                                continue;
                            }
                            int fileType = courseRecommendBean.getFileType();
                            int id = courseRecommendBean.getId();
                            typeName = getTypeName(fileType);
                            // Each entry holds the course id, type label, position, a null field,
                            // group name and container id, in that constructor order.
                            BuryInfo buryInfo = new BuryInfo(String.valueOf(id), typeName, String.valueOf(count), null, sideSlipBean.remark, String.valueOf(sideSlipBean.containerId));
                            infoList.add(buryInfo);
                        }
                        // The exposure event is sent even when no card qualified, with an empty
                        // list.
                        if (null != Cms.business) {
                            Cms.business.buryExpComponent("access-transverse-slider-recommend", infoList);
                            Log.i("jjjjjjjjjjjj", GsonUtil.gsonToString(infoList));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * Same mapping that clickBuriedPoint writes inline; unknown types give an empty label.
     */
    private String getTypeName(int fileType) {
        String typeName;
        switch (fileType) {
            case 1:
                typeName = "视频课程";
                break;
            case 2:
                typeName = "图文课程";
                break;
            case 3:
                typeName = "课程包";
                break;
            default:
                typeName = "";
        }
        return typeName;
    }

    @Override
    public void showLoading(CharSequence loadingMsg, int gravity, int offsetY) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so only attached views receive refresh
        // events and the bus does not keep a reference to a detached view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(ContainerBusinessRefreshEvent refreshEvent) {
        // Refetches only when the event's page code equals this component's page code and loadApi
        // has already stored a request and details.
        if (sideSlipBean == null) {
            return;
        }
        if (sideSlipBean.pageCode == null) {
            return;
        }
        if (null != refreshEvent && refreshEvent.pageCode != null) {
            if (sideSlipBean.pageCode.equals(refreshEvent.pageCode)) {
                if (mRequest != null && mDetailBeans != null) {
                    if (cmsBusinessPresenter != null) {
                        cmsBusinessPresenter.getRecommendModuleInfo(mRequest, mDetailBeans);
                    }
                }
            }
        }
    }
}
