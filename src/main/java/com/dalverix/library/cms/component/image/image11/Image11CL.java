/*
 * Shows one image component's pictures stacked vertically in a RecyclerView that cannot scroll, so
 * the whole group must be sized up front. setImageComponentBean clears and rebuilds the item list
 * from the bean's details and marks the first and last pictures for the margin rules. It then
 * sizes the RecyclerView to the component width minus padding and to the group height from
 * ImageComponentUtils before passing the list to Image11Adapter. performExposure passes the page
 * config to the adapter and sends one exposure event for the rows whose top edge is inside the
 * exposure area. The data list built here is also read by getGroupHeight and buryExp, and its
 * positions match adapter positions.
 */
package com.dalverix.library.cms.component.image.image11;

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
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class Image11CL extends ConstraintLayout {

    private Context mContext;
    private View root;
    private RecyclerView rv;
    private LinearLayoutManager llm;//布局管理器
    private Image11Adapter adapter;//adapter

    private ImageComponentBean imageComponentBean;//基础内容

    private String layoutType;
    /**
     * Left and right padding in px; initData only assigns it when a base config exists, so
     * otherwise the value from an earlier bean remains.
     */
    private int componentPadding = 0;//左右内边距

    /**
     * Rebuilt on every setImageComponentBean call; index i here is adapter position i, which
     * buryExp depends on.
     */
    private List<ImageComponentInfo> data = new ArrayList<>();
    private int componentW = 0;//组件的宽度

    public Image11CL(Context context) {
        this(context, null);
    }

    public Image11CL(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Image11CL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as parent and attaching returns this layout itself, so root is this
        // ConstraintLayout. It gets a generated id if it has none, because the RecyclerView's
        // constraints below refer to its id.
        root = LayoutInflater.from(mContext).inflate(R.layout.lib_cms_image_rv_merge, this);
        if (root.getId() == View.NO_ID) root.setId(View.generateViewId());
        rv = root.findViewById(R.id.rv);
        // Vertical scrolling is turned off, so every row must fit in the height set from
        // getGroupHeight.
        llm = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        rv.setLayoutManager(llm);
        adapter = new Image11Adapter(mContext);
        rv.setAdapter(adapter);
    }

    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        this.imageComponentBean = imageComponentBean;
        // Clearing first means a bean that fails initData's checks leaves data empty and
        // getGroupHeight returns 0, while the adapter keeps its old list because setData is not
        // reached.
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

        // This layout only uses the first base config of the bean.
        ComponentBaseConfigBean componentBaseConfigBean = imageComponentBean.getComponentBaseConfig_1();
        if (componentBaseConfigBean != null) {
            componentPadding = SizeUtils.dp2px(
                    componentBaseConfigBean.getComponent()==null?0f:componentBaseConfigBean.getComponent().getPadding());
        }
        List<ImageComponentBean.DetailsBean> details = imageComponentBean.getDetails();
        for (int i = 0; i < details.size(); i++) {
            ImageComponentBean.DetailsBean detailsBean = details.get(i);
            // A null detail, or one without picture data, ends the list at that point and marks
            // the previous row as last so its bottom gap is dropped. Example: with 4 details and
            // index 2 null, rows 0 and 1 are shown and row 1 is last. The previous detail always
            // has picture data, or the loop would have stopped earlier.
            if (detailsBean == null || detailsBean.getPicture_imgData() == null){
                if (i > 0) {//最后展示的一个下边距无间距
                    details.get(i - 1).getPicture_imgData().setLast(true);
                }
                break;
            }

            // The first row gets no top gap and the final detail no bottom gap; a single detail is
            // both. The flags are written onto the bean's own ViewInfo objects and are never
            // cleared here.
            if(details.size() > 0){
                if(i==0){//第一个上边距无间距
                    detailsBean.getPicture_imgData().setFirst(true);
                }
                if(i==details.size()-1){//最后一个下边距无间距
                    detailsBean.getPicture_imgData().setLast(true);
                }
            }

            ImageComponentInfo imageComponentInfo = new ImageComponentInfo();
            imageComponentInfo.setComponentBaseConfigBean(componentBaseConfigBean);
            imageComponentInfo.setDetailsBean(detailsBean);
            imageComponentInfo.setComponentWidth(componentW);
            data.add(imageComponentInfo);
        }

        // With no usable details the method returns before sizing or setData, so the adapter keeps
        // whatever list it had before.
        if (data == null || data.isEmpty()) {
            return;
        }
        int groupH = getGroupHeight();

        ConstraintLayout.LayoutParams lpConstraintH = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The RecyclerView matches the row width, and the margins below add the padding back:
        // componentW 1080 with 30 px padding gives width 1020 plus 30 on each side.
        lpConstraintH.width = componentW - componentPadding * 2;//组件的宽度
        lpConstraintH.height = groupH;//排列组的高度
        //设置绑定关系
        lpConstraintH.startToStart = root.getId();
        lpConstraintH.endToEnd = root.getId();
        lpConstraintH.topToTop = root.getId();
        lpConstraintH.bottomToBottom = root.getId();
        //左右内边距 同容器
        lpConstraintH.leftMargin = componentPadding;
        lpConstraintH.rightMargin = componentPadding;
        //允许设置长宽
        lpConstraintH.constrainedWidth = true;
        lpConstraintH.constrainedHeight = true;
        rv.setLayoutParams(lpConstraintH);

        // The list reaches the adapter only after the RecyclerView has its final size.
        adapter.setData(data);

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
            // Only rows bound after this call receive the new page config; rows already on screen
            // keep the one they were bound with.
            adapter.setPageConfigBean(pageConfigBean);
        }
        buryExp();
    }

    /**
     * 曝光埋点
     */
    private void buryExp() {
        try {
            List<BuryInfo> buryInfoList = new ArrayList<>();
            int[] location = new int[2];
            // With no attached children both positions are RecyclerView.NO_POSITION (-1), so the
            // loop runs once, finds no child and reports an empty list.
            int startPos = llm.findFirstVisibleItemPosition();//找到RecyclerView正在显示是第一项的Position
            int endPos = llm.findLastVisibleItemPosition();//找到RecyclerView结束显示的一项Position
            for (int pos = startPos; pos <= endPos; pos++) {
                // Child indexes count from the first attached view, so pos - startPos maps an
                // adapter position to its child; a missing child is skipped.
                View child = llm.getChildAt(pos - startPos);
                if (child == null) {
                    continue;
                }
                // location[1] is the child's top edge in screen coordinates, the only value the
                // area check uses.
                child.getLocationOnScreen(location);

                if (judgeViewInExposureArea(child, location[1])) {
                    //该view在可执行曝光的区域内
                    if (data == null || pos < 0 || pos >= data.size()) {
                        continue;
                    }
                    ImageComponentInfo imageComponentInfo = data.get(pos);
                    buryInfoList.add(BuryUtils.getImageComponentBuryInfo(imageComponentBean,imageComponentInfo, pos));
                }
            }

            if (Cms.business != null) {
                // The event is sent even when buryInfoList is empty, for example when no row
                // passes the area check.
                Cms.business.buryExpComponent("access-picture-v2", buryInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        /**
         * Judges by the top edge alone. A top at exactly 0 counts. A top above the screen counts
         * while less than half the height is hidden. A top below 0 counts while it sits above the
         * screen height minus half the view height. With h = 400 on a 2000 px screen, y = -150 and
         * y = 1700 pass, while y = -250 and y = 1850 fail.
         */
        private boolean judgeViewInExposureArea(View view, int viewY) {
            if (view == null) {
                return false;
            }

            int h = view.getHeight();//可执行曝光的面积，该view一半高度以上展示在屏幕内时，计为可执行曝光
            int yht = h / 2;

            if (viewY == 0) {
                return true;
            } else if (viewY < 0 && viewY > -yht) {
                return true;
            } else if (viewY > 0 && viewY < ScreenUtils.getScreenHeight() - yht) {
                return true;
            }

            return false;
        }



    /**
     * Returns this layout itself.
     */
    public ConstraintLayout getConstraintLayout() {
        return this;
    }
}
