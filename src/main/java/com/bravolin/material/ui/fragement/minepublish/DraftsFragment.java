/*
 * Shows the current user's locally stored drafts in a list, lets the user delete or reopen one,
 * and warns as the box nears its limit. initData reads the drafts from the local database for the
 * user held in shared preferences, converts each into a MaterialBean and hands the list to the
 * adapter. setDraftsFullTips queries the same drafts again to choose the tip text and the list
 * divider. Adapter callbacks drive deletion, which removes the database row and image files, and
 * re-editing, which opens PublishActivity only after checkFileAllExists confirms the draft's files
 * are on disk. While started, the fragment listens on EventBus for the string "drafts" to reload.
 */
package com.bravolin.material.ui.fragement.minepublish;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.bravolin.material.event.HomePageEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.adapter.mine.MineDraftsAdapter;
import com.bravolin.material.ui.view.HomeDivideLine;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.utils.FileUtils;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.filemanager.db.MaterialDaoManager;
import com.dalverix.library.filemanager.db.table.abm.MaterialDraft;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心 - 草稿箱
 */
public class DraftsFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout rl_drafts_tips, rl_nomaterial;
    private TextView tv_drafts_tips;
    private RecyclerView mRv_drafts;
    private MineDraftsAdapter mMineDraftsAdapter;
    private ZdyLinearLayoutManager mLinearLayoutManager;
    private ImageView stickIv;
    /**
     * Set by the delete callback just before deleteDraftsData runs, which reads both; the position
     * indexes this list.
     */
    private List<MaterialBean> materialBeans;
    private int mDeletePostion;

    @Override
    public void initView() {
        rl_drafts_tips = findView(R.id.rl_drafts_tips);
        tv_drafts_tips = findView(R.id.tv_drafts_tips);
        rl_nomaterial = findView(R.id.rl_nomaterial);
        stickIv = findView(R.id.stickIv);
        stickIv.setOnClickListener(this);
        mRv_drafts = findView(R.id.rv_drafts);
        mLinearLayoutManager = new ZdyLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRv_drafts.setLayoutManager(mLinearLayoutManager);
        mRv_drafts.setHasFixedSize(true);
        mMineDraftsAdapter = new MineDraftsAdapter(getActivity());
        mRv_drafts.setAdapter(mMineDraftsAdapter);
        RecyclerViewUtil.showStickIv(mRv_drafts, stickIv);
        RecyclerViewUtil.autoPlayVido(mRv_drafts, getContext());


        // Reads the draft count from the database itself, so the tip and divider do not depend on
        // the adapter having been filled.
        setDraftsFullTips();

        // The callback stores the list and position in fields first, because deleteDraftsData
        // takes no arguments and reads them from there.
        mMineDraftsAdapter.setOnDeleteMaterialListener((materialBeans, materialId, mDeletePostion) -> {
            AbmLogger.e("点击返回  MineRefuseMaterialActivity ", " 返回的materialId： " + materialId);
            this.materialBeans = materialBeans;
            this.mDeletePostion = mDeletePostion;
            deleteDraftsData();
        });

        // Only the draft's database id is passed on, under "draftsid" with "from" set to 0. The
        // file check runs first, so a draft whose local files are gone shows a toast instead of
        // opening the editor.
        mMineDraftsAdapter.setOnReEditListener((list, materialId, position) -> {
            if (list != null && list.get(position) != null) {
                boolean isAllExist = checkFileAllExists(list.get(position).getId());
                if (isAllExist) {
                    Intent intent = new Intent(getContext(), PublishActivity.class);
                    intent.putExtra("from", 0);
                    intent.putExtra("draftsid", list.get(position).getId());
                    startActivity(intent);
                } else {
                    ToastUtils.show("数据的本地文件已被删除或损坏，无法编辑");
                }
            }
        });
    }

    /**
     * 检查文档资料是否都存在
     */
    private boolean checkFileAllExists(long draftsId) {

        // A missing record leaves isAllExist false, so an unknown id counts as not editable.
        MaterialDraft materialDraft = MaterialDaoManager.getInstance().queryBeanById(draftsId);

        boolean isAllExist = false;
        if (EmptyUtil.isNotEmpty(materialDraft)) {
            // Starts true and is only cleared by a failed check, so content types other than 2, 3
            // and 4 need no file and return true. The image loop does not stop at the first
            // missing file, but one missing or null path is enough to return false.
            isAllExist = true;
            if (materialDraft.getContentType() == 2 || materialDraft.getContentType() == 3) {
                // 图片
                List<MaterialDraft.ImageBean> list_imgPath = materialDraft.getImgPathList();
                if (EmptyUtil.isNotEmpty(list_imgPath)) {
                    for (MaterialDraft.ImageBean bean : list_imgPath) {
                        if (bean != null && bean.getImgPath() != null) {
                            File file = new File(bean.getImgPath());
                            if (!file.exists()) {
                                isAllExist = false;
                            }
                        } else {
                            isAllExist = false;
                        }
                    }
                } else {
                    isAllExist = false;
                }
            } else if (materialDraft.getContentType() == 4) {
                // 视频
                List<MaterialDraft.VideoBean> list_videoPath = materialDraft.getVideoPathList();
                if (EmptyUtil.isNotEmpty(list_videoPath)) {
                    // Only the first video entry is checked, and both the video file and its
                    // thumbnail must exist; for example, a present video with a deleted thumbnail
                    // returns false.
                    MaterialDraft.VideoBean bean = list_videoPath.get(0);
                    if (bean != null && bean.getVideoPath() != null && bean.getVideoThumbPath() != null) {
                        File file_video = new File(bean.getVideoPath());
                        File file_cover = new File(bean.getVideoThumbPath());
                        if (!file_video.exists() || !file_cover.exists()) {
                            isAllExist = false;
                        }
                    } else {
                        isAllExist = false;
                    }
                } else {
                    isAllExist = false;
                }
            }
        }

        return isAllExist;
    }

    private void deleteDraftsData() {
        // The database row is removed first, then each image path in imageUrls, which initData
        // filled from the draft's local image paths.
        MaterialDaoManager.getInstance().deleteById(materialBeans.get(mDeletePostion).getId());
        List<MaterialImgBean> imgPaths = materialBeans.get(mDeletePostion).getImageUrls();
        if (EmptyUtil.isNotEmpty(imgPaths)) {
            for (MaterialImgBean bean : imgPaths) {
                FileUtils.deleteSingleFile(bean.getUrl());
            }
        }
        // The full-drafts tip is hidden after any deletion without recounting; the next
        // setDraftsFullTips call recomputes it.
        rl_drafts_tips.setVisibility(View.GONE);
        if (materialBeans != null) {
            materialBeans.remove(mDeletePostion);
            mMineDraftsAdapter.notifyItemRemoved(mDeletePostion);
            mMineDraftsAdapter.notifyItemChanged(mDeletePostion);
            // Emptying the list shows the no-material view, while HomePageEvent is posted whether
            // or not items remain.
            if (materialBeans.size() == 0) {
                rl_nomaterial.setVisibility(View.VISIBLE);
            }
            // 通知首页
            EventBus.getDefault().post(new HomePageEvent());
        }
    }

    @Override
    public void initData() {
        // 本地数据库获取草稿箱数据
        UserInfoBean userInfo = SPFactory.createUserSP().getCurrentUser();
        // With no logged-in user, only the empty view is shown and the adapter is left unchanged.
        // With no drafts, the empty view is shown and the adapter's old items are cleared.
        if (EmptyUtil.isEmpty(userInfo)) {
            rl_nomaterial.setVisibility(View.VISIBLE);
            return;
        }
        // Drafts are stored per user, keyed by the idCode of the logged-in user.
        long userId = userInfo.getIdCode();
        List<MaterialDraft> materialDraftList = MaterialDaoManager.getInstance().queryListByUserId(userId);
        if (EmptyUtil.isEmpty(materialDraftList)) {
            rl_nomaterial.setVisibility(View.VISIBLE);
            mMineDraftsAdapter.setMaterialBeans(new ArrayList<>());
            return;
        }

        // Each draft gets a fresh list, and image drafts receive it through setImageUrls.
        List<MaterialImgBean> urls = new ArrayList<>();
        List<MaterialBean> materialBeanList = new ArrayList<>();
        for (int i = 0; i < materialDraftList.size(); i++) {
            MaterialDraft drafts = materialDraftList.get(i);
            MaterialBean bean = new MaterialBean();
            bean.setId(drafts.getId());
            bean.setUserId(drafts.getUserId());
            // Both userId and idCode take the draft's user id.
            bean.setIdCode(drafts.getUserId());
            bean.setContentType(drafts.getContentType());
            bean.setContentIntro(getContext(),drafts.getContentIntro());
            bean.setNickName(drafts.getNickName());
            bean.setHeadPicUrl(drafts.getHeadUrl());
            // The stored time is divided by 1000 before display; for example, a stored 5000
            // becomes 5.
            bean.setCreateTime(drafts.getCreateTime() / 1000);
            List<MaterialDraft.ImageBean> list_imgPath = drafts.getImgPathList();
            List<MaterialDraft.VideoBean> list_videoPath = drafts.getVideoPathList();

            urls = new ArrayList<>();
            // Type 4 maps every video entry to an attachment with its size, file path and
            // thumbnail as preview. Types 2 and 3 map images to MaterialImgBean with the path and
            // 0, plus width and height. Other types keep only the common fields.
            if (drafts.getContentType() == 4) {
                //视频
                if (EmptyUtil.isNotEmpty(list_videoPath)) {
                    List<MaterialBean.AttachmentVoListBean> attachmentVoListBeans = new ArrayList<>();
                    for (int i1 = 0; i1 < list_videoPath.size(); i1++) {
                        MaterialDraft.VideoBean videoBean = list_videoPath.get(i1);
                        MaterialBean.AttachmentVoListBean attachmentVoListBean = new MaterialBean.AttachmentVoListBean();
                        attachmentVoListBean.setWidth(videoBean.getWidth());
                        attachmentVoListBean.setHeight(videoBean.getHeight());
                        attachmentVoListBean.setFileUrl(videoBean.getVideoPath());
                        attachmentVoListBean.setFilePreviewUrl(videoBean.getVideoThumbPath());
                        attachmentVoListBeans.add(attachmentVoListBean);
                    }
                    bean.setAttachmentVoList(attachmentVoListBeans);
                }
            } else if (drafts.getContentType() == 2 || drafts.getContentType() == 3) {
                //图片
                if (EmptyUtil.isNotEmpty(list_imgPath)) {
                    MaterialImgBean imgBean;
                    for (int j = 0; j < list_imgPath.size(); j++) {
                        MaterialDraft.ImageBean imageBean = list_imgPath.get(j);
                        imgBean = new MaterialImgBean(imageBean.getImgPath(), 0);
                        imgBean.setWidth(imageBean.getWidth());
                        imgBean.setHeight(imageBean.getHeight());
                        urls.add(imgBean);
                    }
                    bean.setImageUrls(urls);
                }
            }
            materialBeanList.add(bean);
        }
        // The empty view is shown only on the early-return paths above, so a reload that finds
        // drafts hides it again.
        rl_nomaterial.setVisibility(View.GONE);
        mMineDraftsAdapter.setMaterialBeans(materialBeanList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration follows onStart and onStop, so "drafts" messages posted while the fragment
        // is stopped are not delivered here. The isRegistered checks avoid registering twice,
        // which EventBus rejects.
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

    /**
     * eventbus接收
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        AbmLogger.e("eventbus接收： ", " 接收到消息： " + msg);
        // Any other string is only logged. A match reloads the list and then recomputes the tip
        // and divider from the database.
        if (msg.equals("drafts")) {
            initData();
            setDraftsFullTips();
        }
    }

    /**
     * 设置草稿箱满的提示
     */
    private void setDraftsFullTips() {
        UserInfoBean userInfo = SPFactory.createUserSP().getCurrentUser();
        if (EmptyUtil.isEmpty(userInfo)) {
            return;
        }
        long userId = userInfo.getIdCode();
        List<MaterialDraft> materialDraftList = MaterialDaoManager.getInstance().queryListByUserId(userId);
        // With no user or no drafts, the tip and divider are left as they were.
        if (EmptyUtil.isNotEmpty(materialDraftList)) {
            int count = materialDraftList.size();
            if (rl_drafts_tips != null && tv_drafts_tips !=null) {
                // Example: 18 drafts shows the near-full text with 18; 20 shows the full message;
                // 16, or any count above 20, hides the tip.
                if (count >= 17 && count < 20) {
                    // 显示草稿箱快满的提示
                    rl_drafts_tips.setVisibility(View.VISIBLE);
                    tv_drafts_tips.setText(String.format("草稿箱快满啦，现有%s条草稿，建议清理较早草稿", count));
                } else if (count == 20) {
                    rl_drafts_tips.setVisibility(View.VISIBLE);
                    tv_drafts_tips.setText("您的草稿箱已满，至少清理1条后才能添加新草稿");
                } else {
                    rl_drafts_tips.setVisibility(View.GONE);
                }
                // The divider of the last call is replaced, so a refresh in onMessageEvent keeps
                // one decoration.
                if (mRv_drafts.getItemDecorationCount() > 0) {
                    mRv_drafts.removeItemDecorationAt(0);
                }
                // Seventeen or more drafts use MaterialDivideLine and fewer use HomeDivideLine,
                // both with the lib_widgets_dp_12 size and the same color.
                if (count >= 17) {
                    mRv_drafts.addItemDecoration(new MaterialDivideLine(getContext(), 0, getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12), getResources().getColor(R.color.module_material_base_F2F4F6)));
                } else {
                    mRv_drafts.addItemDecoration(new HomeDivideLine(getResources().getColor(R.color.module_material_base_F2F4F6), getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12)));
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_drafts;
    }

    @Override
    public Object initPresenter() {
        // This screen has no presenter and talks to the database directly.
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.stickIv) {
            // Jumps straight to the first item without a smooth scroll.
            if (mRv_drafts != null) {
                mRv_drafts.scrollToPosition(0);
            }
        }
    }
}
