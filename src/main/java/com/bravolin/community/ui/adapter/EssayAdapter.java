/*
 * Binds a list of EssayEntity posts to RecyclerView rows. It picks one of three holder classes
 * from each item's contentType, then fills in the header, the text, the likes, the comments and
 * any image or video attachments. The card-style, option and reject flags go into each holder's
 * constructor, so they must be set before rows are created; isReject, isHasOption and isDrafts are
 * also read again on every bind. A like tap flips isLike on the bean, tells the listener, lets
 * changeLike update the count and set the one-shot hasAnim and changeEntity fields, and then calls
 * loadLikeData, which uses those fields to animate and patch the liker list. addItemComment and
 * changeLike both change the bound data in place; only addItemComment asks for a rebind.
 */
package com.bravolin.community.ui.adapter;

import android.animation.Animator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.DateUtil;
import com.bravolin.base.utils.FormatUtil;
import com.bravolin.base.utils.ImageUtils;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.community.model.AttachmentEntity;
import com.bravolin.community.model.CommentResponse;
import com.bravolin.community.model.EssayEntity;
import com.bravolin.community.model.ItemComment;
import com.bravolin.community.model.LikeData;
import com.bravolin.community.ui.adapter.base.BaseCommunityVHolderAdapter;
import com.bravolin.community.ui.viewholder.ArticleViewGridHolder;
import com.bravolin.community.ui.viewholder.ArticleViewNormalHolder;
import com.bravolin.community.ui.viewholder.ArticleViewVideoHolder;
import com.bravolin.community.ui.viewholder.BaseArticleViewHolder;
import com.bravolin.material.R;
import com.bravolin.material.ui.view.NineGridView;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * description：文章页面adapter
 */
public class EssayAdapter extends BaseCommunityVHolderAdapter<EssayEntity, BaseArticleViewHolder> {

    /**
     * Read only when a holder is created, so changing it affects rows created afterwards.
     */
    private boolean isCardStyle = false;
    /**
     * Besides going to each holder, it makes loadLikeData hide the whole like and comment icon row
     * when a post has no likes.
     */
    private boolean isHasOption = false;
    /**
     * When true, onBind skips likes and comments and shows only the rejection reason.
     */
    private boolean isReject = false;
    /**
     * Set only by the two-argument constructor; while true, the user level badge is left untouched
     * in onBind.
     */
    private boolean isDrafts = false;

    /**
     * Centre-crop, high priority, with a placeholder and an error image; used for multi-image
     * grids and for video covers.
     */
    private RequestOptions mRequestOptions;
    /**
     * One instance shared by every single-image row; onlyOneImageShow overwrites its override size
     * on each call before returning it.
     */
    private RequestOptions mSingeRequestOptions;

    private BaseArticleViewHolder.OnEssayItemClickListener mEssayItemClickListener;
    private BaseArticleViewHolder.OnCommentItemClickListener mOnCommentItemClickListener;
    private BaseArticleViewHolder.onReEditClickListener mOnReEditClickListener;

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Pixel size passed to the header avatar image loader.
     */
    private int mDp40;
    /**
     * -1 means the single-image bounds have not been computed yet; onlyOneImageShow fills this
     * field and mMinImgSizes on first use.
     */
    private int mMaxImgSizes = -1;
    private int mMinImgSizes;

