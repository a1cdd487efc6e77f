/*
 * Shows a paged list of essays for one team area within a topic, with a header of area name, icon
 * and count, reading the topic, area and title from the launching intent's extras. Every list load
 * goes through getData to the presenter, whose callbacks fill or append to the adapter and settle
 * the refresh layout. Refresh, load-more, the hot/new radios and the team-choice popup all change
 * the shared pageNum, sortType and areaCode before reloading. Like and comment taps go through the
 * presenter, while EventBus messages reload the list or patch the item whose comments were last
 * opened.
 */
package com.bravolin.community.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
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
import com.bravolin.community.model.TeamResponse;
import com.bravolin.community.mvp.p.TeamStoryPresenter;
import com.bravolin.community.mvp.v.TeamStoryView;
import com.bravolin.community.ui.adapter.EssayAdapter;
import com.bravolin.community.ui.dialog.CommunityChoosePopup;
import com.bravolin.community.ui.viewholder.BaseArticleViewHolder;
import com.bravolin.material.R;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.widgets.AppToolBar;
import com.dalverix.library.framework.widgets.recyclerview.RecycleViewDivider;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 战队故事
 */
public class TeamStoryActivity extends BaseBuriedPointLinkActivity<TeamStoryPresenter> implements View.OnClickListener, TeamStoryView, CommunityChoosePopup.OnChooseListener<TeamResponse.Entity>, CompoundButton.OnCheckedChangeListener {

    /**
     * Intent extra keys read in initData; any missing extra falls back to an empty string, or to
     * the default title string for the title.
     */
    private final String KEY_TOPIC_ID = "topicId";
    private final String KEY_AREA_CODE = "areaCode";
    private final String KEY_AREA_NAME = "areaName";
    private final String KEY_TEAM_ICON = "teamIcon";
    private final String KEY_TITLE = "title";
    private AppToolBar toolbar;
    private TextView tv_story_attr;
    private ImageView iv_story_thumb;
    private TextView tv_story_count;
    private TextView tv_story_count_desc_suffix;
    private View mEmptyView;
    private SmartRefreshLayout mRefresh;
    private RecyclerView recycler_story;
    private Skeleton mSkeletonRlv;
    private Group mCountGroup;
    private RadioButton mHotRadio;
    private RadioButton mNewRadio;
    /**
     * Stays null until the team list arrives in getTeamData, so onClick uses it to decide between
     * requesting teams and showing the popup.
     */
    private List<TeamResponse.Entity> teamData;
    /**
     * Holds the one currently selected team, seeded from the intent extras and replaced on each
     * popup choice; createChoosePop passes it to the popup only when it is non-empty.
     */
    private List<TeamResponse.Entity> chooseTeamData = new ArrayList<>();
    /**
     * The single key under which the popup reports the chosen team; onChooseResult looks up index
     * 0.
     */
    private final String[] chooseType={"战队"};
    private CommunityChoosePopup<TeamResponse.Entity> teamPopup;
    private EssayAdapter mEssayAdapter;
    /**
     * One-based page index; it is advanced before a load-more request and stepped back if that
     * request fails.
     */
    private int pageNum = 1;
    //hot 1 new 2
    private int sortType = 2;
    private String areaCode = "";
    private String topicId = "";
    /**
     * Recomputed after every essay response and read by the load-more listener to decide between
     * fetching and marking the end.
     */
    private boolean hasMoreData = false;
    /**
     * Adapter position of the last item whose comment area was tapped, or -1; events 2 and 3 use
     * it once and then reset it.
     */
    private int indexCommentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; without the pair, onMessage would not
        // receive events or would keep the destroyed activity subscribed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        View ll_story_attr = findViewById(R.id.ll_story_attr);
        tv_story_attr = findViewById(R.id.tv_story_attr);
        mCountGroup = findViewById(R.id.group_story_count);
        iv_story_thumb =  findViewById(R.id.iv_story_thumb);
        tv_story_count =  findViewById(R.id.tv_story_count);
        mEmptyView = findViewById(R.id.layout_empty);
        mRefresh =findViewById(R.id.refresh_story);
        mHotRadio = findViewById(R.id.radio_hot);
        mNewRadio = findViewById(R.id.radio_new);
        recycler_story =  findViewById(R.id.recycler_story);
        tv_story_count_desc_suffix = findViewById(R.id.tv_story_count_desc_suffix);

