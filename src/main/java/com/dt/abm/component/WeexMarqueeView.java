/*
 * Weex component that hosts a MarqueeView of scrolling text lines. setProperty maps font family
 * and style, color, size and background onto the view, and parses a JSON string array from "value"
 * into the lines to show. Starting the list is posted to the UI thread. The view reports taps and
 * line changes back through the listener methods, which fire "click" and "change" with the index.
 * Script can also feed lines with gainMessage, and destroy stops the flipping.
 */
package com.dt.abm.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dt.abm.model.MessageItemBean;
import com.dt.abm.utils.SDHandlerUtil;
import com.dt.abm.views.MarqueeView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.TypefaceUtil;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Component(lazyload = false)
public class WeexMarqueeView extends WXComponent<MarqueeView> implements MarqueeView.OnMarqueeViewListener {

    private static final String TAG = "WeexMarqueeView";

    /**
     * Last font family and style are kept so that setting either key rebuilds the typeface with
     * both.
     */
    private String mFontFamily;
    private int mFontStyle;
    private int mFontWeight;

    private WXSDKInstance mWXSDKInstance;
    /**
     * Last list of lines handed to the view.
     */
    private List<String> mDatas;
    /**
     * The same instance that initComponentHostView returns as the host view.
     */
    private MarqueeView mMarqueeView;

    public WeexMarqueeView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WeexMarqueeView(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
        mWXSDKInstance = instance;
    }

    @Override
    protected MarqueeView initComponentHostView(Context context) {

        // Built with the instance's context rather than the context passed in.
        mMarqueeView = new MarqueeView(mWXSDKInstance.getContext());
        // Registers this component so the view's click and change callbacks become Weex events.
        mMarqueeView.setOnMarqueeViewListener(this);
        return mMarqueeView;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Before the view exists, or when the key is empty, the base class handles the property
        // alone.
        if (mMarqueeView == null || TextUtils.isEmpty(key)) {
            return super.setProperty(key, param);
        }
        LogUtils.d(TAG, "key = " + key + ">>>param = " + param);
        switch (key) {
            // Deliberate fall-through: both keys rebuild the typeface from the two stored fields.
            case "fontStyle":
            case "fontFamily":
                if (key.equals("fontFamily")) {
                    mFontFamily = param.toString();
                } else if (key.equals("fontStyle")) {
                    try {
                        // A non-numeric style is printed and ignored; the old style is kept and
                        // the typeface is still rebuilt.
                        mFontStyle = Integer.parseInt(param.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.mMarqueeView.setTypeface(TypefaceUtil.getOrCreateTypeface(mFontFamily, mFontStyle));
                break;

            case "color":
                mMarqueeView.setTextColor(WXResourceUtils.getColor(param.toString()));
                break;
            case "value":
                if (EmptyUtil.isNotEmpty(param)) {
                    try {
                        // The param is read as a JSON array string, e.g. ["a","b"] gives two
                        // lines; an empty result leaves the current lines untouched.
                        List<String> datas = GsonUtil.arrayStrToList(param.toString(), String.class);
                        if (EmptyUtil.isNotEmpty(datas)) {
                            this.mDatas = datas;
                            SDHandlerUtil.runOnUiThread(() -> getHostView().startWithList(datas));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "fontSize":
                try {
                    // The size is treated as a unit on a 750-wide design, scaled to device pixels
                    // by screen width, then converted to sp for setTextSize.
                    int fontSize = WXViewUtils.getRealPxByWidth2(Integer.valueOf(param.toString()), 750);
                    mMarqueeView.setTextSize(DensityUtil.px2sp(fontSize));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "backgroundColor":
                mMarqueeView.setBgColor(WXResourceUtils.getColor(param.toString()));
                break;
            default:

                break;
        }
        // The base class sees every key, whether or not it was handled above.
        return super.setProperty(key, param);
    }

    @Override
    public void onItemClick(int position, TextView view) {
        Map<String, Object> params = new HashMap<>();
        params.put("index", position);
        fireEvent("click", params);
    }

    @Override
    public void onItemChange(int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("index", position);
        fireEvent("change", params);
    }

    /**
     * @param align left|center|right
     */
    @WXComponentProp(name = "gravity")
    public void gravity(String align) {
        if (getHostView() == null) {
            return;
        }
        // MarqueeView gravity values: 0 = left, 1 = center, 2 = right
        switch (align) {
            case "left":
                getHostView().setGravity(0);
                break;
            case "center":
                getHostView().setGravity(1);
                break;
            case "right":
                getHostView().setGravity(2);
                break;
        }
    }

    /**
     * Runs off the UI thread, so the view is only started through the posted task; the lines are
     * the message titles in list order.
     */
    @JSMethod(uiThread = false)
    public void gainMessage(List<MessageItemBean> messages) {
        List<String> datas = new ArrayList<>();
        for (MessageItemBean bean : messages) {
            datas.add(bean.getTitle());
        }
        mDatas = datas;
        // Lines from messages are always left-aligned, overriding any gravity prop.
        getHostView().setGravity(0);
        SDHandlerUtil.runOnUiThread(() -> getHostView().startWithList(datas));
    }

    @Override
    public void destroy() {
        // Stops the flipping and animation after the base class tears down.
        super.destroy();
        if (getHostView() != null) {
            getHostView().stopFlipping();
            getHostView().clearAnimation();
        }
    }

    /**
     * Has an empty body; "value" is applied in setProperty.
     */
    @WXComponentProp(name = "value")
    public void value(List<String> datas) {
    }
}
