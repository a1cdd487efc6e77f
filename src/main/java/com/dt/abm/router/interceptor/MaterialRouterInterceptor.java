/*
 * Rewrites material routes before navigation, and lets every route continue. For any non-empty
 * path it first stores a "router" extra, an abm URL rebuilt from the path and the tagId, brandId
 * and brandType extras. Several material paths are then moved to the shared channel page with a
 * brandType derived from the original path plus marker flags. Composite material goes to a file
 * manager page chosen by tagId. Paths not listed keep their target.
 */
package com.dt.abm.router.interceptor;

import android.content.Context;
import android.os.Bundle;

import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dt.abm.router.util.RouterUtil;

/**
 * 物料路由拦截器
 */
public class MaterialRouterInterceptor implements IInterceptor {

    private static final String TAG = "GoodsRouterInterceptor";

    public static final String GROUP = "material";

    private Context mContext;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        String path = postcard.getPath().trim();
        if (EmptyUtil.isEmpty(path)) {
            callback.onContinue(postcard);
            return;
        }
        Bundle bundle = postcard.getExtras();
        StringBuilder routerStringBuilder = new StringBuilder();
        routerStringBuilder.append("abm:/");
        routerStringBuilder.append(path);
        routerStringBuilder.append("?");
        if(bundle.containsKey("tagId")){   //标签ID
            routerStringBuilder.append("tagId=");
            routerStringBuilder.append(bundle.getString("tagId"));
        }
        if(bundle.containsKey("brandId")){  //品牌ID
            routerStringBuilder.append("&brandId=");
            routerStringBuilder.append(bundle.getString("brandId"));
        }
        if(bundle.containsKey("brandType")){  //品牌角色
            routerStringBuilder.append("&brandType=");
            routerStringBuilder.append(bundle.getString("brandType"));
        }
        // The URL is built from the path as received, so it keeps the original path even when the
        // switch below changes the target.
        postcard.withString("router", routerStringBuilder.toString());

        switch (path){
            // These four paths share one channel page and are told apart only by the brandType
            // extra.
            case "/material/merchantsMaterial"://商家物料
            case "/material/giftBagSell"://礼包销售
            case "/material/wealWed":
            case "/material/newShopPublish"://新店发布
                //更换跳转路径并添加参数
                postcard.withString("brandType", RouterUtil.getBrandType(path));
                postcard.setPath("/material/channel/common");
                break;
            // Same target as above, with an extra "newPepNeed" flag set to "true".
            case "/material/newPepNeed"://新人申报
                //更换跳转路径并添加参数
                postcard.withString("newPepNeed", String.valueOf(true));
                postcard.withString("brandType", RouterUtil.getBrandType(path));
                postcard.setPath("/material/channel/common");
                break;
            case "/material/singleShopMaterial":  //单店物料
                //添加参数
                postcard.withString("brandType", RouterUtil.getBrandType(path));
                // The path is set to its current value, so only the brandType extra changes for
                // this route.
                postcard.setPath("/material/singleShopMaterial");
                break;
            // Same channel page, with an "isGroupInfo" flag set to "true".
            case "/material/groupInformation":
                //更换跳转路径并添加参数
                postcard.withString("isGroupInfo", String.valueOf(true));
                postcard.withString("brandType", RouterUtil.getBrandType(path));
                postcard.setPath("/material/channel/common");
                break;
            case "/material/compositeMaterial":  //综合物料
                // A missing tagId counts as "0". "0" opens the file manager root and adds the
                // default title only if the caller passed none, while any other id, e.g. "12",
                // opens the file list.
                String valueId = bundle.containsKey("tagId") ? bundle.getString("tagId") : "0";
                    if ("0".equals(valueId)) {
                        if (!bundle.containsKey("title")) {
                            postcard.withString("title", "综合物料");
                        }
                        postcard.setPath("/fileManager/fileManager");
                    } else {
                        postcard.setPath("/fileManager/fileList");
                    }
                break;
            case "/material/search":
                // The search path keeps its target and only gains the "isFromRouter" flag.
                postcard.withString("isFromRouter", String.valueOf(true));
                break;

        }
        //如果不需要任何处理，需要调用onContinue，否则导致不能正常跳转
        callback.onContinue(postcard);
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

}
