package com.dt.abm.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bravolin.base.bean.BaseInfoBean;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.RouterToUriUtils;
import com.bravolin.router.provider.IRouterProvider;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.page.ICommonPageProvider;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dt.abm.R;
import com.dt.abm.router.util.RouterUtil;
import com.dt.abm.ui.activity.MainActivity;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class RouterService implements IRouterProvider {

    /**
     * 全局的上下文
     */
    private Context context;
    /**
     * Overwritten on every navigation call. A null argument clears an earlier caller's callback,
     * and a fresh default is then built for that call, capturing its own jumpUrl and bundle.
     */
    private NavigationCallback callback;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void navigation(String jumpUrl) {
        navigation(jumpUrl, null);
    }

    @Override
    public void navigation(String jumpUrl, Bundle bundle) {
        navigation(jumpUrl, bundle, null);
    }

    @Override
    public void navigation(String jumpUrl, Bundle bundle, NavigationCallback callback) {
        this.callback = callback;

        // RouterToUriUtils统一页面跳转
        if (jumpUrl.startsWith("abm://router?")) {
            Uri uri = Uri.parse(jumpUrl);
            if (context != null) {
                RouterToUriUtils.getInstance().intentToUri(context, uri);
                return;
            }
        }

        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        String routerPath = jumpUrl;
        if (jumpUrl.contains(":/")) {
            String[] urlArr = jumpUrl.split(":/", 2);
            if (urlArr.length > 1 && !TextUtils.isEmpty(urlArr[1])) {
                routerPath = urlArr[1];
            } else {
                return;
            }
        }

        if(bundle==null){
            bundle= new Bundle();
        }

        // The query after the first "?" is parsed and merged into the bundle, so its values
        // override caller keys of the same name: "/goods/detail?id=5" routes to "/goods/detail"
        // with id "5".
        if(routerPath.contains("?")){
            StringBuilder sb = new StringBuilder(routerPath);
            int index = routerPath.indexOf("?");
            routerPath =  sb.substring(0,index);
            Bundle routerBundle = getBundle(sb.substring(index+1,sb.length()));
            bundle.putAll(routerBundle);
        }

        // The untouched jumpUrl is passed along for RouterUtil and the page providers.
        navigationRouter(jumpUrl, routerPath, bundle);
    }

    /***
     *  功能 导航router跳转
     */
    private void navigationRouter(String jumpUrl, String routerPath, Bundle bundle) {
        if (context == null) {
            return;
        }

        // A true result means RouterUtil has handled the jump itself.
        if (RouterUtil.parseJumpUrlToRouterUrl(jumpUrl, routerPath, bundle)) {
            return;
        }
        if(EmptyUtil.isNotEmpty(routerPath) && routerPath.contains("/material/productMaterial")){
            // The goodsId query value is forwarded as spuId to a full-screen goods-info intent
            // instead of an ARouter route.
            String spuId = bundle.getString("goodsId");
            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(context,"wap-abm://v3/goods-info?fullScreen=1&spuId="+spuId);
            return;
        }
        Postcard postcard = ARouter.getInstance().build(routerPath).with(bundle);
        // 去登陆页面修改跳转动画
        if (TextUtils.equals("/login/login", routerPath)) {
            postcard.withTransition(R.anim.module_framework_slide_in_from_bottom, 0);
        }

        // 对已经跳出的模块，做相应的处理
        if (callback == null) {
            // Built only when the caller passed none; its callbacks other than onFound do nothing.
            callback = new NavigationCallback() {
                /**
                 * Callback when find the destination.
                 *
                 * @param postcard meta
                 */
                @Override
                public void onFound(Postcard postcard) {
                    if (postcard != null) {
                        // For the study index, MainActivity is brought back or started, and a
                        // sticky event asks it to show the learning centre; because the event is
                        // sticky, it also reaches a subscriber that registers after the post.
                        if ("/study/index".equals(postcard.getPath().trim())) {
                            // 主页面存在则返回主页面，不存在则启动主页面
                            if (UIStackHelper.getInstance().containClass(MainActivity.class)) {
                                UIStackHelper.getInstance().backTo(MainActivity.class);
                            } else {
                                Intent intent = new Intent(context, MainActivity.class);
                                if (!(context instanceof Activity)) {
                                    // 非Activity上下文启动页面需要新任务栈
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                context.startActivity(intent);
                            }
                            EventBus.getDefault().postSticky(new BaseInfoBean(BaseInfoBean.BaseType.SHOW_LEARN_CENTER));
                        } else if ("/ACGIM/openCustomerService".equals(postcard.getPath().trim())) {
                            // The customer-service route opens IM with the merged bundle.
                            RouterHelper.getInstance().openIM(context, bundle);
                        } else if (postcard.getProvider() instanceof ICommonPageProvider) {
                            // a page provider's route opens its page through doJump
                            ((ICommonPageProvider) postcard.getProvider()).doJump(jumpUrl);
                        }
                    }

                }

                /**
                 * Callback when lost your way.
                 *
                 * @param postcard meta
                 */
                @Override
                public void onLost(Postcard postcard) {

                }

                /**
                 * Callback after navigation.
                 *
                 * @param postcard meta
                 */
                @Override
                public void onArrival(Postcard postcard) {

                }

                /**
                 * Callback on interrupt.
                 *
                 * @param postcard meta
                 */
                @Override
                public void onInterrupt(Postcard postcard) {

                }
            };
        }


        postcard.navigation(context, callback);
    }

    /**
     * Parses a query string into String extras. Each &-separated pair must split into exactly one
     * non-empty key and value: "a=1&b=&c=x=y" keeps only a, because "b=" splits into one part and
     * "c=x=y" into three. Values are URL-decoded after splitting, so an encoded %3D survives, and
     * a value that fails to decode is stored raw. A key containing "keyword" (case-sensitive) also
     * sets isFromRouter to true.
     */
    private Bundle getBundle(String str){
        Bundle mBundle = new Bundle();
        if (TextUtils.isEmpty(str)) {
            return mBundle;
        } else {
            String[] pairs = str.split("&");
            if (pairs != null) {
                for (String pair : pairs) {
                    if (TextUtils.isEmpty(pair)) {
                        continue;
                    }

                    String[] param = pair.split("=");
                    if (param == null || param.length != 2) {
                        continue;
                    }

                    if (TextUtils.isEmpty(param[0]) || TextUtils.isEmpty(param[1])) {
                        continue;
                    }

                    String key = param[0], value = param[1];
                    try {
                        String mDecValue = URLDecoder.decode(value, "UTF-8");
                        mBundle.putString(key, mDecValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mBundle.putString(key, value);
                    }

                    if (key.contains("keyword")) {
                        mBundle.putBoolean("isFromRouter", true);
                    }
                }
            }
        }
        return mBundle;
    }

}