    public EssayAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDp40 = mContext.getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_40);
        mRequestOptions = new RequestOptions()
                .centerCrop().priority(Priority.HIGH)
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        mSingeRequestOptions = new RequestOptions()
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain);
    }

    /**
     * Same setup as the one-argument constructor, but marks rows as drafts.
     */
    public EssayAdapter(Context context, boolean isDrafts) {
        this(context);
        this.isDrafts = isDrafts;
    }

    @Override
    public BaseArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseArticleViewHolder viewHolder;
        // viewType is the item's contentType (see getItemViewType): 2 and 3 both use the grid
        // holder, 4 uses the video holder, and any other value uses the plain text holder.
        if (viewType == 2) {
            viewHolder = new ArticleViewGridHolder(mLayoutInflater.inflate(R.layout.module_material_item_essay_grid, parent, false), isCardStyle, isHasOption, isReject);
        } else if (viewType == 4) {
            viewHolder = new ArticleViewVideoHolder(mLayoutInflater.inflate(R.layout.module_material_item_essay_video, parent, false), isCardStyle, isHasOption, isReject);
        } else if (viewType == 3) {
            viewHolder = new ArticleViewGridHolder(mLayoutInflater.inflate(R.layout.module_material_item_essay_grid, parent, false), isCardStyle, isHasOption, isReject);
        } else {
            viewHolder = new ArticleViewNormalHolder(mLayoutInflater.inflate(R.layout.module_material_item_essay_normal, parent, false), isCardStyle, isHasOption, isReject);
        }
        // The draft flag is pushed into each holder because the holder classes do their own
        // draft-specific work.
        viewHolder.setIsDrafts(isDrafts);
        // Listeners are copied into the holder only here, and only if the holder has none yet, so
        // the setters must be called before rows are created to reach every holder.
        if (viewHolder.mOnEssayItemClickListener == null) {
            viewHolder.setOnEssayItemClickListener(mEssayItemClickListener);
        }
        if (viewHolder.mOnCommentItemClickListener == null) {
            viewHolder.setOnCommentItemClickListener(mOnCommentItemClickListener);
        }
        if (viewHolder.mOnReEditClickListener == null) {
            viewHolder.setOnReEditClickListener(mOnReEditClickListener);
        }
        // This copy is the one captured by the like-tap lambda below.
        BaseArticleViewHolder finalViewHolder = viewHolder;
        viewHolder.footerLikeIv.setOnClickListener(v -> {
            // Ignores taps before a bean is bound and while either like animation is running, so
            // quick repeated taps cannot toggle the state in the middle of an animation.
            if (finalViewHolder.mBean == null || finalViewHolder.mLottieLike.isAnimating() || finalViewHolder.footerLottieLikeBtn.isAnimating()) {
                return;
            }
            // No like data means the post is not liked yet, so the first tap creates the data
            // already marked as liked.
            if (finalViewHolder.mBean.likeModuleData != null) {
                finalViewHolder.mBean.likeModuleData.isLike = !finalViewHolder.mBean.likeModuleData.isLike;
            } else {
                finalViewHolder.mBean.likeModuleData = new LikeData();
                finalViewHolder.mBean.likeModuleData.isLike = true;
            }
            if (mEssayItemClickListener != null) {
                // The listener receives the state after the toggle, together with the current
                // adapter position.
                mEssayItemClickListener.onLikeClick(finalViewHolder.footerLikeIv, finalViewHolder.mBean, finalViewHolder.mBean.likeModuleData.isLike, finalViewHolder.getBindingAdapterPosition());
            }
            // changeLike adjusts the count and liker entry for the new state and sets hasAnim and
            // changeEntity, which the loadLikeData call right after uses and then clears; the row
            // is redrawn directly rather than through notifyItemChanged.
            changeLike(finalViewHolder.getBindingAdapterPosition(), finalViewHolder.mBean.likeModuleData.isLike);
            loadLikeData(finalViewHolder.mBean, finalViewHolder);
        });
        return viewHolder;
    }

    @Override
    protected void onBind(BaseArticleViewHolder holder, int position) {
        // setBean comes first because the click handlers in onCreateViewHolder read holder.mBean.
        EssayEntity essayEntity = data.get(position);
        holder.setBean(essayEntity);
        //加载头像
        ImageUtils.loadHeadImage(mContext, essayEntity.headImage, holder.headerAvatarIv, mDp40, true);
        holder.headerNameTv.setText(essayEntity.nickname);
        holder.headerLocationTv.setText(essayEntity.regionName);
        holder.headerTimeTv.setText(FormatUtil.formatFeedsTime(essayEntity.publishTime));
        if (!isDrafts) {
            if (essayEntity.publisherType == 1) {
                // Publisher type 1 hides the badge but keeps its space, because INVISIBLE still
                // takes part in layout.
                holder.headerLevelTv.setVisibility(View.INVISIBLE);
            } else {
                holder.headerLevelTv.setVisibility(View.VISIBLE);
                // userRegTime is treated as seconds and the current time as milliseconds;
                // getUserLevelIcon converts the first before comparing.
                holder.headerLevelTv.setImageResource(getUserLevelIcon(essayEntity.userRegTime, System.currentTimeMillis()));
            }
        }

        if (TextUtils.isEmpty(essayEntity.contentIntro)) {
            holder.contentDescTv.setVisibility(View.GONE);
        } else {
            holder.contentDescTv.setVisibility(View.VISIBLE);
            holder.contentDescTv.setText(essayEntity.contentIntro);
        }
        // With the expand toggle, the holder sets the text state; otherwise the line cap is
        // removed, so a recycled holder that was collapsed shows the full text.
        if (essayEntity.isShowCheckAll) {
            holder.setTextState(essayEntity.isExpand);
            holder.contentStateTv.setVisibility(View.VISIBLE);
        } else {
            holder.contentDescTv.setMaxLines(Integer.MAX_VALUE);
            holder.contentStateTv.setVisibility(View.GONE);
        }
        if (!isReject) {
            initLikeView(holder, essayEntity);
            // Up to three comments are listed inline. When total is 3 or less, "more" is hidden
            // and the count appears only above zero; for example, total 2 shows the count as "2"
            // with no "more", while total 5 shows a formatCount value plus "more".
            if (essayEntity.commentModuleData != null) {
                holder.mCommentAdapter.setData(essayEntity.commentModuleData.commentList);
                if (essayEntity.commentModuleData.total <= 3) {
                    holder.footerCommentMoreTv.setVisibility(View.GONE);// 查看更多评论
                    if (essayEntity.commentModuleData.total > 0) {//评论数量
                        holder.footerCommentCountTv.setVisibility(View.VISIBLE);
                        holder.footerCommentCountTv.setText(mContext.getString(R.string.module_material_comment_count, String.valueOf(essayEntity.commentModuleData.total)));
                    } else {
                        holder.footerCommentCountTv.setVisibility(View.GONE);
                    }
                } else {
                    holder.footerCommentCountTv.setText(mContext.getString(R.string.module_material_comment_count, FormatUtil.formatCount(essayEntity.commentModuleData.total)));//评论数量
                    holder.footerCommentCountTv.setVisibility(View.VISIBLE);
                    holder.footerCommentMoreTv.setVisibility(View.VISIBLE);// 查看更多评论
                }
            } else {
                // Clears whatever a recycled holder last showed.
                holder.mCommentAdapter.setData(new ArrayList<>());
                holder.footerCommentCountTv.setVisibility(View.GONE);
                holder.footerCommentMoreTv.setVisibility(View.GONE);
            }
        } else {
            // In reject mode, the pass/fail group is shown only when a reason text exists.
            if (TextUtils.isEmpty(essayEntity.reason)) {
                holder.footerGroupPass.setVisibility(View.GONE);
            } else {
                holder.footerGroupPass.setVisibility(View.VISIBLE);
                holder.footerNotPassTv.setText(essayEntity.reason);
            }
        }
        if (holder instanceof ArticleViewGridHolder) {
            ArticleViewGridHolder viewGridHolder = (ArticleViewGridHolder) holder;
            List<AttachmentEntity> attachmentEntityList = essayEntity.attachmentList;
            if (EmptyUtil.isEmpty(attachmentEntityList)) {
                viewGridHolder.nineGridView.setVisibility(View.GONE);
            } else {
                viewGridHolder.nineGridView.setVisibility(View.VISIBLE);
                // Grids use the shared centre-crop options unless there is exactly one image,
                // which gets its own size from onlyOneImageShow.
                RequestOptions  mRequestOptions1=mRequestOptions;
                if (EmptyUtil.isNotEmpty(attachmentEntityList) && attachmentEntityList.size() == 1) {
                    mRequestOptions1 = onlyOneImageShow(attachmentEntityList.get(0), viewGridHolder.nineGridView);
                }
                viewGridHolder.bindData(attachmentEntityList, mRequestOptions1);
            }
        } else if (holder instanceof ArticleViewVideoHolder) {
            ArticleViewVideoHolder videoHolder = (ArticleViewVideoHolder) holder;
            List<AttachmentEntity> attachmentEntityList = essayEntity.attachmentList;
            if (EmptyUtil.isEmpty(attachmentEntityList)) {
                videoHolder.hideVideo();
            } else {
                // Video rows use only the first attachment.
                AttachmentEntity attachmentEntity = attachmentEntityList.get(0);
                videoHolder.bindVideoData(attachmentEntity, mRequestOptions);
            }
        }
    }

    /**
     * Resets the like area a recycled holder may still show: it hides and cancels both Lottie
     * views, restores the icons that loadLikeData hides in option mode, re-registers the animation
     * listeners and then draws from the bean.
     */
    private void initLikeView(BaseArticleViewHolder holder, EssayEntity essayEntity) {
        holder.footerLottieLikeBtn.setVisibility(View.GONE);
        holder.mLottieLike.setVisibility(View.GONE);
        if (holder.mLottieLike.isAnimating()) {
            holder.mLottieLike.cancelAnimation();
        }
        if (holder.footerLottieLikeBtn.isAnimating()) {
            holder.footerLottieLikeBtn.cancelAnimation();
        }
        holder.footerSpace.setVisibility(View.VISIBLE);
        holder.footerLikeIv.setVisibility(View.VISIBLE);
        holder.footerCommentIv.setVisibility(View.VISIBLE);
        // The large overlay has no static companion, while the footer button swaps with
        // footerLikeIv while it plays.
        registerAnimListener(holder.mLottieLike, null);
        registerAnimListener(holder.footerLottieLikeBtn, holder.footerLikeIv);
        loadLikeData(essayEntity, holder);
    }

    /**
     * Draws the like icon, the liker avatar row and the like count from likeModuleData; the
     * animation and the avatar patch happen only once, on the bind that follows changeLike.
     */
    private void loadLikeData(EssayEntity essayEntity, BaseArticleViewHolder holder) {
        if (essayEntity.likeModuleData != null) {
            LikeData likeModuleData = essayEntity.likeModuleData;
            // hasAnim is cleared right away, so rebinding the row while scrolling does not replay
            // the animation.
            if (likeModuleData.hasAnim) {
                likeModuleData.hasAnim = false;
                // A like plays the footer animation from 0 to 0.5 together with the full overlay;
                // an unlike plays only the footer animation from 0.5 to 1.
                if (likeModuleData.isLike) {
                    holder.mLottieLike.setVisibility(View.VISIBLE);
                    holder.footerLottieLikeBtn.setProgress(0);
                    holder.footerLottieLikeBtn.setMinProgress(0);
                    holder.footerLottieLikeBtn.setMaxProgress(0.5f);
                    holder.mLottieLike.playAnimation();
                } else {
                    holder.footerLottieLikeBtn.setMinProgress(0.5f);
                    holder.footerLottieLikeBtn.setProgress(0.5f);
                    holder.footerLottieLikeBtn.setMaxProgress(1f);
                }
                holder.footerLottieLikeBtn.setVisibility(View.VISIBLE);
                holder.footerLottieLikeBtn.playAnimation();
            } else {
                holder.footerLottieLikeBtn.setVisibility(View.GONE);
                holder.mLottieLike.setVisibility(View.GONE);
            }
            // The static icon is set under the animation; registerAnimListener hides it while the
            // footer animation plays and shows it again when that ends.
            holder.footerLikeIv.setImageResource(likeModuleData.isLike ? R.drawable.module_material_icon_article_like : R.drawable.module_material_icon_article_no_like);
            if (likeModuleData.contentUserLikeData == null) {
                likeModuleData.contentUserLikeData = new ArrayList<>();
            }
            // A fresh LikeAdapter is created over the same list object on each call, and is needed
            // when there are likers or a pending change to apply.
            if (likeModuleData.contentUserLikeData.size() > 0 || likeModuleData.changeEntity != null) {
                LikeAdapter adapter = new LikeAdapter(likeModuleData.contentUserLikeData);
                holder.footerLikeMemberRlv.setAdapter(adapter);
                //更改状态后设置对应的adapter的包状态
                if (likeModuleData.changeEntity != null) {
                    // For an unlike, removes the first listed entry whose idCode matches the entry
                    // that changeLike found for the current user.
                    if (!likeModuleData.isLike) {
                        int size = likeModuleData.contentUserLikeData.size();
                        for (int i = 0; i < size; i++) {
                            LikeData.Entity entity = likeModuleData.contentUserLikeData.get(i);
                            if (TextUtils.equals(entity.idCode, likeModuleData.changeEntity.idCode)) {
                                adapter.remove(i);
                                break;
                            }
                        }
                    } else {
                        // For a like, the current user's entry goes in at position 0, so it shows
                        // first among the at most three avatars.
                        adapter.data.add(0, likeModuleData.changeEntity);
                        adapter.notifyItemInserted(0);
                    }
                }
            } else {
                holder.footerLikeMemberRlv.setAdapter(null);
            }
            // changeEntity is a one-shot field; clearing it stops a later bind from adding or
            // removing the same entry again.
            likeModuleData.changeEntity = null;
        } else {
            holder.footerLikeMemberRlv.setAdapter(null);
            holder.footerLikeIv.setImageResource(R.drawable.module_material_icon_article_no_like);
        }
        // A positive count is shown in black through formatCount. With zero or no data, the grey
        // placeholder text is shown, or, in option mode, the count, the spacer and both icons are
        // hidden.
        if (essayEntity.likeModuleData != null && essayEntity.likeModuleData.contentLikeCount > 0) {//点赞数量
            holder.footerLikeCountTv.setVisibility(View.VISIBLE);
            holder.footerLikeCountTv.setTextColor(mContext.getResources().getColor(R.color.module_material_black));
            holder.footerLikeCountTv.setText(mContext.getString(R.string.module_material_like_count, FormatUtil.formatCount(essayEntity.likeModuleData.contentLikeCount)));
        } else {
            if (!isHasOption) {
                holder.footerLikeCountTv.setVisibility(View.VISIBLE);
                holder.footerLikeCountTv.setTextColor(mContext.getResources().getColor(R.color.module_material_base_D2D2D2));
                holder.footerLikeCountTv.setText(R.string.module_material_like_normal);
            } else {
                holder.footerLikeCountTv.setVisibility(View.GONE);
                holder.footerSpace.setVisibility(View.GONE);
                holder.footerLikeIv.setVisibility(View.GONE);
                holder.footerCommentIv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty data list counts as zero rows.
        return EmptyUtil.isNotEmpty(data) ? data.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // contentType is used directly as the view type that onCreateViewHolder switches on.
        return data.get(position).contentType;
    }

    @Override
    public void onViewDetachedFromWindow(BaseArticleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Cancelling fires the listener's onAnimationCancel, which hides the Lottie view and shows
        // footerLikeIv again; the explicit GONE calls also cover views that were not animating.
        if (holder.footerLottieLikeBtn.isAnimating()) {
            holder.footerLottieLikeBtn.cancelAnimation();
        }
        if (holder.mLottieLike.isAnimating()) {
            holder.mLottieLike.cancelAnimation();
        }
        holder.mLottieLike.setVisibility(View.GONE);
        holder.footerLottieLikeBtn.setVisibility(View.GONE);
    }

    /**
     * 为只有一条数据的情况做高度设置
     *
     * @param attachmentEntity
     * @param nineGridView
     */
    private RequestOptions onlyOneImageShow(AttachmentEntity attachmentEntity, NineGridView nineGridView) {
        // Computed once from the grid's context: 180dp is the largest side and 40dp the smallest
        // side after scaling.
        if (mMaxImgSizes == -1) {
            mMaxImgSizes = Utils.dp2px(nineGridView.getContext(), 180);
            mMinImgSizes = Utils.dp2px(nineGridView.getContext(), 40);
        }
        if (attachmentEntity != null) {
            int widthIt = attachmentEntity.width;
            int heightIt = attachmentEntity.height;
            AbmLogger.e("图片宽高： ", " 宽： " + widthIt + " 高：" + heightIt);
            float scale = 0;
            // When both sides fit within the maximum, the image keeps its own size; for example,
            // 120x90 px stays 120x90.
            if (widthIt <= mMaxImgSizes && heightIt <= mMaxImgSizes) {//最大值的的直接显示原图
                nineGridView.setSingleImageSize(widthIt, heightIt);
                mSingeRequestOptions.override(widthIt, heightIt);
            } else {//超过最大值的按照比例缩放显示
                // Landscape: the width is pinned to the maximum and the height scaled by
                // height/width, with a floor at the minimum. For example, with max 540 and min
                // 120, 1080x270 gives scale 0.25 and height 135, while 2000x200 gives 54, which is
                // raised to 120.
                if (widthIt > heightIt) {//按照高度为最大的来做处理
                    float changeHeight = 0;
                    scale = heightIt / (float) widthIt;
                    changeHeight = mMaxImgSizes * scale;
                    AbmLogger.e("图片缩放比例---  ", "width 缩放比例： " + scale + " 修改后高度：" + changeHeight);
                    if (changeHeight < mMinImgSizes) {//最小的限制值
                        changeHeight = mMinImgSizes;
                    }
                    nineGridView.setSingleImageSize(mMaxImgSizes, changeHeight);
                    // The cast drops the fraction, so the load size can be up to one pixel smaller
                    // than the grid cell.
                    mSingeRequestOptions.override(mMaxImgSizes, (int) changeHeight);
                } else {//按照宽度为最大的来做处理
                    float changeWidth = 0;
                    scale = widthIt / (float) heightIt;
                    changeWidth = mMaxImgSizes * scale;
                    AbmLogger.e("图片缩放比例---  ", "height 缩放比例： " + scale + " 修改后宽度：" + (int) changeWidth);
                    if (changeWidth < mMinImgSizes) {//最小的限制值
                        changeWidth = mMinImgSizes;
                    }
                    nineGridView.setSingleImageSize(changeWidth, mMaxImgSizes);
                    mSingeRequestOptions.override((int) changeWidth, mMaxImgSizes);
                }
            }
            // fitCenter keeps the whole image inside the override box.
            mSingeRequestOptions.fitCenter();
        }
        // With a null attachment, the shared options come back with whatever size the previous
        // call set.
        return mSingeRequestOptions;
    }

    /**
     * Used only when holders are created, so it affects rows created after the call.
     */
    public void setIsCardStyle(boolean cardStyle) {
        isCardStyle = cardStyle;
    }

    /**
     * Goes to new holders and is also read by loadLikeData on each bind.
     */
    public void setHasOption(boolean hasOption) {
        this.isHasOption = hasOption;
    }

    /**
     * Goes to new holders and is also read by onBind to choose between the like/comment area and
     * the rejection reason.
     */
    public void setReject(boolean reject) {
        isReject = reject;
    }

    public void addItemComment(CommentResponse.Entity commentEntity, int position) {
        // Only the upper bound is checked; the position is expected to be non-negative.
        if (position >= getItemCount()) {
            return;
        }
        EssayEntity essayEntity = data.get(position);
        ItemComment commentModuleData = essayEntity.commentModuleData;
        // Missing comment data starts at total 1; otherwise the server total is incremented, so
        // the count shown includes the new comment.
        if (commentModuleData == null) {
            commentModuleData = new ItemComment();
            commentModuleData.total = 1;
        } else {
            commentModuleData.total++;
        }
        List<ItemComment.Entity> entityList = commentModuleData.commentList;
        if (entityList == null) {
            entityList = new ArrayList<>();
        }
        ItemComment.Entity entity = new ItemComment.Entity();
        entity.nickname = commentEntity.nickname;
        entity.comment = commentEntity.comment;
        // The newest comment goes first and the list is cut to three; for example, [a,b,c] plus d
        // gives [d,a,b].
        if (entityList.size() >= 3) {
            entityList.add(0, entity);
            entityList = entityList.subList(0, 3);
        } else {
            entityList.add(0, entity);
        }
        commentModuleData.commentList = entityList;
        essayEntity.commentModuleData = commentModuleData;
        // The rebind redraws the comment list, the count and the "more" link from the updated
        // data.
        notifyItemChanged(position);
    }

    /**
     * 手动更改Like的状态
     */
    public void changeLike(int position, boolean islike) {
        // Only the upper bound is checked, as in addItemComment.
        if (position >= getItemCount()) {
            return;
        }
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        // Without a logged-in user, nothing changes, because the liker entry is built from the
        // current user.
        if (userInfoBean == null) {
            return;
        }
        EssayEntity essayEntity = data.get(position);
        LikeData likeModuleData = essayEntity.likeModuleData;
        // Like: the count goes up by one, or is set to 1 for new data. The liker list itself is
        // not touched here; the new entry waits in changeEntity until loadLikeData inserts it.
        if (islike) {//点击了点赞按钮
            if (likeModuleData == null) {
                likeModuleData = new LikeData();
                likeModuleData.contentLikeCount = 1;
            } else {
                likeModuleData.contentLikeCount++;
            }
            likeModuleData.hasAnim = true;
            likeModuleData.isLike = true;
            List<LikeData.Entity> list = likeModuleData.contentUserLikeData;
            if (list == null) {
                list = new ArrayList<>();
            }
            List<LikeData.Entity> newList = list;
            LikeData.Entity entity = new LikeData.Entity();
            entity.nickName = userInfoBean.getNickName();
            entity.headImage = userInfoBean.getHeading();
            // Turned into a string so it compares with the String idCode that loadLikeData and the
            // unlike branch match on.
            entity.idCode = userInfoBean.getIdCode() + "";
            likeModuleData.changeEntity = entity;
            likeModuleData.contentUserLikeData = newList;
            essayEntity.likeModuleData = likeModuleData;
        } else {//取消赞的
            // Unlike: the count goes down and the flags are set before the list is checked, so a
            // null list still leaves the new count and state, but no changeEntity.
            if (likeModuleData == null) {
                return;
            }
            likeModuleData.hasAnim = true;
            likeModuleData.contentLikeCount--;
            likeModuleData.isLike = false;
            List<LikeData.Entity> list = likeModuleData.contentUserLikeData;
            if (list == null) {
                return;
            }
            // Picks the current user's existing entry by idCode so loadLikeData can remove that
            // entry from the avatar row.
            for (int j = 0; j < list.size(); j++) {
                LikeData.Entity entity = list.get(j);
                if (TextUtils.equals(userInfoBean.getIdCode() + "", entity.idCode)) {
                    likeModuleData.changeEntity = entity;
                    break;
                }
            }
        }
    }

    /**
     * 获取用户等级图标
     *
     * @param timeSecond 注册时间（秒）
     * @param currentTime 当前时间（毫秒）
     * @return 等级图标资源
     */
    private int getUserLevelIcon(long timeSecond, long currentTime) {
        // Registration time arrives in seconds and is turned into milliseconds for Date.
        long timeMills = timeSecond * 1000;
        int iconTag;
        try {
            // Each full 365 days since registration raises the badge one step; for example, 400
            // days gives level one and 800 days level two. From 8×365 days on, and on any
            // exception from the date calculation, the beginner icon is used.
            int days = DateUtil.getDistanceOfTwoDate(new Date(timeMills), new Date(currentTime));
            if (days < 365) {//初学
                iconTag = R.drawable.module_material_icon_user_level_beginner;
            } else if (days < 365 * 2) {//入门
                iconTag = R.drawable.module_material_icon_user_level_one;
            } else if (days < 365 * 3) {//熟练
                iconTag = R.drawable.module_material_icon_user_level_two;
            } else if (days < 365 * 4) {//专业
                iconTag = R.drawable.module_material_icon_user_level_three;
            } else if (days < 365 * 5) {//资深
                iconTag = R.drawable.module_material_icon_user_level_four;
            } else if (days < 365 * 6) {//专家
                iconTag = R.drawable.module_material_icon_user_level_five;
            } else if (days < 365 * 7) {//学者
                iconTag = R.drawable.module_material_icon_user_level_six;
            } else if (days < 365 * 8) {//大师
                iconTag = R.drawable.module_material_icon_user_level_seven;
            } else {//初学，根据规则不存在
                iconTag = R.drawable.module_material_icon_user_level_beginner;
            }
        } catch (Exception e) {
            iconTag = R.drawable.module_material_icon_user_level_beginner;
            e.printStackTrace();
        }
        return iconTag;
    }

    /**
     * 监听动画播放结束时设置掩饰图的显示状态，防止动画结束后闪动
     *
     * @param bindShowView 动画播放结束后显示的view ，如果不需要则为空
     */
    private void registerAnimListener(LottieAnimationView lottieAnimationView, View bindShowView) {
        // Holders are rebound many times, so old listeners are removed first; without that, each
        // bind would add another listener.
        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // While playing, the Lottie view is shown and the static icon hidden; end and
                // cancel both reverse this, so the icon comes back even when playback is cut
                // short.
                lottieAnimationView.setVisibility(View.VISIBLE);
                if (bindShowView != null) {
                    bindShowView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieAnimationView.setVisibility(View.GONE);
                if (bindShowView != null) {
                    bindShowView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                lottieAnimationView.setVisibility(View.GONE);
                if (bindShowView != null) {
                    bindShowView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Read only in onCreateViewHolder, so it must be set before rows are created.
     */
    public void setOnReEditClickListener(BaseArticleViewHolder.onReEditClickListener onReEditClickListener) {
        mOnReEditClickListener = onReEditClickListener;
    }


    /**
     * 设置文章的点击事件监听器
     *
     * @param mEssayItemClickListener 点击事件监听器
     */
    public void setOnEssayItemClickListener(BaseArticleViewHolder.OnEssayItemClickListener mEssayItemClickListener) {
        // Also read each time the like icon is tapped, so replacing it changes like handling for
        // holders that already exist.
        this.mEssayItemClickListener = mEssayItemClickListener;
    }

    /**
     * 设置列表评论item的事建监听器
     *
     * @param onCommentItemClickListener 评论item监听器
     */
    public void setOnCommentItemClickListener(BaseArticleViewHolder.OnCommentItemClickListener onCommentItemClickListener) {
        // Read only in onCreateViewHolder, like the re-edit listener.
        mOnCommentItemClickListener = onCommentItemClickListener;
    }
}