        RecyclerView.ItemAnimator animator = recycler_story.getItemAnimator();
        // Turning off change animations makes like and comment updates redraw the row in place
        // instead of cross-fading it.
        if (animator != null && animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        ll_story_attr.setOnClickListener(this);

        recycler_story.setLayoutManager(new LinearLayoutManager(this));
        recycler_story.addItemDecoration(new RecycleViewDivider(this, 0,getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12), getResources().getColor(R.color.module_material_base_F2F4F6)));
        mEssayAdapter = new EssayAdapter(this);
        // Only records the tapped position; the matching EventBus message later uses it to remove
        // the item or add a comment to it.
        mEssayAdapter.setOnCommentItemClickListener((view, item,indexItem) -> indexCommentPosition = indexItem);
        mEssayAdapter.setOnEssayItemClickListener(new BaseArticleViewHolder.OnEssayItemClickListener() {
            @Override
            public void onLikeClick(View view, EssayEntity item,boolean isLike,int position) {
                getPresenter().changeCommentLick(item.contentId,position,isLike);
            }

            @Override
            public void onOptionClick(View view, EssayEntity item,int position) {
            }

            @Override
            public void onCommentClick(View view, EssayEntity item, String content,int position) {
                getPresenter().addComment(item.contentId,content,position);
            }
        });
        // Checked before the listeners are attached, so this does not trigger onCheckedChanged or
        // a request; it matches the initial sortType of 2.
        mNewRadio.setChecked(true);
        mHotRadio.setOnCheckedChangeListener(this);
        mNewRadio.setOnCheckedChangeListener(this);
        recycler_story.setAdapter(mEssayAdapter);

        // The page number is bumped only when more data is known to exist; otherwise the footer is
        // switched straight to its no-more-data state.
        mRefresh.setOnLoadMoreListener(refreshLayout -> {
            if (hasMoreData) {
                pageNum++;
                getData(pageNum);
            } else {
                mRefresh.finishLoadMoreWithNoMoreData();
            }
        });

