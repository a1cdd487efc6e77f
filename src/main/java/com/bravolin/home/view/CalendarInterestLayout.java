/*
 * Compound view that inflates a banner layout and shows one of two rows for a venue's profit
 * point, or hides the whole block. initInterestState picks the visible row from the profit point's
 * type and its customer list. It tints that row with the theme color at fixed alpha and fills the
 * stacked avatars. setInterestBeforeStart and setInterestAfterStart apply the same type and list
 * rules to choose which tip label gets the before or after description. That keeps the text in the
 * row initInterestState made visible, as long as the same data is passed to both.
 */
package com.bravolin.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.home.R;
import com.bravolin.home.model.CalendarBannerListRes;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class CalendarInterestLayout extends FrameLayout {

    private FrameLayout rel_interest;// 是否可以处理这些需求相关的自定义customize或达成intent的布局
    private LinearLayout ll_customize;//达成customize
    private LinearLayout ll_client;//达成intent
    private EdgingFrameLayout fl_edging;//多个用户头像的叠加
    /**
     * Tip label inside the customize row.
     */
    private TextView tv_customizeTips;
    /**
     * Tip label inside the client row.
     */
    private TextView tv_clientTips;

    public CalendarInterestLayout(Context context) {
        this(context, null);
    }

    public CalendarInterestLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CalendarInterestLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself; every findViewById below depends on the IDs in this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.lib_home_banner_interest, this);
        rel_interest = findViewById(R.id.rel_interest);
        ll_customize = findViewById(R.id.ll_customize);
        ll_client = findViewById(R.id.ll_client);
        fl_edging = findViewById(R.id.fl_edging);
        tv_customizeTips = findViewById(R.id.tv_customizeTips);
        tv_clientTips = findViewById(R.id.tv_clientTips);
    }

    /**
     * 根据主题颜色跟相关类型给出需求满足对应的页面及状态
     */
    public void initInterestState(CalendarBannerListRes.BranchVenueList branchVenueList) {

        // Without a profit point the whole block is hidden.
        if (branchVenueList == null || branchVenueList.getProfitPoint() == null) {
            rel_interest.setVisibility(View.GONE);
            return;
        }
        rel_interest.setVisibility(View.VISIBLE);
        CalendarBannerListRes.ProfitPoint profitPointBean = branchVenueList.getProfitPoint();
        Integer type = profitPointBean.getType();

        // Type is a boxed Integer, so it is null-checked before the comparisons below unbox it.
        if (type == null) {
            rel_interest.setVisibility(View.GONE);
            return;
        }
        if (type == 1) {//类型为自选
            ll_customize.setVisibility(View.VISIBLE);
            ll_client.setVisibility(View.GONE);
            //根据返回的主题颜色以70%的透明度设置按钮的背景色
            setInterestCornerRad(branchVenueList.getThemeBackground(), ll_customize);
        } else if (type == 2) {//类型为客户
            // With no intended customers, type 2 falls back to the same customize row and styling
            // as type 1.
            if (EmptyUtil.isEmpty(profitPointBean.getIntentionCustomerList())) {//为空时
                ll_customize.setVisibility(View.VISIBLE);
                ll_client.setVisibility(View.GONE);
                //根据返回的主题颜色以70%的透明度设置按钮的背景色
                setInterestCornerRad(branchVenueList.getThemeBackground(), ll_customize);

            } else {//不为空时
                ll_customize.setVisibility(View.GONE);
                ll_client.setVisibility(View.VISIBLE);
                //根据返回的主题颜色以70%的透明度设置按钮的背景色
                setInterestCornerRad(branchVenueList.getThemeBackground(), ll_client);
                //显示客户头像
                showInterest(profitPointBean.getIntentionCustomerList());
            }
        } else {//无数字代表
            // Any type other than 1 or 2 hides the whole block.
            rel_interest.setVisibility(View.GONE);
        }

    }

    //设置背景圆角的颜色
    private void setInterestCornerRad(String themeBackground, View view) {
        // A null color or view leaves the current background unchanged.
        if (themeBackground == null || view == null) {
            return;
        }
        try {
            // Example: "#FF336699" (length 9) has chars 1 to 3 replaced, giving "#B3336699";
            // "#336699" (length 7) gets B3 inserted, giving the same result; a bare "#" is left as
            // is and fails to parse.
            StringBuilder themeBackgroundSb = new StringBuilder(themeBackground);
            // 把颜色的透明度设为B3
            if (themeBackgroundSb.length() > 7) {
                themeBackgroundSb.replace(1, 3, "B3");
            } else if (themeBackgroundSb.length() > 1) {
                themeBackgroundSb.insert(1, "B3");
            }

            // Four colors spread evenly left to right give three copies of the theme color and
            // then transparent, so the row is solid for two-thirds of its width and fades out over
            // the last third.
            int[] colors = new int[]{Color.parseColor(themeBackgroundSb.toString()), Color.parseColor(themeBackgroundSb.toString()),
                    Color.parseColor(themeBackgroundSb.toString()), Color.TRANSPARENT};

            GradientDrawable mGradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            //四个角的圆角半径，每个角两个值
            float[] cornerRadii = new float[]{DensityUtil.dipToPx(1), DensityUtil.dipToPx(1), DensityUtil.dipToPx(1), DensityUtil.dipToPx(1),
                    DensityUtil.dipToPx(1), DensityUtil.dipToPx(1), DensityUtil.dipToPx(1), DensityUtil.dipToPx(1),};
            mGradientDrawable.setCornerRadii(cornerRadii);
            view.setBackground(mGradientDrawable);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置多个用户头像的叠加
     */
    private void showInterest(List<CalendarBannerListRes.IntentionCustomer> intentionCustomerList) {
        // A null or empty list clears the avatars by passing null.
        if (EmptyUtil.isEmpty(intentionCustomerList)) {
            fl_edging.setHeaders(null);
            return;
        }
        //设置对应的叠加的头像
        ArrayList<String> headers = new ArrayList<>();
        for (CalendarBannerListRes.IntentionCustomer intentionCustomer : intentionCustomerList) {
            // Null entries are skipped, and a null head image is stored as an empty string, so
            // there is one entry per non-null customer.
            if (intentionCustomer != null) {
                headers.add(intentionCustomer.getHeadImage() == null ? "" : intentionCustomer.getHeadImage());
            }
        }
        fl_edging.setHeaders(headers);
    }

    /**
     * 开始前
     */
    public void setInterestBeforeStart(CalendarBannerListRes.BranchVenueList branchVenueList) {
        // Returns without change when the profit point, its type or its before description is
        // null; any type other than 1 or 2 also changes nothing.
        if (branchVenueList == null || branchVenueList.getProfitPoint() == null) {
            return;
        }

        CalendarBannerListRes.ProfitPoint profitPointBean = branchVenueList.getProfitPoint();
        Integer type = profitPointBean.getType();
        String beforeDesc = profitPointBean.getBeforeDesc();
        if (beforeDesc == null || type == null) {
            return;
        }
        if (type == 1) {//类型为自选
            // Writes only when the trimmed current text differs, so repeated calls with the same
            // description skip setText; a description with leading or trailing spaces never
            // matches and is set on each call.
            if (!tv_customizeTips.getText().toString().trim().equals(beforeDesc)) {
                tv_customizeTips.setText(beforeDesc);
            }
        } else if (type == 2) {//类型为客户
            // Uses the same emptiness rule as initInterestState, so the text goes to the row that
            // is currently visible.
            if (EmptyUtil.isEmpty(branchVenueList.getProfitPoint().getIntentionCustomerList())) {//为空时
                if (!tv_customizeTips.getText().toString().trim().equals(beforeDesc)) {
                    tv_customizeTips.setText(beforeDesc);
                }

            } else {//不为空时
                if (!tv_clientTips.getText().toString().trim().equals(beforeDesc)) {
                    tv_clientTips.setText(beforeDesc);
                }

            }
        }
    }

    /**
     * 开始后
     */
    public void setInterestAfterStart(CalendarBannerListRes.BranchVenueList branchVenueList) {
        // Mirrors setInterestBeforeStart with the after description and the same null checks and
        // row choice.
        if (branchVenueList == null || branchVenueList.getProfitPoint() == null) {
            return;
        }

        CalendarBannerListRes.ProfitPoint profitPointBean = branchVenueList.getProfitPoint();
        Integer type = profitPointBean.getType();
        String afterDesc = profitPointBean.getAfterDesc();
        if (afterDesc == null || type == null) {
            return;
        }
        if (type == 1) {//类型为自选
            // Same trimmed comparison as before the start, so an unchanged after description is
            // not rewritten.
            if (!tv_customizeTips.getText().toString().trim().equals(afterDesc)) {
                tv_customizeTips.setText(afterDesc);
            }
        } else if (type == 2) {//类型为客户
            if (EmptyUtil.isEmpty(branchVenueList.getProfitPoint().getIntentionCustomerList())) {//为空时
                if (!tv_customizeTips.getText().toString().trim().equals(afterDesc)) {
                    tv_customizeTips.setText(afterDesc);
                }

            } else {//不为空时
                if (!tv_clientTips.getText().toString().trim().equals(afterDesc)) {
                    tv_clientTips.setText(afterDesc);
                }

            }
        }
    }
}
