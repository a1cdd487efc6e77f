// Stand-in for the Weex SDK (com.taobao.weex, not served). One page: it has no JS engine, so a page's
// calls come in through callModuleMethod / createComponent / callComponentMethod (the bridge's entry
// points), run the app's registered @JSMethod / @WXComponentProp code, and the page hears back through
// the JSCallback it passed and through the events components fire (OnJSEventListener).
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXDiv;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXReflectionUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {

    private static final String TAG = "WXSDKInstance";
    /** the render option naming the page's bundle URL */
    public static final String BUNDLE_URL = "bundleUrl";
    private static final AtomicInteger sIds = new AtomicInteger();

    /** The page side: hears each event a component fires. */
    public interface OnJSEventListener {
        void onEvent(String ref, String type, Map<String, Object> data);
    }

    private final String mInstanceId = String.valueOf(sIds.incrementAndGet());
    private final Context mContext;
    private final Map<String, WXModule> mModules = new LinkedHashMap<>();
    private final Map<String, WXComponent> mComponents = new LinkedHashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener mRenderListener;
    private OnJSEventListener mJSEventListener;
    private WXDiv mRoot;
    private String mBundleUrl;
    private boolean mDestroyed;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    /** A relative URL a page asks for is resolved against the page's bundle URL. */
    public Uri rewriteUri(Uri uri, String type) {
        if (uri == null || !TextUtils.isEmpty(uri.getScheme()) || TextUtils.isEmpty(mBundleUrl)) {
            return uri;
        }
        Uri base = Uri.parse(mBundleUrl);
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (uri.getAuthority() != null) {
            return uri.buildUpon().scheme(base.getScheme()).build();
        }
        if (!path.startsWith("/")) {
            String basePath = base.getPath() == null ? "/" : base.getPath();
            path = basePath.substring(0, basePath.lastIndexOf('/') + 1) + path;
        }
        return base.buildUpon().path(path).encodedQuery(uri.getEncodedQuery())
                .encodedFragment(uri.getEncodedFragment()).build();
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setJSEventListener(OnJSEventListener listener) {
        mJSEventListener = listener;
    }

    /**
     * Shows the page: its root view goes to onViewCreated, then onRenderSuccess. The template (JS) is
     * not run: there is no JS engine; an empty one is reported through onException.
     */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData) {
        if (mDestroyed) {
            return;
        }
        Object bundleUrl = options == null ? null : options.get(BUNDLE_URL);
        mBundleUrl = bundleUrl != null ? bundleUrl.toString() : pageName;
        if (TextUtils.isEmpty(template)) {
            if (mRenderListener != null) {
                mRenderListener.onException(this, "wx_render_err_js_create_instance", "template is empty");
            }
            return;
        }
        WXDiv root = getRootComponent();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(this, root.getHostView());
            mRenderListener.onRenderSuccess(this, dm.widthPixels, dm.heightPixels);
        }
    }

    private WXDiv getRootComponent() {
        if (mRoot == null) {
            mRoot = new WXDiv(this, null, new BasicComponentData("_root", "div", null));
            mRoot.createView();
            mComponents.put(mRoot.getRef(), mRoot);
        }
        return mRoot;
    }

    /** A page calls a registered module's @JSMethod; returns what the method returns when it runs at once. */
    public Object callModuleMethod(String moduleName, String methodName, Object... args) {
        WXModule module = getModule(moduleName);
        if (module == null) {
            Log.e(TAG, "no module registered as " + moduleName);
            return null;
        }
        return callJSMethod(module, methodName, args);
    }

    /** A page creates a registered component under parentRef (null: the page root) and sets its attributes. */
    public WXComponent createComponent(String type, String ref, String parentRef, Map<String, Object> attrs) {
        Class<? extends WXComponent> cls = WXSDKEngine.getComponentClass(type);
        if (cls == null) {
            Log.e(TAG, "no component registered as " + type);
            return null;
        }
        WXComponent parentComponent = parentRef == null ? getRootComponent() : mComponents.get(parentRef);
        WXVContainer parent = parentComponent instanceof WXVContainer ? (WXVContainer) parentComponent : getRootComponent();
        BasicComponentData data = new BasicComponentData(ref, type, parent.getRef());
        WXComponent component;
        try {
            component = newComponent(cls, parent, data);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create component " + type, e);
        }
        component.createView();
        parent.addChild(component);
        mComponents.put(ref, component);
        component.updateProperties(attrs);
        return component;
    }

    private WXComponent newComponent(Class<? extends WXComponent> cls, WXVContainer parent, BasicComponentData data)
            throws Exception {
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == 3) {
                return (WXComponent) c.newInstance(this, parent, data);
            }
        }
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] p = c.getParameterTypes();
            if (p.length == 4 && p[2] == int.class) {
                return (WXComponent) c.newInstance(this, parent, 0, data);
            }
            if (p.length == 4 && p[2] == boolean.class) {
                return (WXComponent) c.newInstance(this, parent, false, data);
            }
        }
        throw new NoSuchMethodException(cls.getName() + " has no component constructor");
    }

    public WXComponent getComponent(String ref) {
        return ref == null ? null : mComponents.get(ref);
    }

    /** A page calls a component's @JSMethod. */
    public Object callComponentMethod(String ref, String methodName, Object... args) {
        WXComponent component = getComponent(ref);
        if (component == null) {
            Log.e(TAG, "no component " + ref);
            return null;
        }
        return callJSMethod(component, methodName, args);
    }

    private Object callJSMethod(Object target, String methodName, Object[] args) {
        Method method = WXReflectionUtils.findJSMethod(target.getClass(), methodName, args == null ? 0 : args.length);
        if (method == null) {
            Log.e(TAG, target.getClass().getName() + " has no @JSMethod " + methodName);
            return null;
        }
        boolean uiThread = method.getAnnotation(JSMethod.class).uiThread();
        if (uiThread && Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(() -> invoke(target, method, args));
            return null;
        }
        return invoke(target, method, args);
    }

    private Object invoke(Object target, Method method, Object[] args) {
        try {
            return WXReflectionUtils.invoke(target, method, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized WXModule getModule(String moduleName) {
        WXModule module = mModules.get(moduleName);
        if (module == null && !mDestroyed) {
            Class<? extends WXModule> cls = WXSDKEngine.getModuleClass(moduleName);
            if (cls == null) {
                return null;
            }
            try {
                module = cls.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create module " + moduleName, e);
            }
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        return module;
    }

    /** A component answers the page. */
    public void fireEvent(String elementRef, String type, Map<String, Object> data) {
        if (mJSEventListener != null && !mDestroyed) {
            mJSEventListener.onEvent(elementRef, type, data);
        }
    }

    public void onActivityCreate() {
        for (WXModule module : modules()) {
            module.onActivityCreate();
        }
    }

    public void onActivityResume() {
        for (WXModule module : modules()) {
            module.onActivityResume();
        }
    }

    /**
     * This stub leaves pause empty, so no module hears it; Weex's instance passes a pause on to
     * each of its modules.
     */
    public void onActivityPause() {
    }

    /**
     * This stub leaves stop empty, so no module hears it; Weex's instance passes a stop on to each
     * of its modules.
     */
    public void onActivityStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : modules()) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The page goes away: modules hear it (destroyable ones are destroyed), components are destroyed. */
    public void onActivityDestroy() {
        if (mDestroyed) {
            return;
        }
        for (WXModule module : modules()) {
            module.onActivityDestroy();
            if (module instanceof WXSDKEngine.DestroyableModule) {
                ((WXSDKEngine.DestroyableModule) module).destroy();
            }
        }
        if (mRoot != null) {
            mRoot.destroy();
        }
        synchronized (this) {
            mModules.clear();
        }
        mComponents.clear();
        mDestroyed = true;
    }

    private synchronized ArrayList<WXModule> modules() {
        return new ArrayList<>(mModules.values());
    }
}
