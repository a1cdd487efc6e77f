/*
 * Shows the current user's drafts, which are stored locally through AnniversaryDaoManager, in a
 * RecyclerView driven by EssayAdapter. initView wires up the list, the delete and re-edit handlers
 * and a skeleton placeholder. initData then turns each AnniversaryDraft into an EssayEntity with
 * attachment entries, fills the adapter and removes the skeleton. Deleting a draft removes its
 * database row, its attachment files and its adapter row, using mDeletePos, which the confirm
 * dialog sets just before the call. While the fragment is between onStart and onStop, the EventBus
 * string "draftscommunity" reloads both the list and the banner that warns when the user has 17 to
 * 20 drafts.
 */
package com.bravolin.community.ui.fragment.mineCommunity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.community.model.AttachmentEntity;
import com.bravolin.community.model.EssayEntity;
import com.bravolin.community.ui.adapter.EssayAdapter;
import com.bravolin.community.ui.viewholder.BaseArticleViewHolder;
import com.bravolin.material.R;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.dialog.DelCustomPopup;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.utils.FileUtils;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.filemanager.db.AnniversaryDaoManager;
import com.dalverix.library.filemanager.db.table.abm.AnniversaryDraft;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.toast.ToastUtils;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.lxj.xpopup.XPopup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DraftsCommunityFragment extends BaseFragment {

    private RelativeLayout mRl_nomaterial;
    private RecyclerView mRv_drafts;
    private EssayAdapter mEssayAdapter;
    /**
     * Adapter position of the draft confirmed for deletion. It is written in the dialog callback
     * right before deleteDraftsData, which reads it to find the attachments and the row to remove.
     */
    private int mDeletePos;
    private TextView tv_drafts_tips;
    private RelativeLayout rl_drafts_tips;

    private Skeleton mSkeletonRlv;//骨架
    /**
     * Sent to PublishActivity as the "from" extra when a draft is reopened; the draft itself is
     * identified by the "draftsid" extra.
     */
    private static final int LOCALFILEPATH = 1;


    @Override
    public void initView() {
        TextView tvDraftsContent = findView(R.id.tv_drafts_content);
        tvDraftsContent.setText("没有草稿内容哦");
        mRl_nomaterial = findView(R.id.rl_nomaterial);
        tv_drafts_tips = findView(R.id.tv_drafts_tips);
        rl_drafts_tips = findView(R.id.rl_drafts_tips);
        // Called only after both banner views are found, because setDraftsFullTips returns early
        // while either of them is null.
        setDraftsFullTips();

        mRv_drafts = findView(R.id.rv_drafts);
        mRv_drafts.setLayoutManager(new LinearLayoutManager(getContext()));
        // The dimension is truncated to whole pixels and used as the top spacing passed to
        // MaterialDivideLine.
        int topDecoration = (int) getResources().getDimension(R.dimen.lib_widgets_dp_12);
        mRv_drafts.addItemDecoration(new MaterialDivideLine(getContext(), 0, topDecoration, getResources().getColor(R.color.module_material_base_F2F4F6)));
        mEssayAdapter = new EssayAdapter(getContext(), true);
        mEssayAdapter.setHasOption(true);//显示操作按钮
        mEssayAdapter.setReject(true);
        mEssayAdapter.setOnEssayItemClickListener(new BaseArticleViewHolder.OnEssayItemClickListener() {
            @Override
            public void onOptionClick(View v, EssayEntity item, int position) {
                // Deletion happens only in the confirm callback; dismissing the popup leaves the
                // draft untouched, and drag-to-dismiss is turned off.
                new XPopup.Builder(getContext())
                        .enableDrag(false)
                        .asCustom(new DelCustomPopup(getContext(),
                                "确定删除",
                                "确定要删除此草稿吗？",
                                (dialog) -> {
                                    mDeletePos = position;
                                    deleteDraftsData(item.id);

                                })).show();
            }

            @Override
            public void onLikeClick(View v, EssayEntity item, boolean isLiked, int position) {

            }

            @Override
            public void onCommentClick(View v, EssayEntity item, String imgPath, int position) {

            }
        });

        //点击重编
        mEssayAdapter.setOnReEditClickListener((view, item, position) -> {

            // A draft opens for editing only when its database row exists and every media file it
            // refers to is still on disk; in any other case the same toast is shown.
            if (checkFileAllExists(item.id)) {
                Intent intent1 = new Intent(getContext(), PublishActivity.class);
                // The row is read again because checkFileAllExists returns only a boolean. Its
                // topic id and name are passed along so the publish screen can restore them.
                AnniversaryDraft anniversaryDraft = AnniversaryDaoManager.getInstance().queryBeanById(item.id);
                if (EmptyUtil.isNotEmpty(anniversaryDraft)) {
                    intent1.putExtra("topicId", anniversaryDraft.getTopicId());
                    intent1.putExtra("topicName", anniversaryDraft.getTopicName());
                    intent1.putExtra("from", LOCALFILEPATH);
                    intent1.putExtra("draftsid", item.id);
                    startActivity(intent1);
                } else {
                    ToastUtils.show("数据的本地文件已被删除或损坏，无法编辑");
                }
            } else {
                ToastUtils.show("数据的本地文件已被删除或损坏，无法编辑");
            }
        });
        mRv_drafts.setAdapter(mEssayAdapter);
        // The skeleton covers the list from the start until initData calls hideSkeleton, on any of
        // its three exit paths.
        initSkeleton();
    }

    private void initSkeleton() {
        mSkeletonRlv = SkeletonLayoutUtils.applySkeleton(mRv_drafts, R.layout.module_material_item_normal_not_bottom_skeleton);
        mSkeletonRlv.showSkeleton();
    }

    private void hideSkeleton() {
        mSkeletonRlv.showOriginal();
    }

    //检查数据文件是否存在
    private boolean checkFileAllExists(long id) {
        // The result is true only for an existing row whose media checks pass. Content types 2 and
        // 3 check the image list, type 4 checks the first video, and every other type has no files
        // to check and counts as present.
        boolean isExists = false;
        AnniversaryDraft anniversaryDraft = AnniversaryDaoManager.getInstance().queryBeanById(id);
        if (EmptyUtil.isNotEmpty(anniversaryDraft)) {
            if ((anniversaryDraft.getContentType() == 2) || (anniversaryDraft.getContentType() == 3)) {
                List<AnniversaryDraft.ImageBean> list = anniversaryDraft.getImgPathList();
                // An empty or null image list leaves the result false, so such a draft cannot be
                // re-edited.
                if (EmptyUtil.isNotEmpty(list)) {
                    isExists = true;
                    // The loop does not stop at a missing file, but once the result is false it
                    // stays false. For example, three images with the second one missing give
                    // false.
                    for (AnniversaryDraft.ImageBean item : list) {
                        File file = new File(item.getImgPath());
                        if (!file.exists()) {
                            isExists = false;
                        }
                    }
                }
            } else if (anniversaryDraft.getContentType() == 4) {
                List<AnniversaryDraft.VideoBean> videoList = anniversaryDraft.getVideoPathList();
                if (EmptyUtil.isNotEmpty(videoList)) {
                    // Only the first video entry is checked, and both its video file and its
                    // thumbnail must exist.
                    AnniversaryDraft.VideoBean videoBean = videoList.get(0);
                    File file = new File(videoBean.getVideoPath());
                    File file1 = new File(videoBean.getVideoThumbPath());
                    if (file.exists() && file1.exists()) {
                        isExists = true;
                    }
                }
            } else {
                isExists = true;
            }
        }

        return isExists;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_drafts_community;
    }

    @Override
    public Object initPresenter() {
        return null;
    }

    @Override
    public void initData() {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        // With no logged-in user there are no drafts to query, so the empty state is shown at
        // once.
        if (EmptyUtil.isEmpty(userInfoBean)) {
            hideSkeleton();
            mRl_nomaterial.setVisibility(View.VISIBLE);
            return;
        }

        // Drafts are filtered by the user's idCode, so other accounts' drafts on the same device
        // are not listed.
        List<AnniversaryDraft> data = AnniversaryDaoManager.getInstance().queryListByUserId(userInfoBean.getIdCode());
        if (EmptyUtil.isEmpty(data)) {
            // The adapter is cleared here so that rows from an earlier load do not stay on screen
            // after the last draft is gone.
            mEssayAdapter.setData(new ArrayList<>());
            hideSkeleton();
            mRl_nomaterial.setVisibility(View.VISIBLE);
            return;
        }

        List<EssayEntity> recordList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            AnniversaryDraft anniversaryDraft = data.get(i);
            EssayEntity essayEntity = new EssayEntity();
            essayEntity.id = anniversaryDraft.getId();
            essayEntity.userId = anniversaryDraft.getUserId();
            essayEntity.contentType = anniversaryDraft.getContentType();
            essayEntity.contentIntro = anniversaryDraft.getContentIntro();
            // An empty intro never needs the "check all" toggle; otherwise Utils decides from the
            // text and the activity.
            if (TextUtils.isEmpty(essayEntity.contentIntro)) {
                essayEntity.isShowCheckAll = false;
            } else {
                essayEntity.isShowCheckAll = Utils.calculateShowCheckAllText(getActivity(), essayEntity.contentIntro);
            }

            essayEntity.nickname = anniversaryDraft.getNickName();

            essayEntity.headImage = anniversaryDraft.getHeadUrl();
            // For example, a createTime of 1234567 ms becomes 1234 s, because integer division
            // drops the remainder.
            essayEntity.publishTime = anniversaryDraft.getCreateTime() / 1000L;//毫秒转为秒
            // Country and city are joined with a hyphen, so country A and city B give "A-B".
            essayEntity.regionName = anniversaryDraft.getRegionCountryName() + "-" + anniversaryDraft.getRegionCityName();
            List<AnniversaryDraft.ImageBean> imgPathList = anniversaryDraft.getImgPathList();
            List<AnniversaryDraft.VideoBean> videoPathList = anniversaryDraft.getVideoPathList();
            // Type 4 turns every video into an attachment that has both a file and a thumbnail.
            // Types 2 and 3 turn each image into an attachment without a preview. Any other type
            // gets no attachment list.
            if (anniversaryDraft.getContentType() == 4) {
                if (EmptyUtil.isNotEmpty(videoPathList)) {
                    List<AttachmentEntity> attachmentList = new ArrayList<>();
                    for (int j = 0; j < videoPathList.size(); j++) {
                        AnniversaryDraft.VideoBean videoBean = videoPathList.get(j);
                        AttachmentEntity attachmentEntity = new AttachmentEntity(1);
                        attachmentEntity.width = videoBean.getWidth();
                        attachmentEntity.height = videoBean.getHeight();
                        attachmentEntity.fileUrl = videoBean.getVideoPath();
                        attachmentEntity.filePreviewUrl = videoBean.getVideoThumbPath();
                        attachmentList.add(attachmentEntity);
                    }
                    essayEntity.attachmentList = attachmentList;
                }
            } else if ((anniversaryDraft.getContentType() == 2) || (anniversaryDraft.getContentType() == 3)) {
                if (EmptyUtil.isNotEmpty(imgPathList)) {
                    List<AttachmentEntity> attachmentList = new ArrayList<>();
                    for (int j = 0; j < imgPathList.size(); j++) {
                        AnniversaryDraft.ImageBean imageBean = imgPathList.get(j);
                        AttachmentEntity attachmentEntity = new AttachmentEntity(1);
                        attachmentEntity.width = imageBean.getWidth();
                        attachmentEntity.height = imageBean.getHeight();
                        attachmentEntity.fileUrl = imageBean.getImgPath();
                        attachmentList.add(attachmentEntity);
                    }
                    essayEntity.attachmentList = attachmentList;
                }
            }
            recordList.add(essayEntity);
        }

        // The empty view is hidden before the data is set, so a list that was empty earlier
        // becomes visible again.
        mRl_nomaterial.setVisibility(View.GONE);
        mEssayAdapter.setData(recordList);
        hideSkeleton();
    }

    /**
     * 删除草稿数据
     */
    private void deleteDraftsData(long id) {
        // The database row goes first. The attachment paths are then read from the adapter at
        // mDeletePos, so the adapter row must not be removed before this read.
        AnniversaryDaoManager.getInstance().deleteById(id);

        List<AttachmentEntity> attachmentList = mEssayAdapter.data.get(mDeletePos).attachmentList;
        if (EmptyUtil.isNotEmpty(attachmentList)) {
            // Each attachment file is deleted one by one; a list that is null or empty skips file
            // removal.
            for (AttachmentEntity item : attachmentList) {
                FileUtils.deleteSingleFile(item.getUrl());
            }
        }

        // The banner is hidden after every deletion and is shown again only when setDraftsFullTips
        // runs on the next "draftscommunity" message.
        rl_drafts_tips.setVisibility(View.GONE);
        // The row is removed from the data and then announced through notifyItemRemoved so the
        // RecyclerView can animate it.
        mEssayAdapter.remove(mDeletePos);
        mEssayAdapter.notifyItemRemoved(mDeletePos);
        mEssayAdapter.notifyItemChanged(mDeletePos);
        // Removing the last draft brings back the "no drafts" view.
        if (mEssayAdapter.getData().size() <= 0) {
            mRl_nomaterial.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check prevents a second registration when onStart runs again. Because onStop
        // unregisters, messages sent while the fragment is stopped are not received.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        AbmLogger.e("eventbus接收： ", " 接收到消息： " + message);
        // Only this exact string reloads the list; any other string is just logged.
        if (message.equals("draftscommunity")) {
            // initData does not show the skeleton again, so the reload replaces the list in place.
            initData();
            setDraftsFullTips();
        }
    }


    /**
     * 草稿达到17条且不足20条时，提示现有草稿数量，
     * 等于20条草稿时，提示草稿箱已满，无法添加新草稿
     */
    private void setDraftsFullTips() {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        // Without a user or without drafts the method returns and leaves the banner exactly as it
        // was.
        if (EmptyUtil.isEmpty(userInfoBean)) return;

        List<AnniversaryDraft> data = AnniversaryDaoManager.getInstance().queryListByUserId(userInfoBean.getIdCode());
        if (EmptyUtil.isEmpty(data)) return;

        int draftSize = data.size();

        if (null == rl_drafts_tips || null == tv_drafts_tips) return;

        // From 17 to 19 drafts the banner shows the count, so 18 drafts give the message with 18.
        // Exactly 20 shows the full message, and every other count hides the banner.
        if (draftSize >= 17 && draftSize < 20) {
            rl_drafts_tips.setVisibility(View.VISIBLE);
            tv_drafts_tips.setText(String.format("草稿箱快满啦，现有%s条草稿，建议清理较早草稿", draftSize));
        } else if (draftSize == 20) {
            rl_drafts_tips.setVisibility(View.VISIBLE);
            tv_drafts_tips.setText("您的草稿箱已满，至少清理1条后才能添加新草稿");
        } else {
            rl_drafts_tips.setVisibility(View.GONE);
        }
    }

}
