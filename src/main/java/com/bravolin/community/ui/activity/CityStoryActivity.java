/*
 * Shows a paged list of essays for one topic in one area, with a country/province/city picker, a
 * hot/new sort toggle, pull-to-refresh and load-more. The intent supplies topicId and areaCode,
 * and getData sends them to the presenter, which answers through getAreaEssayData or
 * getAreaEssayDataErr. Both callbacks read the shared pageNum to decide whether to replace or
 * append rows and which refresh animation to end. The first tap on the area row fetches countries,
 * and getCountry caches them and opens the popup; later picks fetch child regions until
 * onChooseResult sets a new areaCode and reloads page 1. CommunityEvent messages, such as those
 * CommentActivity posts, reload the list, remove a vanished essay, or add a comment to the essay
 * whose comment item was last clicked.
 */
package com.bravolin.community.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bravolin.community.event.CommunityEvent;
import com.bravolin.community.model.AreaEssayResponse;
import com.bravolin.community.model.CommentListResponse;
import com.bravolin.community.model.CommentResponse;
import com.bravolin.community.model.EssayEntity;
import com.bravolin.community.model.RegionResponse;
import com.bravolin.community.mvp.p.CityStoryPresenter;
import com.bravolin.community.mvp.v.CityStoryView;
import com.bravolin.community.ui.adapter.EssayAdapter;
import com.bravolin.community.ui.dialog.CommunityChoosePopup;
import com.bravolin.community.ui.viewholder.BaseArticleViewHolder;
import com.bravolin.material.R;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.widgets.AppToolBar;
import com.dalverix.library.framework.widgets.recyclerview.RecycleViewDivider;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 城市故事榜单
 */

