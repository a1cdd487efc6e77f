/*
 * Base widget view. The constructor builds a Gson whose Object adapter is swapped for
 * ZdyTypeAdapter, and a WidgetPresenter bound to this view. While attached, the view is registered
 * on the default EventBus. A sticky EventInfoBean delivered on the main thread goes to the
 * subclass's reportResourceBigData only once the view is at least half visible, and the sticky
 * event is then removed. Exposure reports keyed by mPageCode run on a static single-thread
 * executor. On detach, recycleData disposes the collected Rx subscriptions and destroys the
 * presenter before the view unregisters from EventBus.
 */
package com.bravolin.resources.resource.view.base;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bravolin.resources.entity.EventInfoBean;
import com.bravolin.resources.gson.ZdyTypeAdapter;
import com.bravolin.resources.log.ResourceLogGather;
import com.bravolin.resources.mvp.p.WidgetPresenter;
import com.bravolin.resources.mvp.v.WidgetView;
import com.bravolin.resources.resource.binddata.base.BaseBindData;
import com.bravolin.resources.resource.buriedpoint.BPointManager;
import com.bravolin.resources.resource.buriedpoint.ResourceBPointAgent;
import com.bravolin.resources.resource.buriedpoint.event.ResourcePageEvent;
import com.dalverix.library.framework.loading.LoadingDialog;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.toast.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.ObjectTypeAdapter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   :小部件的公共view基类
 */
public abstract class BaseResourceView extends FrameLayout implements WidgetView {

    protected String mResourceId;

    protected String mPageCode; //页面编码
    /**
     * Static, so every widget instance shares it, and exposure reports from all widgets run one at
     * a time in submission order.
     */
    private static final ExecutorService sReportExecutor = Executors.newSingleThreadExecutor();
    protected String mWidgetId; //小部件id

    /**
     * Stays empty until a subclass assigns it; subscribeResourceBigData ignores events while it is
     * empty.
     */
    protected String mWidgetType = ""; //小部件类型
    protected int mResourceNumb;
    protected BaseBindData mBaseBindData;

    protected boolean mIsBusinessWidget; //是否是业务部件

    private static final String TAG = "BaseResourceView";

    protected Context mContext;
    /**
     * Created by the first showLoading call that passes the page-finished check, then reused for
     * later calls.
     */
    private LoadingDialog mLoadingDialog;
    protected Gson mGson;
    /**
     * Created by the first bindDisposable call and set back to null by recycleData, so a later
     * bind starts a fresh container.
     */
    private CompositeDisposable mCompositeDisposable;
    protected WidgetPresenter mPresenter;

    public BaseResourceView(Context context) {
        this(context, null);
    }

