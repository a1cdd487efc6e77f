/*
 * Shows one image component's pictures side by side in a horizontal RecyclerView with scrolling
 * turned off. setImageComponentBean rebuilds the item list. The layoutType "2", "3" or "4" chooses
 * both the base config and the exact item count the list must have. When the count matches, the
 * RecyclerView is sized to the component width minus padding and to the group height from
 * ImageComponentUtils, and the adapter gets the list and that height. performExposure passes the
 * page config to the adapter and reports every item, visible or not, in one exposure event.
 */
package com.dalverix.library.cms.component.image.image1n;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.R;
import com.dalverix.library.cms.bury.BuryInfo;
import com.dalverix.library.cms.component.image.ImageComponentUtils;
import com.dalverix.library.cms.model.ComponentBaseConfigBean;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.cms.model.info.ImageComponentInfo;
import com.dalverix.library.cms.utils.BuryUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class Image1nCL extends ConstraintLayout {

    private Context mContext;
    private View root;
    private RecyclerView rv;
    private LinearLayoutManager llm;//布局管理器
    private Image1nAdapter adapter;//adapter

    private ImageComponentBean imageComponentBean;//基础内容
    private String layoutType;

    private List<ImageComponentInfo> data = new ArrayList<>();
    private int componentW = 0;//组件的宽度

    public Image1nCL(Context context) {
        this(context, null);
    }

    public Image1nCL(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Image1nCL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        initView();
    }

    private void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout.lib_cms_image_rv_merge, this);
        // Inflating with this as parent returns this layout, so root is this view; it gets an id
        // if it has none because the RecyclerView is constrained to it.
        if (root.getId() == View.NO_ID) root.setId(View.generateViewId());
        rv = root.findViewById(R.id.rv);
        // The row cannot scroll horizontally, so all items must fit in the width that
        // Image1nAdapter splits.
        llm = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;//禁止滑动
            }
        };
        rv.setLayoutManager(llm);
        adapter = new Image1nAdapter(mContext);
        rv.setAdapter(adapter);
    }

    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        this.imageComponentBean = imageComponentBean;
        // Clearing first leaves getGroupHeight at 0 when the bean fails initData's checks; the
        // adapter keeps its old list in that case.
        data.clear();
        initData();
    }

    private void initData() {
        if (mContext == null || imageComponentBean == null || imageComponentBean.getLayoutType() == null || imageComponentBean.getDetails() == null) {
            return;
        }
        componentW = imageComponentBean.getComponentWidth();
        adapter.setImageComponentBean(imageComponentBean);
        layoutType = imageComponentBean.getLayoutType();
        // Any other layoutType leaves the expected count at 0 and the config null. A non-empty
        // list then fails the count check below and is cleared, while an empty details list passes
        // and sizes the row to zero height.
        int layoutTypeInt = 0;

        ComponentBaseConfigBean componentBaseConfigBean = null;
        if (layoutType.equals("2")) {
            layoutTypeInt = 2;
            componentBaseConfigBean = imageComponentBean.getComponentBaseConfig_2();
        } else if (layoutType.equals("3")) {
            layoutTypeInt = 3;
            componentBaseConfigBean = imageComponentBean.getComponentBaseConfig_3();
        } else if (layoutType.equals("4")) {
            layoutTypeInt = 4;
            componentBaseConfigBean = imageComponentBean.getComponentBaseConfig_4();
        }

        List<ImageComponentBean.DetailsBean> details = imageComponentBean.getDetails();
        for (int i = 0; i < details.size(); i++) {
            ImageComponentBean.DetailsBean detailsBean = details.get(i);
            // A null detail, or one without picture data, ends the list there. No earlier item is
            // marked last, and the count check below decides whether the shortened list is kept.
            if (detailsBean == null || detailsBean.getPicture_imgData() == null){
                break;
            }

            if(details.size() > 1){//如果只有一个是特殊情况左右都有间距
                if(i==0){//第一个左边距无间距
                    // These flags are written onto the bean's own ViewInfo objects and are not
                    // cleared by this method.
                    detailsBean.getPicture_imgData().setFirst(true);
                }
                if(i==details.size()-1){//最后一个右边距无间距
                    detailsBean.getPicture_imgData().setLast(true);
                }
            }

            ImageComponentInfo imageComponentInfo = new ImageComponentInfo();
            imageComponentInfo.setLayoutType(layoutType);
            imageComponentInfo.setComponentBaseConfigBean(componentBaseConfigBean);
            imageComponentInfo.setDetailsBean(detailsBean);
            imageComponentInfo.setComponentWidth(componentW);
            data.add(imageComponentInfo);
        }

        // The item count must equal the layout type, for example 3 entries for "3". Otherwise the
        // list keeps its previous layout and the items are dropped from data and the adapter.
        if (data == null || data.size() != layoutTypeInt) {
            if (data != null) {
                data.clear();
                adapter.setData(data);
            }
            return;
        }

        // Padding and spacing are only read once the count has matched; dp values become px, and
        // both stay 0 without a config.
        int componentPadding = 0;//内边距
        int componentSpace = 0;//间距
        if (componentBaseConfigBean != null) {
            componentPadding = SizeUtils.dp2px(
                    componentBaseConfigBean.getComponent()==null?0f:componentBaseConfigBean.getComponent().getPadding());
            componentSpace = SizeUtils.dp2px(
                    componentBaseConfigBean.getPicture()==null?0f:componentBaseConfigBean.getPicture().getSpace());
        }

        ConstraintLayout.LayoutParams lpConstraintH = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The same outer width that the adapter divides among items, e.g. 1080 - 2*30 = 1020 px.
        lpConstraintH.width = componentW - componentPadding * 2;//组件的宽度
        lpConstraintH.height = (int) Math.ceil(getGroupHeight());//排列组的高度
        //设置绑定关系
        lpConstraintH.startToStart = root.getId();
        lpConstraintH.endToEnd = root.getId();
        lpConstraintH.topToTop = root.getId();
        lpConstraintH.bottomToBottom = root.getId();
        //左右内边距 = 容器
        lpConstraintH.leftMargin = componentPadding;
        lpConstraintH.rightMargin = componentPadding;
        //允许设置长宽
        lpConstraintH.constrainedWidth = true;
        lpConstraintH.constrainedHeight = true;
        rv.setLayoutParams(lpConstraintH);

        adapter.setData(data);
        // The adapter gets the same height as the RecyclerView, so each item fills the row
        // vertically.
        adapter.setGroupH((int) Math.ceil(getGroupHeight()));

    }

    //获取当前排列组高度
    public int getGroupHeight() {
        // An empty list returns 0 without calling the utility.
        if (data == null || data.isEmpty()) {
            return 0;
        }

        return ImageComponentUtils.getImageComponentHeight(data,layoutType);
    }

    /**
     * 执行排列组的曝光；
     */
    public void performExposure(PageConfigBean pageConfigBean) {
        if (adapter != null) {
            // Only items bound after this call receive the new page config.
            adapter.setPageConfigBean(pageConfigBean);
        }
        buryExp();
    }

    /**
     * 曝光埋点
     */
    private void buryExp() {
        List<BuryInfo> buryInfoList = new ArrayList<>();
        // Every item is reported whatever its visibility, and items whose bury info is null are
        // left out. There is no try/catch here, so an exception from BuryUtils reaches the caller.
        for (int pos = 0; pos < data.size(); pos++) {
                //所有数据都进行埋点，不管在不在屏幕的可见高度
                    ImageComponentInfo imageComponentInfo = data.get(pos);
                    BuryInfo imageComponentBuryInfo = BuryUtils.getImageComponentBuryInfo(imageComponentBean, imageComponentInfo, pos);
                    if (imageComponentBuryInfo!=null){
                        buryInfoList.add(imageComponentBuryInfo);
                    }
        }

        if (Cms.business != null) {
            // The event name is the same one Image11CL uses, and the event is sent even when the
            // list is empty.
            Cms.business.buryExpComponent("access-picture-v2", buryInfoList);
        }
    }


    /**
     * Returns this layout itself.
     */
    public ConstraintLayout getConstraintLayout() {
        return this;
    }
}
