/*
 * Binds one material item's text to views found inside a parent layout; it is a helper, not a
 * View. initView must run before bindData, because bindData and the listeners use the views it
 * looks up. bindData puts the item's tag names in front of the content as bold clickable spans,
 * may add an icon at the start, then applies the expand or collapse state. The item from the
 * latest bindData is kept in mBean and read by the expand toggle and the copy long-press. Tag
 * clicks and copies post MessageEvents through EventBus.
 */
package com.bravolin.material.ui.view.cardview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.buriedpoint.bean.HeaderBusinessBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.ui.activity.GambitActivity;
import com.bravolin.material.ui.view.VerticalImageSpan;
import com.bravolin.material.utils.MaterialRouterParseUtil;
import com.bravolin.material.utils.Utils;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.toast.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * [文案] CardView
 */
public class ContentCardView {
    private static final String TAG = "ContentCardView";
    private ConstraintLayout mCommon_font_root;
    private TextView mContentTv;
    private View mGradual;
    private TextView mStateTv;
    private Context mContext;
    /**
     * Item from the latest bindData; the click listeners read it.
     */
    private MaterialBean mBean;


    public ContentCardView(Context context){
        this.mContext = context;
    }

    /**
     * Looks up the views and attaches the listeners once; later bindData calls reuse them.
     */
    public void initView(ViewGroup parent) {
        mCommon_font_root = parent.findViewById(R.id.common_font_root);
        mContentTv = parent.findViewById(R.id.tv_content);
        mGradual = parent.findViewById(R.id.view_gradual);
        mStateTv = parent.findViewById(R.id.tv_state);
        mStateTv.setOnClickListener(mStateListener);
        mContentTv.setOnLongClickListener(mContentListener);
    }