        // Pull-to-refresh restarts from page one with the current sort and area, and
        // getAreaEssayData then replaces the adapter data instead of appending.
        mRefresh.setOnRefreshListener(refreshLayout -> {
            pageNum = 1;
            getData(pageNum);
        });
      initSkeleton();
    }

    private void initSkeleton(){
        // The skeleton covers the list from startup until the first response, an error, or the
        // missing-topic check in initData takes it down.
        mSkeletonRlv = SkeletonLayoutUtils.applySkeleton(recycler_story, R.layout.module_material_item_normal_not_bottom_skeleton);
        mSkeletonRlv.showSkeleton();
    }

    private void hideSkeleton(){
        mSkeletonRlv.showOriginal();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            topicId = bundle.getString(KEY_TOPIC_ID, "");
            areaCode = bundle.getString(KEY_AREA_CODE, "");
            String areaName = bundle.getString(KEY_AREA_NAME, "");
            String teamIcon = bundle.getString(KEY_TEAM_ICON, "");
            String title = bundle.getString(KEY_TITLE, getString(R.string.module_material_city_team_title));
            // Shows the icon passed in the extras right away; getAreaEssayData replaces it with
            // the server's area icon once data arrives.
            AccessWebImage.with(this).load(teamIcon).placeholder(R.drawable.module_material_icon_team_default).error(R.drawable.module_material_icon_team_default).imageSuffix(ImageSuffix.suffixTypeWebp(90)).asDrawable().into(iv_story_thumb);
            tv_story_attr.setText(areaName);
            // Builds a team entry from the extras so the popup can mark this team as already
            // chosen; areaCode and idCode both get the area code, matching how getTeamData fills
            // server entries.
            TeamResponse.Entity teamItem = new TeamResponse.Entity();
            teamItem.areaCode = areaCode;
            teamItem.name = areaName;
            teamItem.idCode = areaCode;
            teamItem.headImage = teamIcon;
            chooseTeamData.clear();
            chooseTeamData.add(teamItem);
            toolbar.setTitle(title);

            // A title containing this marker text switches the count label's suffix text.
            if (!TextUtils.isEmpty(title) && title.contains("生日")) {
                tv_story_count_desc_suffix.setText(" 个生日祝福");
            }
        }
        // Without a topicId no request is made, so the skeleton is taken down.
        if (TextUtils.isEmpty(topicId)) {
            showToast("数据有误");
            hideSkeleton();
            return;
        }
        getData(pageNum);
    }

    private void getData(int page) {
        // No request is made without an area code, so every reload path silently does nothing
        // until one is set.
        if (TextUtils.isEmpty(areaCode)) {
            return;
        }
        getPresenter().requestAreaEssayData(topicId, areaCode, sortType, page);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_story;
    }

    @Override
    public TeamStoryPresenter initPresenter() {
        return new TeamStoryPresenter(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_story_attr) {
            // The first tap only starts the team request; the popup then opens from getTeamData.
            // Later taps reuse the popup built once.
            if (teamData == null) {
                getPresenter().requestTeam();
            } else {
                if (teamPopup == null) {
                    teamPopup = createChoosePop();
                    teamPopup.setOnChooseListener(this);
                }
                teamPopup.setFocusable(true);
                teamPopup.requestFocus();
                teamPopup.show();
            }
        }
    }

    @Override
    public void getTeamData(List<TeamResponse.Entity> data) {
        if (data == null) {
            return;
        }
        // Copies idCode into areaCode on every entry so server teams match the shape of the entry
        // seeded in initData.
        for (TeamResponse.Entity item : data) {
            item.areaCode = item.idCode;
        }
        teamData = data;
        if (teamPopup == null) {
            teamPopup = createChoosePop();
            teamPopup.setOnChooseListener(this);
        }
        teamPopup.setFocusable(true);
        teamPopup.requestFocus();
        teamPopup.show();
    }


    @Override
    public void obtainChooseItemData(TeamResponse.Entity data, String flag) {


    }

    @Override
    public void getAreaEssayData(AreaEssayResponse.Entity data) {
        // Runs for every page, so the skeleton is removed on the first response whatever it
        // contains.
        hideSkeleton();
        if (data != null) {
            if (data.areaData != null) {
                tv_story_attr.setText(data.areaData.areaName);
                tv_story_count.setText(data.areaData.areaRankStatValue + "");
                AccessWebImage.with(this).load(data.areaData.areaIcon).placeholder(R.drawable.module_material_icon_team_default).error(R.drawable.module_material_icon_team_default).imageSuffix(ImageSuffix.suffixTypeWebp(90)).asDrawable().into(iv_story_thumb);
            } else {
                tv_story_count.setText("0");
            }
            if (data.contentPageList != null) {
                if (data.contentPageList.list != null && data.contentPageList.list.size() > 0) {
                    mEmptyView.setVisibility(View.GONE);
                    for (EssayEntity item : data.contentPageList.list) {
                        // Each item gets its expand flag before it reaches the adapter; empty
                        // intros never show it.
                        if (TextUtils.isEmpty(item.contentIntro)) {
                            item.isShowCheckAll = false;
                        } else {
                            item.isShowCheckAll = calculateShowCheckAllText(this, item.contentIntro);
                        }
                    }
                    // Page one replaces the list and scrolls to the top after layout; the
                    // isFinishing check skips the scroll if the activity is closing by then. Later
                    // pages append.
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
                    // An empty later page leaves the existing list visible; only an empty first
                    // page shows the empty view.
                    if (pageNum == 1) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                tv_story_count.setText("0");
                if (pageNum == 1) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
            // Made visible again here after onChooseResult hid it while the new team loaded.
            mCountGroup.setVisibility(View.VISIBLE);
        }
        if (data == null || data.contentPageList == null) {
            hasMoreData = false;
        } else {
            // More data exists while the adapter holds fewer items than the reported total; for
            // example 20 items with a total of 45 gives true, and 45 of 45 gives false.
            hasMoreData = mEssayAdapter.getItemCount() < data.contentPageList.total;
        }
        // Sets or clears the no-more-data flag to match hasMoreData.
        mRefresh.setNoMoreData(!hasMoreData);
        // The same pageNum that chose replace-or-append decides which loading indicator to finish.
        if (pageNum == 1) {
            mRefresh.finishRefresh();
        } else {
            mRefresh.finishLoadMore();
        }
    }

    @Override
    public void getAreaEssayDataErr(String msg) {
        hideSkeleton();
        showToast(msg);
        mEmptyView.setVisibility(View.VISIBLE);
        // A failed load-more steps pageNum back so the next attempt asks for the same page again.
        if (pageNum == 1) {
            mRefresh.finishRefresh();
        } else {
            pageNum--;
            mRefresh.finishLoadMore();
        }
    }

    /**
     * Estimates the intro's line count as its measured width at 15sp divided by the usable width
     * (screen width minus 72dp), plus its newline count, rounded. With 864 px usable, 4320 px of
     * text gives 5.0; one newline makes 6, so the expand text is shown.
     */
    private boolean calculateShowCheckAllText(Context context, String s) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.lib_widgets_sp_15));
        StringBuilder sb = new StringBuilder(s);
        int newLineCount = countStr(sb.toString(), "\n", 0);
        int length = Utils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_72);
        int i = Math.round(textPaint.measureText(s) / (float) length + newLineCount);
        return i >= 6;
    }

    /**
     * Counts non-overlapping occurrences recursively, passing the running count down; "a\nb\nc"
     * with "\n" recurses on "b\nc" and then "c", returning 2. An empty matchStr would recurse
     * without end, since contains and indexOf both match at position 0.
     */
    public int countStr(String longString, String matchStr, int count) {
        if (!longString.contains(matchStr)) {
            return count;
        }
        if (!longString.contains(matchStr)) {
            return count;
        }

        int i = longString.indexOf(matchStr);
        return countStr(longString.substring(i + matchStr.length()), matchStr, count + 1);
    }

    /**
     * Built once and cached in teamPopup, so it keeps the teamData reference it was created with.
     */
    private CommunityChoosePopup<TeamResponse.Entity> createChoosePop() {
        if (chooseTeamData.size() > 0) {
            return (CommunityChoosePopup<TeamResponse.Entity>) new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(new CommunityChoosePopup<>(this, teamData,chooseTeamData, chooseType));
        } else {
            return (CommunityChoosePopup<TeamResponse.Entity>) new XPopup.Builder(this).moveUpToKeyboard(false).asCustom(new CommunityChoosePopup<>(this, teamData, chooseType));
        }
    }

    @Override
    public void onChooseResult(Map<String, TeamResponse.Entity> data) {
        // The popup reports its choice keyed by chooseType[0]; a null entry leaves the current
        // team and list untouched.
        TeamResponse.Entity chooseItem = data.get(chooseType[0]);
        if (chooseItem == null) {
            return;
        }
        chooseTeamData.clear();
        chooseTeamData.add(chooseItem);
        AccessWebImage.with(this).load(chooseItem.headImage).placeholder(R.drawable.module_material_icon_team_default).error(R.drawable.module_material_icon_team_default).imageSuffix(ImageSuffix.suffixTypeWebp(90)).asDrawable().into(iv_story_thumb);
        tv_story_attr.setText(chooseItem.name);
        // idCode, not areaCode, becomes the request key, and the reload starts from page one.
        areaCode = chooseItem.idCode;
        pageNum = 1;
        // The count header is hidden until the next response shows it with the new team's value.
        mCountGroup.setVisibility(View.GONE);
        getData(pageNum);
    }


    @Override
    public void addCommentSuccess(CommentResponse.Entity data,int position) {
       // The position comes from the presenter call made in onCommentClick, so it names the item
       // the comment was written on.
       mEssayAdapter.addItemComment(data,position);
    }

    @Override
    public void changeLikeSuccess(boolean isLike,int position) {
        mEssayAdapter.changeLike(position,isLike);
    }

    @Override
    public void addCommentErr(int code,String msg,int position ) {
        // For code 20 the item at that position is dropped from the list before the message is
        // shown.
        if (code == 20) {
            if (mEssayAdapter != null) {
                mEssayAdapter.remove(position);
            }
        }
        showToast(msg);
    }

    @Override
    public void changeLikeErr(int code,String msg,int position) {
        // Here both the removal and the toast happen only for code 20; other failures show
        // nothing.
        if (code == 20) {
            if (mEssayAdapter != null) {
                mEssayAdapter.remove(position);
                showToast(msg);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both radios report here, including the one being unchecked; unchecked events are
        // ignored, and the sortType check stops a repeat request when the current sort is chosen
        // again.
        if (buttonView.getId() == R.id.radio_hot && isChecked) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(CommunityEvent event) {
        // Event 1 reloads from page one; events 2 and 3 act only if the remembered position is
        // still in range and its item's contentId equals event.tag.
        if (event.event == 1) {
            pageNum = 1;
            getData(pageNum);
        } else if (event.event == 2) {
            if (indexCommentPosition != -1 && indexCommentPosition < mEssayAdapter.getItemCount() && TextUtils.equals(mEssayAdapter.data.get(indexCommentPosition).contentId,event.tag)) {
                mEssayAdapter.remove(indexCommentPosition);
                indexCommentPosition = -1;
            }
        } else if (event.event == 3) {
            if (indexCommentPosition != -1 && indexCommentPosition < mEssayAdapter.getItemCount() && TextUtils.equals(mEssayAdapter.data.get(indexCommentPosition).contentId,event.tag)) {
                // Event 3 is expected to carry a CommentData; its fields are copied into the
                // entity shape that addItemComment takes.
                CommentListResponse.CommentData commentItem = (CommentListResponse.CommentData) event.data;
                CommentResponse.Entity item = new CommentResponse.Entity();
                item.userRegTime = commentItem.userRegTime;
                item.commendId = commentItem.idCode;
                item.nickname = commentItem.nickname;
                item.headImage = commentItem.headImage;
                item.comment = commentItem.comment;
                mEssayAdapter.addItemComment(item,indexCommentPosition);
                indexCommentPosition = -1;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