    public BaseResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mGson = buildGson();
        // The presenter gets this view as its WidgetView; recycleData destroys it and nulls the
        // field.
        mPresenter = new WidgetPresenter(this);
    }

    /**
     * 通过反射把Gson默认的ObjectTypeAdapter替换为ZdyTypeAdapter
     */
    private Gson buildGson() {
        // Gson keeps its adapter factories in an unmodifiable list wrapper, so the code reaches
        // the backing list through reflection and replaces one entry in place.
        Gson gson = new GsonBuilder().create();
        try {
            Field factories = Gson.class.getDeclaredField("factories");
            factories.setAccessible(true);
            Object o = factories.get(gson);
            // The wrapper class is private, so it is found by name among the nested classes of
            // Collections rather than by a class literal.
            Class[] declaredClasses = Collections.class.getDeclaredClasses();
            for (Class c : declaredClasses) {
                if ("java.util.Collections$UnmodifiableList".equals(c.getName())) {
                    Field listField = c.getDeclaredField("list");
                    listField.setAccessible(true);
                    List<TypeAdapterFactory> list = (List<TypeAdapterFactory>) listField.get(o);
                    Field factoryField = ObjectTypeAdapter.class.getDeclaredField("FACTORY");
                    factoryField.setAccessible(true);
                    // If ObjectTypeAdapter.FACTORY is not in the list, indexOf returns -1 and set
                    // throws, and the catch below keeps the unchanged Gson.
                    int i = list.indexOf((TypeAdapterFactory) factoryField.get(null));
                    list.set(i, ZdyTypeAdapter.FACTORY);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ResourceLogGather.gsonBuildErr(e.getMessage());
        }
        return gson;
    }

    /**
     * desc   :上报事件
     */
    protected abstract void reportResourceBigData(EventInfoBean bean);

    /**
     * desc   :判断缺省（空布局或隐藏）的View是否可见
     * 判断条件：view是否显示，并且可见高度比例不低于1/2
     */
    protected boolean checkViewIsVisible(View view) {
        // A view that is not shown, including one with a hidden ancestor, never counts as visible.
        if (!view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        // getLocalVisibleRect returns false when no part of the view is on screen; otherwise rect
        // holds the visible part in the view's own coordinates.
        boolean localVisible = view.getLocalVisibleRect(rect);//rect当前view的可见高度
        if (!localVisible) {
            return false;
        }
        float viewHeight = view.getHeight();
        float visibleHeight = rect.bottom - rect.top;
        float proportion = visibleHeight / viewHeight;
        // Exactly half counts: a 200px view with 100px showing gives 0.5, which is not below 0.5,
        // so the result is true; with 99px showing it gives 0.495 and false.
        return !(proportion < 0.5f);
    }

    public BaseBindData getBaseBindData() {
        return mBaseBindData;
    }

    /**
     * desc   :曝光事件上报(统一的曝光格式:apms的新格式）
     *
     * @param resourceId 小部件资源位
     * @param eventDesc 描述
     */
    protected void reportResourcesExpBigData(String resourceId, String eventDesc, Object o) {
        // Uses 0 as the exposure source.
        reportResourcesExpBigData(resourceId, eventDesc, o, 0);
    }

    /**
     * desc   :曝光事件上报(统一的曝光格式:apms的新格式）
     *
     * @param resourceId 小部件资源位
     * @param eventDesc 描述
     * @param expSource 曝光来源
     */
    protected void reportResourcesExpBigData(String resourceId, String eventDesc, Object o, int expSource) {
        // Without a page code no page event can be looked up, so nothing is queued.
        if (EmptyUtil.isEmpty(mPageCode)) {
            return;
        }
        // The report is built and sent off the calling thread, on one shared single-thread executor.
        sReportExecutor.execute(() -> {
            // The page event is looked up on the executor thread; if none exists for the page, the
            // report is dropped without logging.
            ResourcePageEvent pageEvent = BPointManager.getPageEvent(mPageCode);
            if (pageEvent == null) {
                return;
            }
            String apms = BPointManager.generateApmsByExp(resourceId, eventDesc, o, expSource);
            // The generated apms string is sent as the single map entry under the key apms.
            Map<String, String> map = new HashMap<>(1);
            map.put("apms", apms);
            ResourceBPointAgent.onExpEvent(pageEvent, resourceId, map);
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids the error EventBus raises when a subscriber registers twice, for
        // example on a repeated attach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(TAG, "onDetachedFromWindow...");
        // Rx subscriptions are disposed and the presenter destroyed before unregistering, so a
        // detached view stops handling results and events.
        recycleData();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Because the subscription is sticky, an event posted before this view registers is delivered
     * on registration; MAIN runs the visibility check on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subscribeResourceBigData(EventInfoBean bean) {
        if (CommonUtil.pageIsFinished(mContext)) { //页面已关闭不执行曝光
            return;
        }
        if (bean == null) {
            return;
        }
        if (EmptyUtil.isEmpty(mWidgetType)) { //mWidgetType为空，表示未赋值，小部件未调用initview
            return;
        }
        boolean viewIsVisible = checkViewIsVisible(this);
        if (viewIsVisible) {  //View是隐藏或未超过1/2时不执行曝光
            // Once a view reports, the sticky bean is removed, so views registering later no
            // longer receive it; if this view is too hidden, the bean stays sticky for them.
            reportResourceBigData(bean);
            //删除订阅事件
            EventBus.getDefault().removeStickyEvent(bean);
        }
    }

    /**
     * 加载框
     */
    @Override
    public void showLoading() {
        // An empty message leaves any earlier dialog text in place, because showLoading(msg) sets
        // only non-empty text.
        showLoading("");
    }

    /**
     * 加载框
     */
    @Override
    public void showLoading(CharSequence msg) {
        if (CommonUtil.pageIsFinished(mContext)) { //页面已关闭不执行加载
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext);
        }
        if (!TextUtils.isEmpty(msg)) {
            mLoadingDialog.setMsg(msg);
        }
        // The check keeps repeated calls from showing the same dialog again.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hideLoading() {
        if (CommonUtil.pageIsFinished(mContext)) { //页面已关闭不执行加载
            return;
        }
        // Does nothing if showLoading never created the dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.cancel();
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void bindDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    /**
     * desc   :回收数据请求（在onDetachedFromWindow里面回收数据）
     */
    public void recycleData() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            // The field is nulled so that bindDisposable creates a new container, since a disposed
            // CompositeDisposable disposes anything added to it later.
            mCompositeDisposable = null;
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
            // The null check means a second recycleData call leaves the presenter alone.
            mPresenter = null;
        }
    }
}