public class CityStoryActivity extends BaseBuriedPointLinkActivity<CityStoryPresenter>
        implements View.OnClickListener, CityStoryView, CommunityChoosePopup.OnChooseListener<RegionResponse.Entity>, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra keys read in initData.
     */
    private final String KEY_TOPIC_ID = "topicId";
    private final String KEY_AREA_CODE = "areaCode";
    private final String KEY_AREA_NAME = "areaName";
    private final String KEY_TITLE = "title";

    //xpop
    private final String[] chooseType = {"国家", "省份", "城市"};
    /**
     * Created on first use and then reused; its level labels come from chooseType, which also
     * serves as the key set read in onChooseResult and the type compared in obtainChooseItemData.
     */
    private CommunityChoosePopup<RegionResponse.Entity> communityChoosePopup;

    private SmartRefreshLayout mRefresh;

    private AppToolBar toolbar;

    private TextView tv_story_attr;
    private TextView tv_story_count_desc_suffix;
    private TextView tv_story_count;
    private View mEmptyView;
    private Group mCountGroup;
    private RadioButton mNewRadio, mHotRadio;
    private RecyclerView recycler_story;
    private Skeleton mSkeletonRlv;

    //数据全量
    private List<RegionResponse.Entity> regionData;
    /**
     * 页码
     **/
    private int pageNum = 1;
    /**
     * 1 sorts by hot and 2 by newest, as in onCheckedChanged; starting at 2 matches the newest
     * radio being checked in initView.
     */
    private int sortType = 2;
    /**
     * Stays empty until initData or onChooseResult fills it; while empty, getData refuses to
     * request.
     */
    private String areaCode = "";
    private String topicId = "1";
    /**
     * 判断数据是否还有更多
     **/
    private boolean hasMoreData = false;

    private EssayAdapter mEssayAdapter;
    /**
     * Adapter position of the essay whose comment item was last clicked, or -1 when none;
     * onMessage uses it to match event types 2 and 3 and then resets it.
     */
    private int indexCommentPosition = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; onMessage is delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.module_material_city_story_title));

        View llStoryAttr = findViewById(R.id.ll_story_attr);
        tv_story_attr = findViewById(R.id.tv_story_attr);
        tv_story_count = findViewById(R.id.tv_story_count);
        mEmptyView = findViewById(R.id.layout_empty);
        mCountGroup = findViewById(R.id.group_story_count);
        mRefresh = findViewById(R.id.refresh_story);
        mHotRadio = findViewById(R.id.radio_hot);
        mNewRadio = findViewById(R.id.radio_new);
        mHotRadio.setOnCheckedChangeListener(this);
        mNewRadio.setOnCheckedChangeListener(this);

        recycler_story = findViewById(R.id.recycler_story);
        tv_story_count_desc_suffix = findViewById(R.id.tv_story_count_desc_suffix);

        // With change animations off, the position-based updates from changeLike and
        // addItemComment redraw the row without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = recycler_story.getItemAnimator();
        if (itemAnimator != null && itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        llStoryAttr.setOnClickListener(this);
        recycler_story.setLayoutManager(new LinearLayoutManager(this));
        recycler_story.addItemDecoration(new RecycleViewDivider(this, 0, getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12), getResources().getColor(R.color.module_material_base_F2F4F6)));
        mEssayAdapter = new EssayAdapter(this);
        // Only records the position, so a later CommunityEvent can be matched against this essay.
        mEssayAdapter.setOnCommentItemClickListener((v, entity, position) -> indexCommentPosition = position);
        mEssayAdapter.setOnEssayItemClickListener(new BaseArticleViewHolder.OnEssayItemClickListener() {
            @Override
            public void onLikeClick(View v, EssayEntity essayEntity, boolean isLike, int position) {
                // The presenter answers with changeLikeSuccess or changeLikeErr, carrying this
                // position as the index.
                getPresenter().changeCommentLick(essayEntity.contentId, position, isLike);
            }

            @Override
            public void onCommentClick(View v, EssayEntity essayEntity, String content, int position) {
                // The result comes back through addCommentSuccess or addCommentErr with this
                // position as the index.
                getPresenter().addComment(essayEntity.contentId, content, position);
            }

            @Override
            public void onOptionClick(View v, EssayEntity essayEntity, int position) {

            }

        });
        // sortType is already 2, so onCheckedChanged makes no request here and the first load is
        // left to initData.
        mNewRadio.setChecked(true);
        recycler_story.setAdapter(mEssayAdapter);

        // pageNum is raised before the request; getAreaEssayDataErr lowers it again on failure, so
        // the next attempt asks for the same page.
        mRefresh.setOnLoadMoreListener(refreshLayout -> {
            if (hasMoreData) {
                getData(++pageNum);
            } else {
                mRefresh.finishLoadMoreWithNoMoreData();
            }
        });
        // Resetting to page 1 makes getAreaEssayData replace the adapter data instead of
        // appending.
        mRefresh.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            getData(pageNum);
        });

        initSkeleton();
    }

    private void initSkeleton() {
        // The skeleton covers the list until the first response, an error, or a failed check in
        // getData calls hideSkeleton.
        mSkeletonRlv = SkeletonLayoutUtils.applySkeleton(recycler_story, R.layout.module_material_item_normal_not_bottom_skeleton);
        mSkeletonRlv.showSkeleton();
    }

    private void hideSkeleton() {
        mSkeletonRlv.showOriginal();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Without extras, topicId keeps "1" and areaCode stays empty; with extras, a missing
            // key gives "" and getData then shows the error toast.
            topicId = extras.getString(KEY_TOPIC_ID, "");
            areaCode = extras.getString(KEY_AREA_CODE, "");
            String areaName = extras.getString(KEY_AREA_NAME, "");
            String title = extras.getString(KEY_TITLE, getString(R.string.module_material_city_story_title));
            tv_story_attr.setText(areaName);
            toolbar.setTitle(title);
            // A title that contains the birthday word switches the suffix after the count to the
            // birthday-wishes wording.
            if (!TextUtils.isEmpty(title) && title.contains("生日")) {
                tv_story_count_desc_suffix.setText(" 个生日祝福");
            }
        }
        getData(pageNum);
    }

    /**
     * The parameter shadows the field. Both ids must be non-empty, or the method toasts, drops the
     * skeleton and sends no request.
     */
    private void getData(int pageNum) {
        if (TextUtils.isEmpty(topicId)) {
            showToast("数据有误");
            hideSkeleton();
            return;
        }
        if (TextUtils.isEmpty(areaCode)) {
            showToast("数据有误");
            hideSkeleton();
            return;
        }
        getPresenter().requestAreaEssayData(topicId, areaCode, sortType, pageNum);

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_story;
    }

    @Override
    public CityStoryPresenter initPresenter() {
        return new CityStoryPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_story_attr) {
            // regionData is null until the first getCountry, so the first tap only fetches and the
            // popup opens from getCountry.
            if (null == regionData) {
                //获取国家数据
                getPresenter().requestCountry();
            } else {
                if (null == communityChoosePopup) {
                    communityChoosePopup = createChoosePop();
                    communityChoosePopup.setOnChooseListener(this);
                }
                communityChoosePopup.setFocusable(true);   // 获取焦点
                communityChoosePopup.requestFocus();
                communityChoosePopup.show();
            }
        }
    }


    @Override
    public void getCountry(List<RegionResponse.Entity> countries) {
        if (null != countries) {
            for (RegionResponse.Entity entity : countries) {
                // Each country is flagged hasNext before the list is cached and handed to the
                // popup through createChoosePop.
                entity.hasNext = true;
            }
            //第一次加载才保存
            regionData = countries;
            if (null == communityChoosePopup) {
                communityChoosePopup = createChoosePop();
                communityChoosePopup.setOnChooseListener(this);
            }
            communityChoosePopup.show();
        }
    }

    @Override
    public void getRegion(List<RegionResponse.Entity> region) {
        // Child regions requested in obtainChooseItemData are fed into the popup that made that
        // callback, so the popup already exists here.
        communityChoosePopup.setData("", region);
    }

    @Override
    public void getAreaEssayData(AreaEssayResponse.Entity data) {
        // Runs for every page, including load-more results.
        hideSkeleton();
        if (null != data) {
            if (null != data.areaData) {
                tv_story_attr.setText(data.areaData.areaName);
                // The area's areaRankStatValue is what the count label shows.
                tv_story_count.setText(data.areaData.areaRankStatValue + "");
            } else {
                tv_story_count.setText("0");
            }
            if (null != data.contentPageList) {
                // For a non-empty page, isShowCheckAll is computed for each essay before it
                // reaches the adapter; an empty intro never gets it.
                if (null != data.contentPageList.list && data.contentPageList.list.size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    for (EssayEntity essayEntity : data.contentPageList.list) {
                        if (TextUtils.isEmpty(essayEntity.contentIntro)) {
                            essayEntity.isShowCheckAll = false;
                        } else {
                            essayEntity.isShowCheckAll = calculateShowCheckAllText(this, essayEntity.contentIntro);
                        }
                    }
                    // Page 1 replaces the data. The scroll to the top is posted so it runs after
                    // the adapter change, and it is skipped if the activity is finishing.
                    if (pageNum == 1) {
                        mEssayAdapter.setData(data.contentPageList.list);
                        recycler_story.post(() -> {
                            if (isFinishing()) {
                                return;
                            }
                            recycler_story.scrollToPosition(0);
                        });
                    } else {
                        mEssayAdapter.addData(data.contentPageList.list);
                    }
                } else {
                    // An empty first page shows the empty view; an empty later page only marks the
                    // footer as having no more data.
                    if (pageNum == 1) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mRefresh.setNoMoreData(true);
                    }
                }
            } else {
                tv_story_count.setText("0");
                if (pageNum == 1) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                mRefresh.setNoMoreData(true);
            }
            // The count group becomes visible whenever any response arrives, even with a zero
            // count.
            mCountGroup.setVisibility(View.VISIBLE);
        }

        if (null != data && null != data.contentPageList) {
            // Compares rows held with the server total. For example, with a total of 25 and 10
            // rows loaded, 10 < 25 gives true; with all 25 loaded, it gives false.
            hasMoreData = mEssayAdapter.getItemCount() < data.contentPageList.total;
        } else {
            hasMoreData = false;
        }
        // This final call overrides the setNoMoreData calls in the branches above.
        mRefresh.setNoMoreData(!hasMoreData);
        if (pageNum == 1) {
            mRefresh.finishRefresh();
        } else {
            mRefresh.finishLoadMore();
        }
    }

    /**
     * Estimates the line count as the text width at 15sp divided by the screen width less 72dp,
     * plus the newline count, then rounds. For example, 2000px over 1000px with 3 newlines gives 5
     * (false), and with 4 newlines gives 6 (true).
     */
    private boolean calculateShowCheckAllText(Context context, String content) {

        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.lib_widgets_sp_15));
        int count = 0;
        String val = new StringBuilder(content).toString();
        count = countStr(val, "\n", count);
        float width = textPaint.measureText(content);
        int mScreenWidth = Utils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_72);
        int line = Math.round(width / mScreenWidth + count);
        return line >= 6;
    }


    /**
     * Counts matches recursively by cutting the string after the first match and adding one per
     * call. For example, "a\nb\nc" with "\n" and a start of 0 returns 2.
     */
    public int countStr(String str, String target, int count) {
        if (!str.contains(target)) {
            return count;
        }
        return countStr(str.substring(str.indexOf(target) +
                target.length()), target, count + 1);
    }

    @Override
    public void getAreaEssayDataErr(String errorMsg) {
        hideSkeleton();
        showToast(errorMsg);
        mEmptyView.setVisibility(View.VISIBLE);
        if (pageNum == 1) {
            mRefresh.finishRefresh(false);
        } else {
            // Undoes the increment the load-more listener made before requesting.
            pageNum--;
            mRefresh.finishLoadMore(false);
        }
    }

    @Override
    public void obtainChooseItemData(RegionResponse.Entity chooseObject, String type) {
        // Any level other than chooseType[0] asks the presenter for its child regions, which come
        // back through getRegion; a pick of the first level makes no request here.
        if (!TextUtils.equals(type, chooseType[0])) {
            getPresenter().requestRegion(chooseObject.areaCode);
        }
    }

    @Override
    public void onChooseResult(Map<String, RegionResponse.Entity> chooseData) {
        // Walks the levels from city back to country. fc takes the areaCode of the deepest chosen
        // level, and names are prepended so that country A, province B and city C read "A-B-C"
        // with C's code.
        StringBuilder sb = new StringBuilder();
        String fc = "";
        for (int i = chooseType.length - 1; i >= 0; i--) {
            RegionResponse.Entity appFamily = chooseData.get(chooseType[i]);
            if (appFamily != null) {
                if (TextUtils.isEmpty(fc)) {
                    fc = appFamily.areaCode;
                }
                sb.insert(0, i == chooseType.length - 1 ? appFamily.name : appFamily.name + "-");
            }
        }
        tv_story_attr.setText(sb);
        // If no level was chosen, fc stays empty and getData refuses the reload with its toast.
        areaCode = fc;
        pageNum = 1;
        getData(pageNum);
    }

    private CommunityChoosePopup<RegionResponse.Entity> createChoosePop() {
        // Builds the popup with the cached regionData as its first level, so it is only called
        // once getCountry has filled that list.
        return (CommunityChoosePopup<RegionResponse.Entity>) new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(new CommunityChoosePopup<RegionResponse.Entity>(this, regionData, chooseType));
    }

    @Override
    public void addCommentSuccess(CommentResponse.Entity response, int index) {
        // index is the position that onCommentClick passed to the presenter.
        mEssayAdapter.addItemComment(response, index);
    }

    @Override
    public void changeLikeSuccess(boolean targetLock, int index) {
        mEssayAdapter.changeLike(index, targetLock);
    }

    @Override
    public void addCommentErr(int code, String msg, int index) {
        // Code 20 removes the essay at index, and the message is shown for every code;
        // CommentActivity treats the same code as the content no longer existing.
        if (code == 20) {
            if (null != mEssayAdapter) {
                mEssayAdapter.remove(index);
            }
        }
        showToast(msg);
    }

    @Override
    public void changeLikeErr(int code, String msg, int index) {
        // Unlike addCommentErr, other codes show no toast here.
        if (code == 20) {
            if (null != mEssayAdapter) {
                mEssayAdapter.remove(index);
                showToast(msg);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        /*1=热门  2=最新*/
        if (buttonView.getId() == R.id.radio_hot && isChecked) {
            // Only a real change of sort resets to page 1 and fetches; events where isChecked is
            // false are ignored, so each toggle sends one request.
            if (sortType != 1) {
                sortType = 1;
                pageNum = 1;
                getData(pageNum);
            }
        } else if (buttonView.getId() == R.id.radio_new && isChecked) {
            if (sortType != 2) {
                sortType = 2;
                pageNum = 1;
                getData(pageNum);
            }
        }
    }

    //================== 互动同步开始 =======================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommunityEvent event) {
        // Type 1 reloads page 1. Type 2 carries the id of a vanished essay in tag. Type 3 carries
        // a new comment in data and the essay id in tag, as CommentActivity posts them.
        if (event.event == 1) {
            //刷新列表
            pageNum = 1;
            getData(pageNum);
        } else if (event.event == 2) {
            // The bounds check and the contentId match keep the event from touching a different
            // essay if the list changed after the click.
            if (indexCommentPosition != -1 && indexCommentPosition < mEssayAdapter.getItemCount()) {
                //该内容已不存在，从列表移除
                if (TextUtils.equals(mEssayAdapter.data.get(indexCommentPosition).contentId, event.tag)) {
                    mEssayAdapter.remove(indexCommentPosition);
                    // Cleared so the same remembered position is applied only once.
                    indexCommentPosition = -1;
                }
            }
        } else if (event.event == 3) {
            if (indexCommentPosition != -1 && indexCommentPosition < mEssayAdapter.getItemCount()) {
                //同步新增的评论
                if (TextUtils.equals(mEssayAdapter.data.get(indexCommentPosition).contentId, event.tag)) {

                    // Relies on a type 3 sender putting a CommentData in data; its fields are
                    // copied into the CommentResponse.Entity form that addItemComment takes.
                    CommentListResponse.CommentData commentData = (CommentListResponse.CommentData) event.data;
                    CommentResponse.Entity response = new CommentResponse.Entity();
                    response.userRegTime = commentData.userRegTime;
                    response.commendId = commentData.idCode;
                    response.nickname = commentData.nickname;
                    response.headImage = commentData.headImage;
                    response.comment = commentData.comment;
                    mEssayAdapter.addItemComment(response, indexCommentPosition);
                    indexCommentPosition = -1;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops onMessage delivery to this finished activity.
        EventBus.getDefault().unregister(this);
    }
    //================== 互动同步结束 =======================================================
}