    /**
     * 绑定数据
     * */
    public void bindData(MaterialBean bean, boolean isList) {
        mBean = bean;
        // Only hides the root when the content is empty; the text is still built below.
        if (EmptyUtil.isEmpty(bean.getContentSpan().toString())) {
            mCommon_font_root.setVisibility(View.GONE);
        } else {
            mCommon_font_root.setVisibility(View.VISIBLE);
        }

        // 头部设置的话题
        if (EmptyUtil.isNotEmpty(bean.getTagVOS())) {
            List<MaterialBean.TagVOSBean> list = bean.getTagVOS();
            StringBuilder strTitle = new StringBuilder();
            try {
                    // Each tag name is followed by one space, e.g. tags "A" and "BC" give the
                    // prefix "A BC " before the content.
                    for (int i = 0; i < list.size(); i++) {
                        strTitle.append(bean.getTagVOS().get(i).getName() + " ");
                    }
                    SpannableString spanTitle = new SpannableString(strTitle.toString() + bean.getContentSpan());
                    int startPos = 0;
                    // Spans must line up with the prefix above. startPos skips each name plus its
                    // space, so with "A" and "BC" the spans cover 0–1 and 2–4, and the content
                    // starts at 5.
                    for (int i = 0; i < list.size(); i++) {
                        int currentI = i;
                        MaterialBean.TagVOSBean tagVO = bean.getTagVOS().get(currentI);
                        spanTitle.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setFakeBoldText(true);
                                ds.setColor(mContext.getResources().getColor(R.color.module_material_base_111111));
                                ds.setUnderlineText(false); //去除超链接的下划线
                            }

                            @Override
                            public void onClick(View widget) {
                                // Clicks on a tag with an id of 0 or below do nothing.
                                if (EmptyUtil.isNotEmpty(tagVO) && tagVO.getTagId() > 0) {
                                    String url = tagVO.getJumpUrl();
                                    final long gambitTagId = tagVO.getTagId();
                                    Activity gambitActivity = null;
                                    // The last opened tag id is kept in shared preferences. If the
                                    // same tag is clicked again, the open GambitActivity is looked
                                    // up and finished after the new page is routed, so the old one
                                    // is replaced; otherwise the new id is stored.
                                    if (SPFactory.createOtherSP().getLongValue("gambittagId") == gambitTagId) {
                                        //当前同一话题下，销毁当前话题页面并复原
                                        gambitActivity = UIStackHelper.getInstance().obtainActivityByClass(GambitActivity.class);
                                    } else {
                                        SPFactory.createOtherSP().saveLongValue("gambittagId", gambitTagId);
                                    }
                                    MaterialRouterParseUtil.parseJumpUrlToRouterUrl(url, "");

                                    if (gambitActivity != null) {
                                        gambitActivity.finish();
                                    }
                                    sendEventTopic(bean, gambitTagId);
                                }

                            }
                        }, startPos, startPos + tagVO.getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        startPos += tagVO.getName().length() + 1;
                    }
                    // Prevents the default colored highlight on the pressed span.
                    mContentTv.setHighlightColor(Color.TRANSPARENT);
                    mContentTv.setText(spanTitle);
                    // Needed for ClickableSpan to receive taps.
                    mContentTv.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception exception) {
                exception.printStackTrace();
                mContentTv.setText(bean.getContentSpan());
            }

        } else {
            mContentTv.setText(bean.getContentSpan());
        }
        // 根据关联类型在文本前加图标
        String associateExtraType = bean.getAssociateExtraType();
        // Only association types "1" and "2" get an icon; each picks its own drawable.
        if ("1".equals(associateExtraType) || "2".equals(associateExtraType)) {
            CharSequence strTitle = mContentTv.getText();
            // Two spaces are added: the first is replaced by the icon span, and the second
            // separates the icon from the text.
            CharSequence strTitle1 = TextUtils.concat("  ", strTitle);
            SpannableString addedPriceGoods = new SpannableString(strTitle1);
            Drawable iconDrawable;
            if ("1".equals(associateExtraType)) {
                iconDrawable = mContext.getResources().getDrawable(R.drawable.module_material_special_update);
            } else {
                iconDrawable = mContext.getResources().getDrawable(R.drawable.module_material_special_goods);
            }
            // The icon is drawn at 28×16 dp, whatever the drawable's own size.
            iconDrawable.setBounds(0, 0, DensityUtil.dipToPx(28), DensityUtil.dipToPx(16));
            ImageSpan span;
            // ImageSpan.ALIGN_CENTER exists only from API 29; older versions use the project's
            // VerticalImageSpan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                span = new ImageSpan(iconDrawable, ImageSpan.ALIGN_CENTER);
            } else {
                span = new VerticalImageSpan(iconDrawable);
            }
            addedPriceGoods.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mContentTv.setText(addedPriceGoods);

        }
        // Applied last, so the line limit acts on the final text.
        setContentShowState(bean);

    }

    /**
     * 发送话题链接点击事件
     * */
    private void sendEventTopic(MaterialBean bean, long id_code) {
        HeaderBusinessBean headerBusinessBean = new HeaderBusinessBean();
        headerBusinessBean.setSelectPosition(bean.getSelectPosition());
        headerBusinessBean.setMaterial_id(bean.getMaterialId());
        MessageEvent eventMessage = new MessageEvent();
        eventMessage.actionType = 9;
        eventMessage.apm = bean.getApm();
        eventMessage.idCode =  id_code;
        eventMessage.obj = headerBusinessBean;
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * 发送复制内容事件
     * */
    private void sendEventCopyContent(MaterialBean bean) {
        HeaderBusinessBean headerBusinessBean = new HeaderBusinessBean();
        headerBusinessBean.setSelectPosition(bean.getSelectPosition());
        headerBusinessBean.setMaterial_id(bean.getMaterialId());
        MessageEvent eventMessage = new MessageEvent();
        eventMessage.actionType = 12;
        eventMessage.obj = headerBusinessBean;
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * 切换展开和收起
     */
    private View.OnClickListener mStateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is stored on the bean, so binding the same bean again restores its state
            // through setContentShowState.
            if (mBean.isExpanded()) {
                mBean.setExpanded(false);
            } else {
                mBean.setExpanded(true);
            }
            setTextState(mBean.isExpanded());

        }
    };

    /**
     * 复制文案
     */
    private View.OnLongClickListener mContentListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            // The long press is always consumed, even when nothing is copied.
            if (EmptyUtil.isEmpty(mBean)) {
                return true;
            }
            // Copies only items with isShare == 1, and copies getContentIntro rather than the
            // displayed text with its tags.
            if (v.getId() == R.id.tv_content && mBean.getIsShare() == 1) {
                AbmLogger.w(TAG,"复制内容："+ mBean.getContentIntro()+"");
                Utils.clipboard(mContext, mBean.getContentIntro());
                // 复制文案埋点
                sendEventCopyContent(mBean);
                ToastUtils.show("文案已复制");

            }

            return true;
        }
    };

    private void setTextState(boolean isExpanded) {
        if (isExpanded) {
            mContentTv.setMaxLines(Integer.MAX_VALUE);
            mStateTv.setText("收起");
        } else {
            // The collapsed view shows at most 6 lines.
            mContentTv.setMaxLines(6);
            mStateTv.setText("查看全文");
        }
    }

    /**
     * 根据展示状态，动态修改Card显示
     */
    private void setContentShowState(MaterialBean item) {
        // When isShowCheckAll is false, the toggle is hidden and the full text is always shown,
        // whatever isExpanded says.
        if (item.isShowCheckAll()) {
            mStateTv.setVisibility(View.VISIBLE);
            setTextState(item.isExpanded());
        } else {
            mStateTv.setVisibility(View.GONE);
            mContentTv.setMaxLines(Integer.MAX_VALUE);
        }
    }
}
