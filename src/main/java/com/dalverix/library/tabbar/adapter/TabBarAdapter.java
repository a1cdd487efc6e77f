/*
 * Adapter for a row of equal-width bottom tabs. Each tab shows two stacked icons that crossfade by
 * alpha, a title, a dot badge and a message-count badge. The selected position lives in mIndex. A
 * click goes through onItemClick to setSelect, which rebinds the old and new positions and then
 * tells the TabItemListener. Sticky ItemEventMsg events from EventBus, delivered on the main
 * thread, set the shared mItemChangeStatus and each bean's isShowTop flag. When the selected item
 * is rebound, onBindViewHolder runs itemInteractionAnim, which crossfades the icons according to
 * that status. Events arrive only between registerEventBus and unregisterEventBus.
 */
package com.dalverix.library.tabbar.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.tabbar.LibTabBarManager;
import com.dalverix.library.tabbar.R;
import com.dalverix.library.tabbar.bean.ItemEventMsg;
import com.dalverix.library.tabbar.bean.TabMenuBean;
import com.dalverix.library.tabbar.constants.TabBadgeColor;
import com.dalverix.library.tabbar.listener.RedMsgListener;
import com.dalverix.library.tabbar.listener.TabItemListener;
import com.dalverix.library.tabbar.view.BadgeTextView;
import com.dalverix.library.tabbar.view.NoTouchRlv;
import com.dalverix.library.webimage.AccessWebImage;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Positions are indexes into mList, and the beans are changed in place (isShowRed, isRed,
 * isShowTop, msgNum), so whoever holds the list sees those flags change.
 */
public class TabBarAdapter<T extends TabMenuBean.DataBean> extends RecyclerView.Adapter<TabBarAdapter.TabBarViewHolder> {

    public static final String TAB_BADGE_STYLE_DOT = "1";
    public static final String TAB_BADGE_STYLE_MSG = "3";
    /**
     * Asset fonts loaded by getEnglishTypeface, used only when the site language is neither
     * Vietnamese nor Chinese.
     */
    private static final String EN_SELECTED_FONT_PATH = "font/HarmonyOS_Sans_SC_Medium-latin-numeric.ttf";
    private static final String EN_UNSELECTED_FONT_PATH = "font/HarmonyOS_Sans_SC_Regular-latin-numeric.ttf";
    private static final int ITEM_Y_OFFSET = DensityUtil.dipToPx(20.0F);
    private List<T> mList;
    private Context mContext;
    private NoTouchRlv mRlv;
    private int mItemW;
    /**
     * Selected position. setDefaultShowIndex stores any value without a bounds check, getSelect
     * reports -1 as 0, and setSelect only notifies positions inside [0, getItemCount()).
     */
    private volatile int mIndex;
    // 1: 普通, 2: 置顶, 3: 选中
    private volatile int mItemChangeStatus = 1;

    /**
     * Both crossfades share this interpolator and duration; AnimatorSet.setDuration takes
     * milliseconds, so the default is 180 ms.
     */
    private LinearInterpolator mInterpolator;
    private int mAnimDuration = 180;

    /**
     * Only read in the Chinese-language branch of applyItemNameTypeface.
     */
    private boolean mLabelSelNeedBold;
    /**
     * Cached after the first createFromAsset call, so each font asset is read at most once per
     * adapter.
     */
    private Typeface mEnSelectedTypeface;
    private Typeface mEnUnselectedTypeface;

    private TabItemListener mTabItemListener;
    private RedMsgListener mRedMsgListener;

