/*
 * Base view holder for community article cards: the constructor stores the item's context, creates
 * a permission manager, looks up the header, content and footer views, and wires the click and
 * long-click listeners. A card built as rejected shows the pass group and hides the like and
 * comment views, and setIsDrafts can later switch it to the re-edit footer. Callers hand in the
 * essay with setBean and the listeners with the three setters; onClick and onLongClick read mBean
 * and forward actions with the binding adapter position. Comment input goes through a popup whose
 * onInputDone callback checks the text before passing it to OnEssayItemClickListener.
 */
package com.bravolin.community.ui.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.community.buriedpoint.CommunityBPointAgent;
import com.bravolin.community.buriedpoint.CommunityPageEvent;
import com.bravolin.community.buriedpoint.event.CommunityClickEvent;
import com.bravolin.community.model.EssayEntity;
import com.bravolin.community.ui.activity.AnniversaryActivity;
import com.bravolin.community.ui.activity.BirthdayActivity;
import com.bravolin.community.ui.activity.CommentActivity;
import com.bravolin.community.ui.adapter.ArticleCommentAdapter;
import com.bravolin.community.ui.dialog.EssayInputCommentPopup;
import com.bravolin.material.R;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.toast.ToastUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.lxj.xpopup.XPopup;

public abstract class BaseArticleViewHolder extends ViewHolder
        implements EssayInputCommentPopup.OnInputDoneListener, View.OnClickListener, View.OnLongClickListener {
    public TextView contentDescTv;
    public TextView contentStateTv;
    public ImageView headerAvatarIv;
    public TextView headerNameTv;
    public TextView headerLocationTv;
    public ImageView headerLevelTv;
    public TextView headerTimeTv;
    public ImageView headerOptionIv;
    public RecyclerView footerLikeMemberRlv;
    public LottieAnimationView mLottieLike;
    public Space mLottieSpace;
    public LottieAnimationView footerLottieLikeBtn;
    public ImageView footerLikeIv;
    public TextView footerLikeCountTv;
    public ImageView footerShareIv;
    /**
     * Item view's context, assigned before initView so the layout managers, popups and activity
     * launches all use it; the constructor casts it to Activity, so it must be one.
     */
    protected Context mContext;

    public Space footerSpace;
    public View footerReEdit;
    public TextView footerCommentCountTv;
    public RecyclerView footerCommentRlv;
    public TextView footerCommentMoreTv;
    public ImageView footerCommentIv;
    public Group footerGroupPass;
    public Group footerGroupReEdit;
    public TextView footerNotPassTv;
    /**
     * Constructor flags: mIsReject picks the rejected footer in initView, mIsHasOption adds the
     * "key_is_user" extra when opening comments.
     */
    private boolean mIsReject;
    private boolean mIsHasOption;
    /**
     * Essay shown by this card, set by setBean; the comment-more, expand and long-press handlers
     * read it, and expand also flips its isExpand flag.
     */
    public EssayEntity mBean;
    public boolean mIsDrafts;

    /**
     * Shared with subclasses, which use it to ask for storage permission before downloading.
     */
    public PermissionManager permissionManager;

    /**
     * Created and attached to footerCommentRlv in initView; this class never fills it.
     */
    public ArticleCommentAdapter mCommentAdapter;

    public OnEssayItemClickListener mOnEssayItemClickListener;

    //评论
    public OnCommentItemClickListener mOnCommentItemClickListener;

    public onReEditClickListener mOnReEditClickListener;

    /**
     * mContext must be set first, since the permission manager and initView both use it;
     * initListener runs after initView because it needs the looked-up views.
     */
    public BaseArticleViewHolder(View itemView, boolean isReject, boolean isOption) {
        super(itemView);
        mContext = itemView.getContext();
        mIsReject = isReject;
        mIsHasOption = isOption;
        if (permissionManager == null) {
            permissionManager = new PermissionManager((Activity) mContext);
        }
        initView();
        initListener();
    }

    private void initView() {
        contentDescTv = itemView.findViewById(R.id.tv_content_desc);
        contentStateTv = itemView.findViewById(R.id.tv_content_state);
        headerAvatarIv = itemView.findViewById(R.id.iv_header_avatar);
        headerNameTv = itemView.findViewById(R.id.tv_header_name);
        headerLocationTv = itemView.findViewById(R.id.tv_header_location);
        headerLevelTv = itemView.findViewById(R.id.iv_header_level);
        headerTimeTv = itemView.findViewById(R.id.tv_header_time);
        headerOptionIv = itemView.findViewById(R.id.iv_header_option);

        footerLikeIv = itemView.findViewById(R.id.iv_footer_like);
        footerLikeMemberRlv = itemView.findViewById(R.id.recycler_like_member);
        // Fixed size lets RecyclerView skip re-measuring itself when its items change; like
        // members scroll horizontally.
        footerLikeMemberRlv.setHasFixedSize(true);
        footerLikeMemberRlv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        footerLottieLikeBtn = itemView.findViewById(R.id.lottie_like_btn);
        // The image folder is set before the animation file, so images referenced by the animation
        // resolve from lottie/images.
        footerLottieLikeBtn.setImageAssetsFolder("lottie/images");
        footerLottieLikeBtn.setAnimation("lottie/like_anim_btn_data.json");
        footerLikeCountTv = itemView.findViewById(R.id.tv_footer_like_count);
        mLottieLike = itemView.findViewById(R.id.lottie_like);
        mLottieLike.setImageAssetsFolder("lottie/images");
        mLottieLike.setAnimation("lottie/like_anim_data.json");
        mLottieSpace = itemView.findViewById(R.id.lottie_space);

        footerShareIv = itemView.findViewById(R.id.iv_footer_share);
        footerSpace = itemView.findViewById(R.id.space_footer);
        footerGroupReEdit = itemView.findViewById(R.id.group_re_edit);
        footerGroupPass = itemView.findViewById(R.id.group_pass);
        footerNotPassTv = itemView.findViewById(R.id.tv_notpass);
        footerReEdit = itemView.findViewById(R.id.tv_re_edit);

        footerCommentIv = itemView.findViewById(R.id.iv_footer_comment);
        footerCommentMoreTv = itemView.findViewById(R.id.tv_footer_comment_more);
        footerCommentCountTv = itemView.findViewById(R.id.tv_footer_comment_count);
        footerCommentRlv = itemView.findViewById(R.id.recycler_footer_comment);
        footerCommentRlv.setHasFixedSize(true);
        footerCommentRlv.setLayoutManager(new LinearLayoutManager(mContext));
        mCommentAdapter = new ArticleCommentAdapter();
        footerCommentRlv.setAdapter(mCommentAdapter);
        // Rejected cards keep only the pass group visible in the footer, hiding like, comment and
        // spacing views.
        if (mIsReject) {
            footerGroupPass.setVisibility(View.VISIBLE);
            footerLikeMemberRlv.setVisibility(View.GONE);
            footerCommentIv.setVisibility(View.GONE);
            footerLikeIv.setVisibility(View.GONE);
            mLottieSpace.setVisibility(View.GONE);
            footerLottieLikeBtn.setVisibility(View.GONE);
            footerLikeCountTv.setVisibility(View.GONE);
            footerCommentRlv.setVisibility(View.GONE);
            footerCommentCountTv.setVisibility(View.GONE);
            footerCommentMoreTv.setVisibility(View.GONE);
            footerSpace.setVisibility(View.GONE);
        }
    }

    /**
     * The share button gets this listener, but this class's onClick has no branch for it, so
     * subclasses such as the video holder handle it; long press is only wired on the description
     * text.
     */
    private void initListener() {
        headerOptionIv.setOnClickListener(this);
        footerCommentIv.setOnClickListener(this);
        footerShareIv.setOnClickListener(this);
        footerCommentMoreTv.setOnClickListener(this);
        contentStateTv.setOnClickListener(this);
        footerReEdit.setOnClickListener(this);
        contentDescTv.setOnLongClickListener(this);
    }

    public void setBean(EssayEntity bean) {
        mBean = bean;
    }


    /**
     * Only true changes views: drafts show the re-edit group and hide the pass group and level
     * icon; passing false records the flag but leaves the earlier visibility as it was.
     */
    public void setIsDrafts(boolean isDrafts) {
        mIsDrafts = isDrafts;
        if (isDrafts) {
            footerGroupReEdit.setVisibility(View.VISIBLE);
            footerGroupPass.setVisibility(View.GONE);
            headerLevelTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Collapsed text is limited to 6 lines, expanded uses Integer.MAX_VALUE; the state label
     * switches its text to match.
     */
    public void setTextState(boolean toExpand) {
        if (toExpand) {
            contentDescTv.setMaxLines(Integer.MAX_VALUE);
            contentStateTv.setText("收起");
        } else {
            contentDescTv.setMaxLines(6);
            contentStateTv.setText("查看全文");
        }
    }

    /**
     * Reports the event with a page tag only from AnniversaryActivity or BirthdayActivity and only
     * while that page is not finishing; any other context sends nothing.
     */
    protected void shareBuriedPoint(CommunityClickEvent event) {
        if (!CommonUtil.pageIsFinished(mContext)) {
            if (mContext instanceof AnniversaryActivity) {
                CommunityBPointAgent.onEvent(event, CommunityPageEvent.ANNIVERSARY);
            } else if (mContext instanceof BirthdayActivity) {
                CommunityBPointAgent.onEvent(event, CommunityPageEvent.ANNIVERSARY_BIRTHDAY);
            }
        }
    }

    /**
     * Every click is dropped once the page is finished. Each branch passes the current binding
     * adapter position so the listener acts on the item now shown by this holder.
     */
    @Override
    public void onClick(View v) {
        if (!CommonUtil.pageIsFinished(mContext)) {
            int id = v.getId();
            if (id == R.id.iv_header_option) {
                if (mOnEssayItemClickListener != null) {
                    mOnEssayItemClickListener.onOptionClick(v, mBean, getBindingAdapterPosition());
                }
            } else if (id == R.id.iv_footer_comment) {
                // The popup is shown with this card's position and hands it back through
                // onInputDone, since this holder is registered as its listener.
                EssayInputCommentPopup inputCommentPopup = (EssayInputCommentPopup) new XPopup.Builder(mContext)
                        .hasShadowBg(false)
                        .autoFocusEditText(true)
                        .asCustom(new EssayInputCommentPopup(mContext));
                inputCommentPopup.setOnEditDoneListener(this);
                inputCommentPopup.show(getBindingAdapterPosition());
            } else if (id == R.id.tv_footer_comment_more) {
                //跳到评论详情
                Intent intent = new Intent(mContext, CommentActivity.class);
                // One tap both opens CommentActivity with the essay id and then notifies
                // mOnCommentItemClickListener.
                intent.putExtra("key_id", mBean.contentId);
                if (mIsHasOption) {
                    intent.putExtra("key_is_user", true);
                }
                mContext.startActivity(intent);


                if (mOnCommentItemClickListener != null) {
                    mOnCommentItemClickListener.onCommentClick(v, mBean, getBindingAdapterPosition());
                }
            } else if (id == R.id.tv_content_state) {
                //展开收起
                mBean.isExpand = !mBean.isExpand;
                // The state lives on the essay object, so it stays with that item rather than with
                // this reusable view.
                setTextState(mBean.isExpand);
            } else if (id == R.id.tv_re_edit) {
                //重新编辑
                if (mOnReEditClickListener != null) {
                    mOnReEditClickListener.onReEditClick(v, mBean, getBindingAdapterPosition());
                }
            }
        }
    }


    /**
     * Always returns true, consuming the long press even when nothing is copied; copying needs the
     * description view, a bean and a non-empty intro.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.tv_content_desc && !EmptyUtil.isEmpty(mBean) && !TextUtils.isEmpty(mBean.contentIntro)) {
            Utils.clipboard(mContext, mBean.contentIntro);
            ToastUtils.show("文案已复制");
        }
        return true;
    }

    @Override
    public void onInputDone(EditText editText, String content, int position) {
        // Empty input or a missing bean is dropped silently; input made only of space characters
        // gets a toast. replaceAll removes only ' ', so "   " is rejected while " hi " passes and
        // is forwarded unchanged with its spaces; tabs or line breaks alone count as content.
        if (TextUtils.isEmpty(content) || mBean == null) {
            return;
        }

        if (TextUtils.isEmpty(content.replaceAll(" ", ""))) {
            ToastUtils.show("请输入合法字符");
            return;
        }

        if (mOnEssayItemClickListener != null) {
            mOnEssayItemClickListener.onCommentClick(editText, mBean, content, position);
        }
    }


    /**
     * Actions forwarded to whoever registered it: liking, posting a comment with its text and
     * position, and the header option menu.
     */
    public interface OnEssayItemClickListener {
        void onLikeClick(View v, EssayEntity bean, boolean isLike, int position);

        //评论
        void onCommentClick(View v, EssayEntity bean, String content, int position);

        void onOptionClick(View view, EssayEntity bean, int position);
    }

    /**
     * Notified after the comment detail page has been started from the more link.
     */
    public interface OnCommentItemClickListener {

        //评论item
        void onCommentClick(View v, EssayEntity bean, int position);
    }

    /**
     * Called from the re-edit link shown on draft cards.
     */
    public interface onReEditClickListener {
        void onReEditClick(View v, EssayEntity bean, int position);

    }


    /**
     * Listeners start null and each use in this class checks for null, so an unset listener means
     * a tap does nothing beyond the built-in behaviour.
     */
    public void setOnEssayItemClickListener(OnEssayItemClickListener onEssayItemClickListener) {
        mOnEssayItemClickListener = onEssayItemClickListener;
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        mOnCommentItemClickListener = onCommentItemClickListener;
    }

    public void setOnReEditClickListener(onReEditClickListener onReEditClickListener) {
        mOnReEditClickListener = onReEditClickListener;
    }


}