    public TabBarAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
        mInterpolator = new LinearInterpolator();
    }

    public void bindRedMsgListener(RedMsgListener redMsgListener) {
        this.mRedMsgListener = redMsgListener;
    }

    public void bindRlv(NoTouchRlv rlv) {
        this.mRlv = rlv;
    }

    public void setLabelSelNeedBold(boolean labelSelNeedBold) {
        this.mLabelSelNeedBold = labelSelNeedBold;
    }


    public void setAnimDuration(int animDuration) {
        this.mAnimDuration = animDuration;
    }

    /**
     * Uses String.contains, a substring test, on nativeUrl and then url; the first matching item
     * wins. An empty list, an empty tabUrl or no match all return 0, so an unknown path falls to
     * the first tab. Example: nativeUrls "app/home" and "app/mine" with tabUrl "mine" give 1.
     */
    public int getPosByTabUrl(String tabUrl) {
        if (EmptyUtil.isEmpty(mList)) {
            return 0;
        }

        if (EmptyUtil.isEmpty(tabUrl)) {
            return 0;
        }

        int size = mList.size();
        for (int i = 0; i < size; i++) {
            TabMenuBean.DataBean dataBean = mList.get(i);
            if (dataBean.nativeUrl.contains(tabUrl) || dataBean.getUrl().contains(tabUrl)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Status is one value for the whole adapter, not per item. A repeated status returns early, so
     * resending the same event neither rebinds nor animates. Otherwise the rebind of pos runs
     * itemInteractionAnim, but only if pos is still mIndex.
     */
    public void changeItemStatus(ItemEventMsg eventMsg) {
        if (mItemChangeStatus == eventMsg.itemShowType) {
            LibTabBarManager.getInstance().showLog("changeItemStatus>>>mItemChangeStatus == eventMsg.itemShowType");
            return;
        }
        mItemChangeStatus = eventMsg.itemShowType;
        int pos = getPosByTabUrl(eventMsg.getPath());

        notifyItemChanged(pos);
        LibTabBarManager.getInstance().showLog("changeItemStatus>>>事件索引：" + pos + ">>>当前选中索引：" + mIndex);
    }


    public TabItemListener getTabItemListener() {
        return mTabItemListener;
    }

    public void setOnTabItemListener(TabItemListener tabItemListener) {
        this.mTabItemListener = tabItemListener;
    }

    /**
     * 订阅事件总线
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 取消订阅事件总线
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Because it is sticky, a message posted before registration is delivered as soon as register
     * is called. MAIN mode runs it on the UI thread, where notifyItemChanged and animations
     * belong.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleItemShowType(ItemEventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }

        // Removing the sticky event stops it from being delivered again at the next registration.
        EventBus.getDefault().removeStickyEvent(eventMsg);
        int pos = getPosByTabUrl(eventMsg.getPath());
        //当前选中的item通过刷新动画更改置顶状态
        if (pos == getSelect()) {
            changeItemStatus(eventMsg);
            return;
        }
        // For an item that is not selected, only the flag changes and nothing is rebound. Example:
        // type 2 for position 1 while 0 is selected sets isShowTop; when tab 1 is later clicked,
        // the bind shows the top title and stick icon directly, and no animation runs because the
        // click reset the status to 1.
        TabMenuBean.DataBean dataBean = getData(pos);

        //重置置顶状态(当发生切换时不是当前选中的item会被重置为未选中状态)
        dataBean.isShowTop = false;
        //设置置顶item
        if (2 == eventMsg.itemShowType) {
            dataBean.isShowTop = true;
        }
    }

    private void onItemClick(TabBarViewHolder tabBarViewHolder, View v) {
        // The index comes from the tag that onBindViewHolder sets on itemView.
        int index = (int) tabBarViewHolder.itemView.getTag();

        TabMenuBean.DataBean dataBean = getData(index);
        boolean needUpdateDotStyle = false;
        if (dataBean.isShowRed) {
            needUpdateDotStyle = true;
            dataBean.isShowRed = false;
            dataBean.isRed = false;
        }

        // A switch needs no explicit badge refresh, because setSelect rebinds this position
        // anyway; the same-tab path below notifies only when the badge was cleared.
        if (mIndex != index) {
            //切换tab时更改tab状态为普通状态
            mItemChangeStatus = 1;

            // The status is reset before setSelect so that binding the newly selected item does
            // not replay an animation left from an earlier event.
            setSelect(index);
            //通知点击
            if (null != mTabItemListener) {
                mTabItemListener.onItemClick(v, index);
            }
            return;
        }

        if (null != mTabItemListener) {
            mTabItemListener.onItemStick(index);
        }

        if (needUpdateDotStyle) {
            notifyItemChanged(index);
        }
    }

    @Override
    public TabBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.lib_tabbar_itemview_layout, parent, false);
        return new TabBarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TabBarViewHolder holder, int pos) {
        final TabMenuBean.DataBean dataBean = getData(pos);
        if (null == dataBean) {
            return;
        }

        holder.itemView.setTag(pos);
        // Width is the screen width divided by the item count, using integer division, and height
        // -2 is WRAP_CONTENT. Example: 1080 px and 5 items give 216 px each; with 7 items, 154 px
        // each leaves 2 px unused.
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() / getItemCount(), -2));
        holder.itemVisView.setFocusable(true);
        // The listener is replaced on every bind and captures this holder, so clicks use the
        // holder's current tag.
        holder.itemVisView.setOnClickListener(v -> onItemClick(holder, v));

        String imgUrl = dataBean.getUnselectedImage();
        String itemNameTagColor = dataBean.unselectedColor;
        boolean isSelectState = false;
        // 如果当前位置是被选中的位置，那么字体颜色为选中的颜色
        if (pos == mIndex) {
            imgUrl = dataBean.getSelectedImage();
            itemNameTagColor = dataBean.selectedColor;
            isSelectState = true;
        }

        LibTabBarManager.getInstance().showLog("刷新adapter>>>pos = " + pos);
        // 底部tab name
        boolean isShowTop = isSelectState & dataBean.isShowTop;
        String tabName = isShowTop ? dataBean.getTopTitle() : dataBean.getTitle();
        holder.itemNameTv.setText(tabName);

        // Alphas are set straight to the final state, so a plain rebind shows the right icon; a
        // later crossfade starts from these values.
        holder.defItemIv.setAlpha(isShowTop ? 0f : 1f);
        holder.stickItemIv.setAlpha(isShowTop ? 1f : 0f);

        holder.redDotTv.setVisibility(dataBean.isShowRed ? View.VISIBLE : View.GONE);
        setDotColor(holder, dataBean);
        setCustomTextColor(holder, dataBean);

        // Asks the listener once per such bind when the item is marked red but its dot is hidden.
        if (dataBean.isRed && !dataBean.isShowRed && null != mRedMsgListener) {
            mRedMsgListener.requestRedMsg(pos);
        }

        // Both images are reloaded on every bind; only the default icon depends on selection.
        AccessWebImage.with(mContext)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(imgUrl)
                .into(holder.defItemIv);

        AccessWebImage.with(mContext)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(dataBean.topImageAndroid)
                .into(holder.stickItemIv);

        applyItemNameTypeface(holder.itemNameTv, isSelectState);
        // Color.parseColor throws on null or malformed strings; the catch only logs, so the rest
        // of the block is skipped.
        try {
            holder.itemNameTv.setTextColor(Color.parseColor(itemNameTagColor));
            holder.msgNumTv.setVisibility(View.GONE);
            // Count badge appears only when isRed is set and msgNum is neither empty nor "0"; a
            // custom size is applied only if positive.
            if (dataBean.isRed && EmptyUtil.isNotEmpty(dataBean.msgNum) && !TextUtils.equals(dataBean.msgNum, "0")) {
                if (dataBean.msgFontSizeFormatSP > 0) {
                    holder.msgNumTv.setTextSize(dataBean.msgFontSizeFormatSP);
                }
                holder.msgNumTv.setVisibility(View.VISIBLE);
                holder.msgNumTv.setText(dataBean.msgNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pos == mIndex) {
            itemInteractionAnim(holder, dataBean);
        }
    }

    /**
     * Vietnamese uses system bold or normal, ignoring mLabelSelNeedBold. Other non-Chinese
     * languages use the asset fonts and fall back to system bold or normal if loading throws.
     * Chinese is bold only when mLabelSelNeedBold is set and the item is selected.
     */
    private void applyItemNameTypeface(TextView textView, boolean isSelectState) {
        if (DataCenterManager.getInstance().getAppSiteInfo().isVietnamLanguage()) {
            textView.setTypeface(Typeface.defaultFromStyle(isSelectState ? Typeface.BOLD : Typeface.NORMAL));
            return;
        }

        if (!DataCenterManager.getInstance().getAppSiteInfo().isChineseLanguage()) {
            try {
                textView.setTypeface(getEnglishTypeface(isSelectState));
            } catch (Exception e) {
                e.printStackTrace();
                textView.setTypeface(Typeface.defaultFromStyle(isSelectState ? Typeface.BOLD : Typeface.NORMAL));
            }
            return;
        }

        textView.setTypeface(Typeface.defaultFromStyle(mLabelSelNeedBold && isSelectState ? Typeface.BOLD : Typeface.NORMAL));
    }

    private Typeface getEnglishTypeface(boolean isSelectState) {
        if (isSelectState) {
            if (null == mEnSelectedTypeface) {
                mEnSelectedTypeface = Typeface.createFromAsset(mContext.getAssets(), EN_SELECTED_FONT_PATH);
            }
            return mEnSelectedTypeface;
        }

        if (null == mEnUnselectedTypeface) {
            mEnUnselectedTypeface = Typeface.createFromAsset(mContext.getAssets(), EN_UNSELECTED_FONT_PATH);
        }
        return mEnUnselectedTypeface;
    }

    /**
     * Despite its name, this sets the message badge background, not text. If the resolved custom
     * color fails to parse, it retries with the value TabBadgeColor resolves for null.
     */
    private void setCustomTextColor(TabBarViewHolder holder, TabMenuBean.DataBean data) {
        String colorValue = TabBadgeColor.resolveMessageColor(data.customTextColor);
        try {
            holder.msgNumTv.setBackgroundColor(ColorUtils.string2Int(colorValue));
        } catch (Exception e) {
            e.printStackTrace();
            colorValue = TabBadgeColor.resolveMessageColor(null);
            holder.msgNumTv.setBackgroundColor(ColorUtils.string2Int(colorValue));
        }
    }

    private void setDotColor(TabBarViewHolder holder, TabMenuBean.DataBean data) {
        Drawable background = holder.redDotTv.getBackground();
        if (!(background instanceof GradientDrawable)) {
            return;
        }

        // mutate() gives this view its own drawable state, so recoloring does not spread to other
        // views built from the same background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) background.mutate();
        String colorValue;
        try {
            colorValue = TabBadgeColor.resolveDotColor(data.dotColor);
            gradientDrawable.setColor(ColorUtils.string2Int(colorValue));
        } catch (Exception e) {
            e.printStackTrace();
            colorValue = TabBadgeColor.resolveDotColor(null);
            gradientDrawable.setColor(ColorUtils.string2Int(colorValue));
        }
        holder.redDotTv.setBackground(gradientDrawable);
    }

    private void itemInteractionAnim(TabBarViewHolder tabBarViewHolder, TabMenuBean.DataBean dataBean) {
        if (EmptyUtil.isEmpty(dataBean)) return;

        // Status 3 plays the select crossfade and 2 the stick crossfade; 1 and any other value
        // leave the bound state as is.
        synchronized (dataBean) {
            switch (mItemChangeStatus) {
                // 选中
                case 3:
                    showSelectAnim(tabBarViewHolder, dataBean);
                    break;
                // 置顶
                case 2:
                    showStickAnim(tabBarViewHolder, dataBean);
                    break;
                default:
                    break;
            }
        }
    }

    private void showStickAnim(TabBarViewHolder tabBarViewHolder, TabMenuBean.DataBean dataBean) {
        LibTabBarManager.getInstance().showLog("ItemShowType.STICK>>>data.showTop = " + dataBean.isShowTop);
        // isShowTop makes this run at most once per state change. It is set before the animation
        // starts, so a rebind during the crossfade shows the final stick state instead of
        // restarting.
        if (dataBean.isShowTop) {
            LibTabBarManager.getInstance().showLog("ItemShowType.STICK>>>已显示置顶");
            return;
        }

        LibTabBarManager.getInstance().showLog("ItemShowType.STICK>>>执行动画");

        dataBean.isShowTop = true;
        // The title changes at once, while only the icons crossfade.
        tabBarViewHolder.itemNameTv.setText(dataBean.getTopTitle());

        ObjectAnimator disappearObjectAnimator = ObjectAnimator.ofFloat(tabBarViewHolder.defItemIv, "alpha", 1f, 0f);
        ObjectAnimator valueObjectAnimator = ObjectAnimator.ofFloat(tabBarViewHolder.stickItemIv, "alpha", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(mInterpolator);
        animatorSet.setDuration(mAnimDuration);
        animatorSet.playTogether(disappearObjectAnimator, valueObjectAnimator);
        animatorSet.start();
    }

    private void showSelectAnim(TabBarViewHolder tabBarViewHolder, TabMenuBean.DataBean dataBean) {
        LibTabBarManager.getInstance().showLog("ItemShowType.SELECTED>>>!data.showTop = " + !dataBean.isShowTop);
        // Mirror of showStickAnim: it only runs when the bean is in the top state, and it clears
        // the flag before animating back to the default icon.
        if (!dataBean.isShowTop) {
            LibTabBarManager.getInstance().showLog("ItemShowType.SELECTED>>>已显示选中");
            return;
        }
        LibTabBarManager.getInstance().showLog("ItemShowType.SELECTED>>>执行动画");

        dataBean.isShowTop = false;
        tabBarViewHolder.itemNameTv.setText(dataBean.getTitle());

        ObjectAnimator disappearObjectAnimator = ObjectAnimator.ofFloat(tabBarViewHolder.stickItemIv, "alpha", 1f, 0f);
        ObjectAnimator valueObjectAnimator = ObjectAnimator.ofFloat(tabBarViewHolder.defItemIv, "alpha", 0f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(mInterpolator);
        animatorSet.setDuration(mAnimDuration);
        animatorSet.playTogether(disappearObjectAnimator, valueObjectAnimator);
        animatorSet.start();
    }

    @Override
    public int getItemCount() {
        if (EmptyUtil.isEmpty(mList)) {
            return 0;
        }
        return mList.size();
    }

    /**
     * Stores without notifying or checking bounds, so call it before the data is shown or follow
     * it with a refresh.
     */
    public void setDefaultShowIndex(int index) {
        mIndex = index;
    }

    public void setRefreshRedDot(int pos) {
        TabMenuBean.DataBean dataBean = getData(pos);
        // A dot that is already shown is skipped to avoid a redundant rebind; out-of-range
        // positions give a null bean.
        if (null == dataBean || dataBean.isShowRed) {
            return;
        }
        dataBean.isShowRed = true;
        notifyItemChanged(pos);
    }

    /**
     * 角标切换
     */
    public void setRefreshMsgNum(int pos, String msgNum) {
        TabMenuBean.DataBean dataBean = getData(pos);
        // An empty msgNum is ignored, so the badge cannot be cleared with ""; storing "0" hides it
        // on the next bind.
        if (null == dataBean || EmptyUtil.isEmpty(msgNum)) {
            return;
        }
        dataBean.msgNum = msgNum;
        notifyItemChanged(pos);
    }

    public void resetIndex() {
        mIndex = 0;
    }

    /**
     * Example: mIndex 0 and setSelect(2) notify positions 0 and 2, so both restyle. Unlike a
     * click, this does not call the TabItemListener or reset mItemChangeStatus.
     */
    public void setSelect(int index) {
        if (index != mIndex) {
            int oldIndex = mIndex;
            mIndex = index;

            if (oldIndex >= 0 && oldIndex < getItemCount()) {
                this.notifyItemChanged(oldIndex);
            }

            if (mIndex >= 0 && mIndex < getItemCount()) {
                this.notifyItemChanged(mIndex);
            }
        }
    }

    public void clear() {
        // Clears the list object itself, so the caller's reference to it is emptied too.
        if (EmptyUtil.isNotEmpty(mList)) {
            mList.clear();
        }
        resetIndex();
        notifyDataSetChanged();
    }

    public int getSelect() {
        // Maps -1 to 0; other out-of-range values are returned unchanged.
        return mIndex != -1 ? mIndex : 0;
    }

    /**
     * The old list is cleared only when the new one is non-empty and not the same list; the
     * selection always goes back to 0.
     */
    public void setData(List<T> list) {
        if (EmptyUtil.isNotEmpty(list) && list != mList) {
            if (EmptyUtil.isNotEmpty(this.mList)) {
                mList.clear();
            }
        }
        resetIndex();
        mList = list;
        if (EmptyUtil.isNotEmpty(list)) {
            // Stored integer width per item, the same division used for the layout params in
            // onBindViewHolder.
            mItemW = ScreenUtils.getScreenWidth() / list.size();
        }
        notifyDataSetChanged();
    }

    public TabMenuBean.DataBean getData(int index) {
        // Only the upper bound is checked, so mList must be non-null; a negative index goes to
        // List.get unchecked.
        if (index >= mList.size()) {
            return null;
        }
        return mList.get(index);
    }

    public List<T> getData() {
        return mList;
    }

    /**
     * Looks up the child views by id once per holder, so binds do not repeat findViewById.
     */
    public static class TabBarViewHolder extends RecyclerView.ViewHolder {
        View itemVisView;
        ImageView defItemIv;
        ImageView stickItemIv;
        TextView itemNameTv;
        TextView redDotTv;
        BadgeTextView msgNumTv;

        TabBarViewHolder(View itemView) {
            super(itemView);
            itemVisView = itemView.findViewById(R.id.item_visible_view);
            defItemIv = itemView.findViewById(R.id.item_iv_default);
            stickItemIv = itemView.findViewById(R.id.item_iv_stick);
            itemNameTv = itemView.findViewById(R.id.item_tv_name);
            redDotTv = itemView.findViewById(R.id.item_tv_red_dot);
            msgNumTv = itemView.findViewById(R.id.item_tv_msg_num);
        }
    }
}
