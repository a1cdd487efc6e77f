/*
 * Answers native requests from the X5 web view's JavaScript bridge. These requests close pages,
 * upload tracking and log events, open WeChat mini-programs, save images and show share dialogs.
 * The class keeps no fields: the current page comes from UIStackHelper's stack, usually through
 * currAct, which yields null for a finished activity. Most share entry points fill a
 * WeexShareDialogBean with a topic, tracking data from pkgBigDataBean, business data and poster
 * templates. parseDataAndShowTargetDlg then dispatches on the topic to showSingleTemplate or
 * showGoodsDialog, which turn the bean into an InParamConfig for ShareDialogFactory. When
 * isCutBridge is true, mini-program and save-image requests go back as JSON to the current JS
 * handler instead of the native path.
 */
package com.dt.abm.app.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.bravolin.base.bean.GoodShareMergeData;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.tools.AbmAliLogTools;
import com.bravolin.base.utils.MiniProgramTypeUtils;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.utils.FileShareUtil;
import com.bravolin.sharedialog.ShareDialogManager;
import com.bravolin.sharedialog.bean.CertificateShareDialogBean;
import com.bravolin.sharedialog.bean.CourseShareDialogBean;
import com.bravolin.sharedialog.bean.PictureShareBean;
import com.bravolin.sharedialog.bean.WeexShareDialogBean;
import com.bravolin.sharedialog.config.InParamConfig;
import com.bravolin.sharedialog.factory.ShareDialogFactory;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.filemanager.callback.IDownloadListener;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.sharewidget.bean.MiniProgramBean;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.sharewidget.bean.resp.ShortLinkBean;
import com.dalverix.library.sharewidget.mvp.m.ShareModel;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.x5webview.bean.cutbridge.CBMiniBean;
import com.dalverix.library.x5webview.bean.cutbridge.CBSaveImgBean;
import com.dalverix.library.x5webview.buriedpoint.WebViewClkEvent;
import com.dalverix.library.x5webview.buriedpoint.WebViewPageEvent;
import com.dalverix.library.x5webview.jshandler.JsHandleBean;
import com.dalverix.library.x5webview.jshandler.download.ImageDownloadUtil;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.share.bean.ShareConfig;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.dalverix.library.x5webview.x5.interfaces.OnNativeAbmListener;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.blankj.utilcode.util.IntentUtils;
import com.dt.abm.module.hybrid.WeChatAppleModule;
import com.dt.abm.weex.WXConfigManager;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONObject;

/**
 * X5 与 native 方法通信接口
 */
public class OnNativeListenerImpl implements OnNativeAbmListener {

    /**
     * 关闭当前页面，或根据参数关闭页面栈顶指定数量的页面
     * @param page 页面标识，例如：upgrade、register
     */
    @Override
    public void lsKillActivity(String page) {
        // currAct returns null when the top activity is already finishing. The guard stops here in
        // that case, so nothing is closed from a stale page.
        Activity currPage = currAct();
        if(CommonUtil.pageIsFinished(currPage)) return;
        // The count picks between two modes. Zero finishes only the current page; a positive count
        // pops that many entries off the activity stack. "upgrade" gives 2 + 4 = 6, "register"
        // gives 3 + 2 = 5, and any other page value stays at 0.
        int popActivityNum = 0;
        switch (page) {
            case "upgrade":
                //特殊页面：升级页
                popActivityNum = 2 + 4;
                break;
            case "register":
                //特殊页面：注册页
                popActivityNum = 3 + 2;
                break;
            default:
                //常规操作，关闭当前页面
                popActivityNum = 0;
                break;
        }

        if(popActivityNum == 0){
            currPage.finish();
        }else{
            //关闭栈顶指定数量的activity
            Stack<Activity> all = UIStackHelper.getInstance().getAll();
            if (all != null) {
                try{
                    if (all.size() > 0) {
                        // If the stack holds fewer entries than the count, Stack.pop throws
                        // EmptyStackException and the catch below ends the loop. For example,
                        // asking for 6 with 4 entries finishes those 4 and stops.
                        while (popActivityNum > 0) {
                            popActivityNum --;
                            Activity pop = all.pop();
                            if (pop != null) {
                                pop.finish();
                                pop.overridePendingTransition(0, 0);
                            }
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void uploadBigDataBuriedPoint(WebViewPageEvent pageEvent, WebViewClkEvent clkEvent, Map<String, String> params) {
        // clkEvent is dereferenced unconditionally and supplies the event id and name. A null
        // pageEvent only means the event is sent with a null PageBean alongside params.
        EventBean eventBean = new EventBean();
        eventBean.setEvent_id(clkEvent.id);
        eventBean.setEvent_name(clkEvent.name);
        PageBean pageBean = null;
        if (pageEvent != null) {
            pageBean = new PageBean();
            pageBean.setPage_id(pageEvent.id);
            pageBean.setPage_name(pageEvent.name);
        }
        EventSendAnalyze.getInstance().sendClkEventToOss(eventBean, pageBean, params);
    }

    @Override
    public void uploadOnCreateLog(String content) {
        AbmAliLogTools.sendLogToX5OnCreate(content);
    }

    @Override
    public void uploadExceptionLog(String errType, String logContent, String errorMsg) {
        AbmAliLogTools.sendLogToOnNativeException(errType, logContent, errorMsg);
    }

    /**
     * 获取微信 AppId
     * @return 微信 AppId
     */
    @Override
    public String getAppId() {
        return DataCenterManager.getInstance().getWeiXinAppId();
    }

    /**
     * 分享：小程序
     */
    @Override
    public void shareMiniProgram(Map<String, String> params){
        // The guards run in order: a live page, WeChat installed, then mini-program support. Each
        // failure returns, the last two after a toast, so the module is never reached without a
        // usable client.
        Activity currPage = currAct();
        if(currPage == null) return;
        if (!WXApiImpl.getInstance().isWXAppInstalled()) {
            ToastUtils.show("没有安装微信");
            return;
        }
        if (!WXApiImpl.getInstance().isSupportMiniProgram()) {
            ToastUtils.show("当前微信版本不支持打开");
            return;
        }
        try {
            WeChatAppleModule module = new WeChatAppleModule();
            // scene passes through String.valueOf and Double, so both "1" and "1.0" become the int
            // 1. A missing key yields the text "null", whose parse throws; the catch swallows it
            // and nothing is shared.
            int scene = Double.valueOf(String.valueOf(params.get("scene"))).intValue();
            Map<String, Object> shareMap = new HashMap<>();
            shareMap.put("scene", scene);
            shareMap.put("title", params.get("title"));
            shareMap.put("desc", params.get("desc"));
            // Scene 0 takes the image from "imgUrl". Any other scene, such as 1, takes it from
            // "saveImgUrl".
            shareMap.put("imageURL", params.get(scene == 0 ? "imgUrl" : "saveImgUrl"));
            shareMap.put("app_id", DataCenterManager.getInstance().getWeiXinAppId());
            shareMap.put("user_name", params.get("userName"));
            shareMap.put("path", params.get("url"));
            shareMap.put("mini_program_type", MiniProgramTypeUtils.getInstance().getMiniProgramType());

            // The map is serialized with Gson and reparsed into an org.json JSONObject, which is
            // the form WeChatAppleModule's share methods take.
            String json = new Gson().toJson(shareMap);
            JSONObject jsonObject = new JSONObject(json);
            // Only scene 0 goes to shareMini. Every other scene value goes to shareFriend.
            if (scene == 0) {//分享到微信好友
                module.shareMini(jsonObject);
            } else {//分享朋友圈
                module.shareFriend(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isCutBridge(String type) {
        // The result is true only when all three hold: the user tags from WXConfigManager are
        // non-empty, they contain the substring "cutBridge", and a current JS handler exists. That
        // handler check is what lets callers use getCurrentJsHandler() right after a true result.
        boolean isCutBridge = false;
        String cutBridge = WXConfigManager.getInstance().getUserTags();
        if(EmptyUtil.isNotEmpty(cutBridge)) {
            isCutBridge = cutBridge.contains("cutBridge") && X5WebViewManager.getInstance().getCurrentJsHandler() != null;
            // The log is sent only when cut-bridge is active and type is non-empty. So each
            // caller's tag, for example "saveImage", is recorded once per redirected call.
            if(isCutBridge && EmptyUtil.isNotEmpty(type)) {
                AbmAliLogTools.sendLogToCutBridge(type);
            }
        }
        return isCutBridge;
    }

    /**
     * 跳转：小程序[插件]
     * @param path 携带参数（小程序页面路径，可在 path 中携带页面参数）
     */
    @Override
    public void openPluginPrivate(String path){
        Activity currPage = currAct();
        if(currPage == null) return;

        // With cut-bridge on, the request goes back to the page's JS handler as the JSON of a
        // CBMiniBean holding the app id, mini-program id and path. The native WeChat jump below is
        // then skipped.
        boolean isCutBridge = isCutBridge("openPluginPrivate");
        if(isCutBridge) {
            JsHandleBean jsHandleBean = new JsHandleBean();
            CBMiniBean cb = new CBMiniBean(DataCenterManager.getInstance().getWeiXinAppId(), "YOUR_VTN_MINI_PROGRAM_ID");
            cb.setPath(path);
            String free = new Gson().toJson(cb);
            jsHandleBean.setParams(free);
            X5WebViewManager.getInstance().getCurrentJsHandler().openMiniPrograms(jsHandleBean);
            return;
        }

        // Only the native path checks that WeChat is installed; the cut-bridge path above returns
        // before this point.
        if (!WXApiImpl.getInstance().isWXAppInstalled()) {
            ToastUtils.show("请先安装微信！");
            return;
        }

        // jumpLive uses the same fixed mini-program id as the cut-bridge branch, the caller's path
        // and the current activity as context.
        WXManager.getInstance().jumpLive(currPage, DataCenterManager.getInstance().getWeiXinAppId(), "YOUR_VTN_MINI_PROGRAM_ID", path);

    }

    /**
     * 跳转微信小程序
     * @param type 跳转小程序的类型，2 为 vtn，其余为 abm
     * @param path 微信小程序路径
     */
    @Override
    public void openMiniProgram(int type , String path){
        Activity currPage = currAct();
        if(currPage == null) return;
        // The abm id and log suffix are the defaults. Only type 2 switches both to vtn, so any
        // other int, such as 0, 1 or 3, opens abm.
        String app_id = DataCenterManager.getInstance().getWeiXinAppId();
        String userName = "YOUR_ABM_MINI_PROGRAM_ID";
        String sumbit = "abm";
        if (type == 2){
            sumbit = "vtn";
            userName = "YOUR_VTN_MINI_PROGRAM_ID";
        }

        // The tag passed to the cut-bridge log becomes "openMiniProgram=>abm" or
        // "openMiniProgram=>vtn", depending on the type chosen above.
        boolean isCutBridge = isCutBridge("openMiniProgram=>".concat(sumbit));
        if(isCutBridge) {
            JsHandleBean jsHandleBean = new JsHandleBean();
            CBMiniBean cb = new CBMiniBean(app_id, userName);
            cb.setPath(path);
            String free = new Gson().toJson(cb);
            jsHandleBean.setParams(free);
            X5WebViewManager.getInstance().getCurrentJsHandler().openMiniPrograms(jsHandleBean);
            return;
        }

        // Without cut-bridge the jump goes straight through WXManager, with the id chosen above.
        WXManager.getInstance().jumpMiniProgram(currPage, app_id, userName, path);
    }

    /**
     * 唤起排行榜海报分享弹框
     * @param map  自定义map
     */
    @Override
    public void openAbmRankPoster(Map<String,String> map){
        Activity currPage = currAct();
        // Builds a single-template dialog bean with one poster template whose topic is
        // "share_poster_template_ranking". showSingleTemplate later copies the ranking fields of
        // that template into a PictureShareBean.
        if(currPage == null || map == null) return;
        try {
            WeexShareDialogBean weexShareDialogBean = new WeexShareDialogBean();
            WeexShareDialogBean.ExtraDataBean extraDataBean = new WeexShareDialogBean.ExtraDataBean();
            WeexShareDialogBean.ExtraDataBean.PosterTemplateBean posterTemplateBean = new WeexShareDialogBean.ExtraDataBean.PosterTemplateBean();
            WeexShareDialogBean.ExtraDataBean.BusinessData businessData = new WeexShareDialogBean.ExtraDataBean.BusinessData();
            weexShareDialogBean.setTopic("share_template_single");
            posterTemplateBean.setTopic("share_poster_template_ranking");

            WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData postBusinessData = new WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData();
            postBusinessData.setBackGroundImg(map.get("bgImage"));
            postBusinessData.setHeadImage(map.get("avatar"));
            postBusinessData.setNickname(map.get("nickName"));
            // rankNo goes through String.valueOf, so a missing key becomes the text "null" rather
            // than null.
            postBusinessData.setRankNo(String.valueOf(map.get("rankNo")));
            postBusinessData.setRankValue(map.get("rankValue"));
            postBusinessData.setTeamName(map.get("teamName"));
            postBusinessData.setAwardName(map.get("awardName"));
            postBusinessData.setIndexTitle(map.get("indexTitle"));
            postBusinessData.setCreateTime(map.get("createTime"));

            posterTemplateBean.setBusinessData(postBusinessData);
            List<WeexShareDialogBean.ExtraDataBean.PosterTemplateBean> template = new ArrayList<>();
            template.add(posterTemplateBean);
            extraDataBean.setPosterTemplateList(template);

            // Tracking is typed as body text ("正文") with an empty apm, id and title. The
            // background image URL doubles as the share content URL.
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigDataBean = pkgBigDataBean(false,"",
                    "",postBusinessData.getBackGroundImg(),"");

            extraDataBean.setBigData(bigDataBean);
            extraDataBean.setBusinessData(businessData);
            weexShareDialogBean.setExtraData(extraDataBean);
            // No mini-program bean or short link is passed. The "share_template_single" topic set
            // above routes this bean to showSingleTemplate.
            parseDataAndShowTargetDlg(weexShareDialogBean, null, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 更新本地用户等级信息，并打开指定专题页
     * @param map  自定义map
     */
    @Override
    public void openLevelPopWindow(Map<String, String> map) {
        Activity currPage = currAct();
        // levelId must be present. It is parsed through Double, so "5" and "5.0" both give 5.
        if(currPage == null || map == null || !map.containsKey("levelId")) return;

        Integer levelId = Double.valueOf(String.valueOf(map.get("levelId"))).intValue();
        // Only ids 1 and 5 get their own names, "注册用户" and "达人". Every other id keeps the default
        // "推广者".
        String levelName = "推广者";
        switch (levelId){
            case 1:
                levelName = "注册用户";
                break;
            case 5:
                levelName = "达人";
                break;
        }

        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        // The stored user is rewritten only when one exists with a positive idCode. The level id
        // is applied only when it is positive, so levelId 0 keeps the old level but still stores
        // the default name.
        if (EmptyUtil.isNotEmpty(userInfoBean) && userInfoBean.getIdCode() > 0) {
            if (EmptyUtil.isNotEmpty(levelId) && levelId > 0)
                userInfoBean.setBrandProviderLevel(levelId);
            if (EmptyUtil.isNotEmpty(levelName))
                userInfoBean.setLevel_name(levelName);
            SPFactory.createUserSP().setCurrentUser(userInfoBean);
        }
        String courseEntrance = "https://wap.mall.example/v2/special?specialId=ABM_8353";
        // The special page opens through the router's multiple-intent provider even when no user
        // was updated.
        CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class)
                .executeIntent(currPage, courseEntrance);
    }
    
    
    @Override
    public void choiceCountry(Map<String, String> checkedCountry, boolean lastPage) {
        LogUtils.d("选择国家", "发送全局消息");
        Activity currPage = currAct();
        try{
            if(currPage != null){
                Map<String, Object> shareMap = new HashMap<>();
                shareMap.put("checkedCountry", checkedCountry);
                // When lastPage is true, the top two stack entries are finished without animation;
                // otherwise only the current page closes. A stack with a single entry makes the
                // second pop throw, and the outer catch absorbs it.
                if(lastPage){
                    //关闭栈顶的2个activity
                    Stack<Activity> all = UIStackHelper.getInstance().getAll();
                    if (all != null && all.size() > 0){
                        int popActivityNum = 2;
                        while (popActivityNum > 0) {
                            popActivityNum --;
                            Activity pop = all.pop();
                            if (pop != null) {
                                pop.finish();
                                pop.overridePendingTransition(0, 0);
                            }
                        }
                    }
                }else{
                    currPage.finish();
                    currPage.overridePendingTransition(0, 0);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void searchRgtClk(){
        Activity currPage = currAct();
        // Two things are required, a live page and a stored current user; without a user the
        // search page never opens.
        if(currPage == null) return;
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        if(userInfoBean == null){
            return;
        }
        String courseEntrance = "https://wap.mall.example/new-area-country/new-area-search/";
        // Opens the search page in X5Activity with a fixed title.
        X5Activity.executeStartActivity(courseEntrance, currPage, "搜索国家和地区");
    }

    @Override
    public void shareRgtClk(ShareConfig shareConfig) {
        WeexShareDialogBean weexShareDialogBean = new WeexShareDialogBean();
        WeexShareDialogBean.ExtraDataBean extraDataBean = new WeexShareDialogBean.ExtraDataBean();
        WeexShareDialogBean.ExtraDataBean.PosterTemplateBean posterTemplateBean = new WeexShareDialogBean.ExtraDataBean.PosterTemplateBean();
        WeexShareDialogBean.ExtraDataBean.BusinessData businessData = new WeexShareDialogBean.ExtraDataBean.BusinessData();

        // Only SPECIAL, ARTICLE and LIVE get a poster template. For other types no topic or
        // template is set, so no dialog opens.
        switch (shareConfig.getShareType()){
            case SPECIAL:
            case ARTICLE:
            case LIVE:
                weexShareDialogBean.setTopic("share_template_single");
                posterTemplateBean.setTopic("share_poster_template_special");
                WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData postBusinessData = new WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData();

                postBusinessData.setTitle(shareConfig.getTitle());
                postBusinessData.setDesc(shareConfig.getDesc());
                postBusinessData.setImageUrl(shareConfig.getSaveImgUrl());
                postBusinessData.setInviteQrCodeUrl(shareConfig.getQrCodeUrl());
                posterTemplateBean.setBusinessData(postBusinessData);
                List<WeexShareDialogBean.ExtraDataBean.PosterTemplateBean> template = new ArrayList<>();
                template.add(posterTemplateBean);
                extraDataBean.setPosterTemplateList(template);
                break;
        }
        // Business data is filled for every share type, but it only reaches a dialog when the
        // switch above set a topic.
        businessData.setAppId(DataCenterManager.getInstance().getWeiXinAppId());
        businessData.setMiniProgramType(MiniProgramTypeUtils.getInstance().getMiniProgramType());
        businessData.setMiniProgramPath(shareConfig.getUrl());
        businessData.setMiniProgramUsername(shareConfig.getUserName());

        // isTopRight = true makes the tracking type "右上角". showSingleTemplate turns that back into
        // isRightTop = true; the content URL and title come from shareConfig.
        WeexShareDialogBean.ExtraDataBean.BigDataBean bigDataBean =pkgBigDataBean(true, shareConfig.getApm(),shareConfig.getShareUniqueId(),shareConfig.getUrl(),shareConfig.getTitle());
        extraDataBean.setBigData(bigDataBean);
        extraDataBean.setBusinessData(businessData);

        // The mini-program preview uses an empty web URL and mini-program type 0, together with
        // the thumbnail imgUrl, title and desc.
        MiniProgramBean miniProgramBean = new MiniProgramBean(DataCenterManager.getInstance().getWeiXinAppId(), shareConfig.getUrl(), shareConfig.getUserName(), "", 0, shareConfig.getImgUrl(), shareConfig.getTitle(), shareConfig.getDesc());
        weexShareDialogBean.setExtraData(extraDataBean);
        // The topic stays null unless the switch matched. This check keeps unmatched types away
        // from the topic switch in parseDataAndShowTargetDlg.
        if (weexShareDialogBean.getTopic() != null) {
            parseDataAndShowTargetDlg(weexShareDialogBean, miniProgramBean, null);
        }
    }

    @Override
    public void shareFail(String message) {
        // Every failure shows the same fixed toast; the message argument is not displayed.
        ToastUtils.show("分享请求失败");

    }

    /**
     * 分享
     * @param shareConfig 自定义参数
     * @param map  自定义map
     */
    @Override
    public void share(Map<String, String> map, ShareConfig shareConfig) {
        // Proceeds only when three things hold: a live page, a map whose "type" is exactly
        // "share", and a stored current user.
        Activity currPage = currAct();
        if(currPage == null) return;
        if (EmptyUtil.isEmpty(map) || !map.containsKey("type") || !"share".equals(map.get("type"))) {
            return;
        }
        UserInfoBean currentUser = SPFactory.createUserSP().getCurrentUser();
        if (EmptyUtil.isEmpty(currentUser)) return;

        WeexShareDialogBean dialogBean = new WeexShareDialogBean();
        WeexShareDialogBean.ExtraDataBean extraDataBean = new WeexShareDialogBean.ExtraDataBean();
        WeexShareDialogBean.ExtraDataBean.PosterTemplateBean posterTemplateBean = new WeexShareDialogBean.ExtraDataBean.PosterTemplateBean();
        WeexShareDialogBean.ExtraDataBean.BusinessData businessData = new WeexShareDialogBean.ExtraDataBean.BusinessData();
        WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData postBusinessData = new WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData();
        try {
            String shareType = map.get("shareType");
            String shareTitle = map.get("title");
            // A missing shareType throws here inside the try, so nothing is shown. The outer
            // switch trims the value, and the inner path switch below matches the trimmed
            // value too.
            switch (shareType.trim()) {
                case "special":
                case "article":
                case "good":
                case "other":
                    dialogBean.setTopic("share_template_single");
                    posterTemplateBean.setTopic("share_poster_template_special");
                    postBusinessData.setTitle(shareTitle);
                    postBusinessData.setDesc(map.get("shareDesc"));
                    postBusinessData.setImageUrl(map.get("sharePoster"));
                    postBusinessData.setInviteQrCodeUrl(shareConfig.getQrCodeUrl());


                    StringBuilder sbPath = new StringBuilder();
                    switch (shareType.trim()) {
                        case "special":
                            // Path examples with id "42": "special" gives
                            // "packageSpecial/pages/special/index?id=42&tab=0". "good" gives
                            // "packageGoods/pages/goods/detail?id=42&t=0&s=4".
                            sbPath.append("packageSpecial/pages/special/index?id=")
                                    .append(map.get("id")).append("&tab=0");
                            break;
                        case "article":
                            sbPath.append("packageSpecial/pages/article/index?articleId=")
                                    .append(map.get("id"));
                            break;
                        case "good":
                            sbPath.append("packageGoods/pages/goods/detail?id=")
                                    .append(map.get("id")).append("&t=0&s=4");
                            break;
                        case "other":
                            // For "other", the url loses one leading slash, and every "AND"
                            // becomes "&" only when a "?" is present. "/pages/a?x=1ANDy=2" becomes
                            // "pages/a?x=1&y=2", then gets "&code=" appended. "pages/a" has no
                            // query, so it gets "?code=" instead.
                            String whole = map.get("url");
                            if (whole.indexOf("/") == 0) {
                                whole = whole.substring(whole.indexOf("/") + 1);
                            }
                            whole = whole.indexOf("?") > -1 ? whole.replace("AND", "&") : whole;
                            sbPath.append(whole);
                            break;
                    }
                    // 设置code和k参数
                    sbPath.append(sbPath.indexOf("?") > -1 ? "&code=" : "?code=").append(currentUser.getIdCode())
                            .append("&k=").append(shareConfig.getShareUniqueId());
                    // The finished path, code and k included, is stored on the business data.
                    // Tracking and the mini-program preview below both read it back from there.
                    businessData.setMiniProgramPath(sbPath.toString());

                    posterTemplateBean.setBusinessData(postBusinessData);
                    List<WeexShareDialogBean.ExtraDataBean.PosterTemplateBean> template = new ArrayList<>();
                    template.add(posterTemplateBean);
                    extraDataBean.setPosterTemplateList(template);
                    break;
                default:

                    break;
            }
            // The type and username are set after the switch, so they apply whatever shareType
            // was.
            businessData.setMiniProgramType(MiniProgramTypeUtils.getInstance().getMiniProgramType());
            businessData.setMiniProgramUsername(shareConfig.getUserName());

            // Tracking is typed "正文". Its content URL is the mini-program path built above, for
            // example "...detail?id=42&t=0&s=4&code=…&k=…".
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigDataBean = pkgBigDataBean(false, shareConfig.getApm(),shareConfig.getShareUniqueId(),businessData.getMiniProgramPath(),shareConfig.getTitle());
            extraDataBean.setBigData(bigDataBean);
            extraDataBean.setBusinessData(businessData);

            dialogBean.setExtraData(extraDataBean);
            // The preview takes userName and shareImg from the map, not from shareConfig. Its
            // title and desc are copied from the poster data.
            MiniProgramBean miniProgramBean = new MiniProgramBean(DataCenterManager.getInstance().getWeiXinAppId(), businessData.getMiniProgramPath(), map.get("userName"), "", 0, map.get("shareImg"), postBusinessData.getTitle(), postBusinessData.getDesc());

            // The trimmed type is passed on so that the exact "special" comparison in
            // appendShotLinkParams can match.
            appendShotLinkParams(dialogBean, businessData, shareType.trim(), miniProgramBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For "special", the mini-program path goes to ShareModel on the io scheduler and the result
     * is handled on the main thread. The dialog therefore opens asynchronously after share() has
     * returned. On failure it still opens, just with a null short link, and other types show
     * immediately.
     */
    private void appendShotLinkParams(WeexShareDialogBean dialogBean, WeexShareDialogBean.ExtraDataBean.BusinessData businessData,
                                      String shareType, MiniProgramBean miniProgramBean) {
        if ("special".equals(shareType)) {
            new ShareModel().generateShortLink(businessData.getMiniProgramPath())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber(new INetCallBack<ShortLinkBean>() {
                        @Override
                        public void onSuccess(ShortLinkBean bean) {
                            parseDataAndShowTargetDlg(dialogBean, miniProgramBean, bean.getData().getWeChatMiniShortLink());
                        }

                        @Override
                        public void onFailed(String errorMsg, ShortLinkBean bean) {
                            parseDataAndShowTargetDlg(dialogBean, miniProgramBean, null);
                        }
                    }));
        } else {
            parseDataAndShowTargetDlg(dialogBean, miniProgramBean, null);
        }
    }


    /**
     * Reached from parseDataAndShowTargetDlg for the topic "share_poster_template_goods". Tracking
     * fields, with null turned into "", and business data are copied into GoodShareMergeData and a
     * MiniProgramBean, and "goods_share_dialog" is opened. Without extra data or business data,
     * nothing opens.
     */
    private void showGoodsDialog(WeexShareDialogBean weexShareDialogBean) {
        Activity currPage = currAct();
        if(currPage == null) return;
        boolean isRightTop = false;
        String type = "",apm = "",shareUniqueId = "";
        if(EmptyUtil.isNotEmpty(weexShareDialogBean.getExtraData()) && EmptyUtil.isNotEmpty(weexShareDialogBean.getExtraData().getBigData())) {
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigDataBean = weexShareDialogBean.getExtraData().getBigData();
            apm = bigDataBean.getApm() == null ? "" : bigDataBean.getApm();
            type = bigDataBean.getType() == null ? "" : bigDataBean.getType();
            shareUniqueId = bigDataBean.getShareUniqueId() == null ? "" : bigDataBean.getShareUniqueId();
        }
        WeexShareDialogBean.ExtraDataBean extraData = weexShareDialogBean.getExtraData();
        if (EmptyUtil.isNotEmpty(extraData)) {
            WeexShareDialogBean.ExtraDataBean.BusinessData businessData = extraData.getBusinessData();
            if (EmptyUtil.isNotEmpty(businessData)) {
                GoodShareMergeData goodShareMergeData = new GoodShareMergeData();

                String shareEarnPrice = businessData.getShareEarnPrice();
                String backgroundUrl = businessData.getBackgroundUrl();
                String imageUrl = businessData.getImageUrl();
                String name = businessData.getName();
                String sharePrice = businessData.getSharePrice();
                String sharePriceTitle = businessData.getSharePriceTitle();
                String miniProgramPath = businessData.getMiniProgramPath();
                // The mini-program type comes from MiniProgramTypeUtils, not from the business
                // data.
                int miniProgramType = MiniProgramTypeUtils.getInstance().getMiniProgramType();
                String miniProgramUsername = businessData.getMiniProgramUsername();
                String miniProgramWebUrl = businessData.getMiniProgramWebUrl();
                String desc = businessData.getDesc();
                String qrCodeUrl = businessData.getQrCodeUrl();
                // The price gets a currency sign in front, so shareEarnPrice "12.5" is shown as
                // "￥12.5".
                goodShareMergeData.setMaxProfit("￥" + shareEarnPrice);
                goodShareMergeData.setBackgroundUrl(backgroundUrl);
                goodShareMergeData.setImageUrl(imageUrl);
                goodShareMergeData.setName(name);
                goodShareMergeData.setSharePrice(sharePrice);
                goodShareMergeData.setSharePriceTitle(sharePriceTitle);
                goodShareMergeData.setMiniPath(miniProgramPath);
                goodShareMergeData.setMiniProgramType(miniProgramType);
                goodShareMergeData.setMiniProgramUsername(miniProgramUsername);
                goodShareMergeData.setMiniProgramWebUrl(miniProgramWebUrl);
                goodShareMergeData.setApm(apm);
                goodShareMergeData.setDesc(desc);
                // The share id and the QR data are set on the merge data only when a QR URL
                // exists.
                if(qrCodeUrl != null) {
                    goodShareMergeData.setShareUniqueId(shareUniqueId);
                    goodShareMergeData.setData(qrCodeUrl);
                }

                MiniProgramBean miniProgramBean = new MiniProgramBean(DataCenterManager.getInstance().getWeiXinAppId(), miniProgramPath, miniProgramUsername, miniProgramWebUrl, miniProgramType, imageUrl, sharePriceTitle, name);
                // "右上角" is the type pkgBigDataBean writes for right-top shares. Anything else,
                // including "正文" or "", gives false.
                isRightTop = "右上角".equals(type);
                InParamConfig inParamConfig = new InParamConfig.Builder(apm, isRightTop)
                        .setMiniProgramBean(miniProgramBean)
                        .setGoodShareMergeData(goodShareMergeData)
                        .setShareUniqueId(shareUniqueId)
                        .setShareContentTitle(name)
                        .setShareContentUrl(miniProgramPath)
                        .build();
                ShareDialogFactory.getInstance().createShareDialog(currPage, "goods_share_dialog").showDialog(inParamConfig);
            }
        }
    }

    /**
     * 单一模板
     * @param weexShareDialogBean 分享参数
     * @param miniProgramBean 微信分享参数
     * @param webChatMiniShortLink 短链接
     */
    private void showSingleTemplate(WeexShareDialogBean weexShareDialogBean, MiniProgramBean miniProgramBean, String webChatMiniShortLink) {
        Activity currPage = currAct();
        if(currPage == null) return;
        boolean isRightTop = false;
        String apm = "",
                type = "",
                shareUniqueId = "",
                shareContentUrl = "",
                shareContentTitle = "";


        // Tracking fields default to "" when the big-data bean or its values are missing. The
        // content URL and title are the exception and may stay null.
        if (EmptyUtil.isNotEmpty(weexShareDialogBean.getExtraData()) && EmptyUtil.isNotEmpty(weexShareDialogBean.getExtraData().getBigData())) {
            WeexShareDialogBean.ExtraDataBean.BigDataBean bigDataBean = weexShareDialogBean.getExtraData().getBigData();
            apm = bigDataBean.getApm() == null ? "" : bigDataBean.getApm();
            type = bigDataBean.getType() == null ? "" : bigDataBean.getType();
            shareUniqueId = bigDataBean.getShareUniqueId() == null ? "" : bigDataBean.getShareUniqueId();
            shareContentUrl = bigDataBean.getShareContentUrl();
            shareContentTitle = bigDataBean.getShareContentTitle();
        }
        WeexShareDialogBean.ExtraDataBean extraData = weexShareDialogBean.getExtraData();
        if (EmptyUtil.isNotEmpty(extraData)) {
            List<WeexShareDialogBean.ExtraDataBean.PosterTemplateBean> posterTemplateList = extraData.getPosterTemplateList();
            if (!EmptyUtil.isEmpty(posterTemplateList)) {
                String topic = "";
                PictureShareBean pictureShareBean = null;
                CertificateShareDialogBean certificateShareDialogBean = null;
                // Each pass overwrites topic and pictureShareBean, so with several templates the
                // last one decides the dialog topic and picture. A template without business data
                // stops the loop and leaves a fresh, empty PictureShareBean.
                for (WeexShareDialogBean.ExtraDataBean.PosterTemplateBean bean : posterTemplateList) {
                    topic = bean.getTopic();
                    pictureShareBean = new PictureShareBean();
                    WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData postBusinessData = bean.getBusinessData();
                    if (EmptyUtil.isEmpty(postBusinessData)) break;

                    // The fields copied depend on the topic. The certificate topic fills a
                    // separate CertificateShareDialogBean instead and leaves the picture bean
                    // empty; an unknown topic also leaves it empty.
                    if (topic.equals("share_poster_template_promote")) {
                        pictureShareBean.setBackGroundImg(postBusinessData.getBackGroundImg());
                        pictureShareBean.setPromotionDate(postBusinessData.getPromotionDate());
                        pictureShareBean.setNickname(postBusinessData.getNickname());
                        pictureShareBean.setHeadImage(postBusinessData.getHeadImage());
                    } else if (topic.equals("share_poster_template_special")) {
                        pictureShareBean.setSpecialTitle(postBusinessData.getTitle());
                        pictureShareBean.setSpecialDesc(postBusinessData.getDesc());
                        pictureShareBean.setPictureUrl(postBusinessData.getImageUrl());
                        pictureShareBean.setQRCodeUrl(postBusinessData.getInviteQrCodeUrl());
                    } else if (topic.equals("share_poster_template_ranking")) {
                        pictureShareBean.setBackGroundImg(postBusinessData.getBackGroundImg());
                        pictureShareBean.setHeadImage(postBusinessData.getHeadImage());
                        pictureShareBean.setNickname(postBusinessData.getNickname());
                        pictureShareBean.setTeamName(postBusinessData.getTeamName());
                        pictureShareBean.setRankNo(postBusinessData.getRankNo());
                        pictureShareBean.setIndexTitle(postBusinessData.getIndexTitle());
                        pictureShareBean.setRankValue(postBusinessData.getRankValue());
                        pictureShareBean.setAwardName(postBusinessData.getAwardName());
                        pictureShareBean.setCreateTime(postBusinessData.getCreateTime());
                    } else if (topic.equals("share_poster_template_certificate")) {
                        certificateShareDialogBean = new CertificateShareDialogBean();
                        long certificateId = postBusinessData.getCertificateId();
                        String certificateName = postBusinessData.getCertificateName();
                        String examName = postBusinessData.getExamName();
                        String userName = postBusinessData.getUserName();
                        String coverUrl = postBusinessData.getCoverUrl();
                        // The certificate text is built from the user and exam names. User "A" and
                        // exam "B" give "恭喜 A 同学，顺利通过B的学习，准予结业，特发此证！".
                        String info = "恭喜 " + userName + " 同学，顺利通过" + examName + "的学习，准予结业，特发此证！";
                        certificateShareDialogBean.setCertificateId(certificateId);
                        certificateShareDialogBean.setCertificateName(certificateName);
                        certificateShareDialogBean.setExamName(examName);
                        certificateShareDialogBean.setUserName(userName);
                        certificateShareDialogBean.setCoverUrl(coverUrl);
                        certificateShareDialogBean.setInfo(info);
                    }


                }

                String appId = "";
                WeexShareDialogBean.ExtraDataBean.BusinessData businessData = extraData.getBusinessData();
                if (EmptyUtil.isNotEmpty(businessData)) {
                    appId = businessData.getAppId();
                }


                // A default BusinessData is created so that shortLinkType can always be set. appId
                // stays "" in that case.
                if(null == businessData){
                    businessData = new WeexShareDialogBean.ExtraDataBean.BusinessData();
                }
                // shortLinkType is 1 when a short link was supplied and -1 when it is null or
                // empty.
                businessData.shortLinkType = TextUtils.isEmpty(webChatMiniShortLink) ? -1 : 1;
                isRightTop = "右上角".equals(type);
                InParamConfig inParamConfig = null;
                try {
                    // The content URL is URL-decoded as UTF-8 before it reaches the dialog, so
                    // "a%3Fb%3D1" becomes "a?b=1". A null URL stays null.
                    inParamConfig = new InParamConfig.Builder(apm, isRightTop)
                            .setAppId(appId)
                            .setPictureShareBean(pictureShareBean)
                            .setCertificateShareDialogBean(certificateShareDialogBean)
                            .setShareUniqueId(shareUniqueId)
                            .setBusinessData(businessData)
                            .setWeChatMiniShortLink(webChatMiniShortLink)
                            .setMiniProgramBean(miniProgramBean)
                            .setShareContentTitle(shareContentTitle)
                            .setShareContentUrl(shareContentUrl == null ? null : URLDecoder.decode(shareContentUrl, "UTF-8"))
                            .build();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The dialog is looked up by the single-template type together with the last
                // poster topic from the loop.
                ShareDialogFactory.getInstance().createShareDialog(currPage, "share_template_single", topic).showDialog(inParamConfig);
            }
        }
    }

    private Activity currAct() {
        // Returns the activity on top of UIStackHelper's stack, or null when CommonUtil reports it
        // finished. Callers use the null to stop early.
        Activity currAct = UIStackHelper.getInstance().getLastActivity();
        return CommonUtil.pageIsFinished(currAct) ? null : currAct;
    }

    private WeexShareDialogBean.ExtraDataBean.BigDataBean pkgBigDataBean(boolean isTopRight,String apm, String shareUniqueId, String url,String title) {
        // isTopRight picks the type string, "右上角" or "正文". Both dialog methods compare this string
        // to set isRightTop.
        WeexShareDialogBean.ExtraDataBean.BigDataBean bigDataBean = new WeexShareDialogBean.ExtraDataBean.BigDataBean();
        bigDataBean.setType(isTopRight ? "右上角" : "正文");
        bigDataBean.setApm(apm);
        bigDataBean.setShareUniqueId(shareUniqueId);
        bigDataBean.setShareContentUrl(url);
        bigDataBean.setShareContentTitle(title);
        return bigDataBean;
    }

    /**
     * 解析公共data参数数据
     * @param weexShareDialogBean 分享参数bean
     * @param miniProgramBean 微信分享参数bean
     * @param webChatMiniShortLink 短链接
     */
    private void parseDataAndShowTargetDlg(WeexShareDialogBean weexShareDialogBean, MiniProgramBean miniProgramBean, String webChatMiniShortLink) {
        // Only two topics lead anywhere: "share_template_single" goes to showSingleTemplate, the
        // one dialog method that uses the mini-program bean and short link.
        // "share_poster_template_goods" goes to showGoodsDialog, and other topics show nothing.
        String shareTemplateType = weexShareDialogBean.getTopic();
        switch (shareTemplateType) {
            case "share_template_single"://单页模板
                showSingleTemplate(weexShareDialogBean, miniProgramBean, webChatMiniShortLink);
                break;
            case "share_poster_template_goods"://商品
                showGoodsDialog(weexShareDialogBean);
                break;
        }
    }

    /**
     * 保存图片方法
     * @param imgUrl  保存图片url
     */
    private void pkgSaveImageFun(Activity currPage,String imgUrl){
        try{
            // The file name is derived from the URL and placed under the public "material_images"
            // folder. Only completion acts on the download: it shows a toast and adds the file to
            // the album, while errors and progress are ignored.
            String name = FileShareUtil.fileNameFormat(imgUrl, "image");
            name = FileOperateUtil.createPublicFilePath("material_images", name);
            FileDownloadManager.getManager().executeDownload(currPage, imgUrl, name, new IDownloadListener() {
                @Override
                public void onStart(int start, int progress) { }
                @Override
                public void onProgress(int tmpProgress, int progress) { }
                @Override
                public void onPaused(int pausedProgress, int progress) { }
                @Override
                public void onError(Throwable throwable) { }

                @Override
                public void onCompleted(String path, String title) {
                    try {
                        ToastUtils.show("图片保存成功");
                        SaveMediaUtils.savePicToAlbum(path);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 保存图片到相册
     * @param imagrUrl  图片url
     */
    @Override
    public void saveImage(String imagrUrl){
        // Uses the top activity directly and stops when it is finished or the URL is empty.
        Activity currPage = UIStackHelper.getInstance().getLastActivity();
        if(CommonUtil.pageIsFinished(currPage) || EmptyUtil.isEmpty(imagrUrl)) return;
        boolean isCutBridge = isCutBridge("saveImage");
        // Under cut-bridge, the URL is wrapped as a one-item list in CBSaveImgBean JSON and handed
        // to the JS handler's savePicture. The native download is then skipped.
        if(isCutBridge) {
            List<String> strs = new ArrayList<>();
            strs.add(imagrUrl);
            JsHandleBean jsHandleBean = new JsHandleBean();
            CBSaveImgBean sb = new CBSaveImgBean(strs);
            String free = new Gson().toJson(sb);
            jsHandleBean.setParams(free);
            X5WebViewManager.getInstance().getCurrentJsHandler().savePicture(jsHandleBean);
            return;
        }

        pkgSaveImageFun(currPage, imagrUrl);
    }

    @Override
    public void shareWebLink(Map<String,String> map){
        // A non-empty webUrl is required; title, desc and image may be null.
        if (EmptyUtil.isEmpty(map) || EmptyUtil.isEmpty(map.get("webUrl"))) {
            return;
        }

        String title = map.get("title");
        String desc = map.get("desc");
        String imageUrl = map.get("imageUrl");
        String url = map.get("webUrl");

        CourseShareDialogBean courseShareDialogBean = new CourseShareDialogBean();
        courseShareDialogBean.setShareTitle(title);
        courseShareDialogBean.setShareIntro(desc);
        courseShareDialogBean.setShareImage(imageUrl);
        courseShareDialogBean.setShareUrl(url);
        Activity currPage = UIStackHelper.getInstance().getLastActivity();
        // The course dialog opens only while the top activity is live, with an empty apm and
        // isRightTop false.
        if (!CommonUtil.pageIsFinished(currPage)) {
            InParamConfig inParamConfig = new InParamConfig.Builder("",false)
                    .setShareContentUrl(url)
                    .setCourseShareDialogBean(courseShareDialogBean)
                    .build();
            ShareDialogFactory.getInstance().createShareDialog(currPage, "course_share_dialog").showDialog(inParamConfig);
        }
    }

    @Override
    public void showDevelopTips() {
    }

    @Override
    public void shareABMSpecial(ShareConfig shareConfig) {

        // Overseas builds skip the dialog and use the system share sheet. Both branches need
        // shareConfig and its getAbmPlatform().
        boolean isOverseas = ACGAppProduct.current().isOverseas();
        if (isOverseas) {
            if (shareConfig == null || shareConfig.getAbmPlatform() == null) {
                return;
            }
            // 文章分享单张图片，其余分享传过来的海报集合
            List<String> list = new ArrayList<>();
            // An article shares its single saveImgUrl. Other types share the whole poster list, or
            // nothing when that list is null.
            if (ShareConfig.ShareType.ARTICLE == shareConfig.getShareType()) {
                list.add(shareConfig.getSaveImgUrl());
            } else if (shareConfig.getSharePosterList() != null) {
                list.addAll(shareConfig.getSharePosterList());
            }
            ImageDownloadUtil.startDownloadImage(list, new ImageDownloadUtil.DownloadResult() {
                @Override
                public void downloadSuccess(List<String> imgPaths) {
                    // Each downloaded path becomes a File attached to the share intent.
                    List<File> files = new ArrayList<>(imgPaths.size());
                    for (String path : imgPaths) {
                        File file = new File(path);
                        files.add(file);
                    }
                    // 用当前展示的activity调起系统分享
                    Intent intent = IntentUtils.getShareTextImageIntent(shareConfig.getTitle() + "\n" + shareConfig.getDesc() + "\n" + shareConfig.getAbmPlatform().getShareUrl(), files);
                    // The share text is title, desc and share URL on separate lines, so "T", "D"
                    // and "U" give "T\nD\nU". The activity is looked up when the download
                    // finishes, not when sharing began.
                    Activity activity = UIStackHelper.getInstance().getLastActivity();
                    activity.startActivity(intent);
                }

                // Download failure and progress are ignored, so a failed download shows nothing.
                @Override
                public void downloadFail() {
                }

                @Override
                public void progress(float progress) {
                }
            });
            return;
        }

        if (shareConfig == null || shareConfig.getAbmPlatform() == null) {
            return;
        }

        // The QR code, link and share id come from the platform object, while the titles and
        // images come from shareConfig itself.
        ShareConfig.ABMPlatform abmPlatform = shareConfig.getAbmPlatform();
        String qrCodeUrl = abmPlatform.getShareQrCodeUrl();
        String url = abmPlatform.getShareUrl();
        String title = shareConfig.getTitle();
        String desc = shareConfig.getDesc();
        String imgUrl = shareConfig.getImgUrl();
        String saveImgUrl = shareConfig.getSaveImgUrl();
        String shareUniqueId = abmPlatform.getShareUniqueId();

        // The topic "share_template_images_h5Link" and a tracking type fixed to "右上角" are set
        // here. This bean bypasses parseDataAndShowTargetDlg and goes to ShareDialogManager
        // instead.
        WeexShareDialogBean dialogBean = new WeexShareDialogBean();
        dialogBean.setTopic("share_template_images_h5Link");
        dialogBean.setSharePanel(new ShareBottomBean());
        WeexShareDialogBean.ExtraDataBean extraData = new WeexShareDialogBean.ExtraDataBean();
        WeexShareDialogBean.ExtraDataBean.BigDataBean bigData = new WeexShareDialogBean.ExtraDataBean.BigDataBean();
        bigData.setApm(shareConfig.getApm());
        bigData.setType("右上角");
        bigData.setShareContentUrl(url);
        bigData.setShareUniqueId(shareUniqueId);
        extraData.setBigData(bigData);
        WeexShareDialogBean.ExtraDataBean.BusinessData businessData = new WeexShareDialogBean.ExtraDataBean.BusinessData();
        extraData.setBusinessData(businessData);

        List<WeexShareDialogBean.ExtraDataBean.PosterTemplateBean> templateBeanList = new ArrayList<>();
        // An article gets one h5Link template whose poster is saveImgUrl. A special gets one
        // template per poster URL, so three posters give three templates sharing the same title,
        // desc, link and QR code. Other types leave the list empty.
        if (ShareConfig.ShareType.ARTICLE == shareConfig.getShareType()) {
            WeexShareDialogBean.ExtraDataBean.PosterTemplateBean posterTemplateBean = new WeexShareDialogBean.ExtraDataBean.PosterTemplateBean();
            posterTemplateBean.setTopic("share_poster_template_h5Link");
            WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData posterBusinessData = new WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData();
            posterBusinessData.setShareTitle(title);
            posterBusinessData.setShareContent(desc);
            posterBusinessData.setShareImage(imgUrl);
            posterBusinessData.setShareLink(url);
            posterBusinessData.setPosterUrl(saveImgUrl);
            posterBusinessData.setQrCodeUrl(qrCodeUrl);
            posterTemplateBean.setBusinessData(posterBusinessData);
            templateBeanList.add(posterTemplateBean);
        } else if (ShareConfig.ShareType.SPECIAL == shareConfig.getShareType()) {
            List<String> list = shareConfig.getSharePosterList();
            if (EmptyUtil.isNotEmpty(list)) {
                for (String val : list) {
                    WeexShareDialogBean.ExtraDataBean.PosterTemplateBean posterTemplateBean = new WeexShareDialogBean.ExtraDataBean.PosterTemplateBean();
                    posterTemplateBean.setTopic("share_poster_template_h5Link");
                    WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData posterBusinessData = new WeexShareDialogBean.ExtraDataBean.PosterTemplateBean.BusinessData();
                    posterBusinessData.setShareTitle(title);
                    posterBusinessData.setShareContent(desc);
                    posterBusinessData.setShareImage(imgUrl);
                    posterBusinessData.setShareLink(url);
                    posterBusinessData.setPosterUrl(val);
                    posterBusinessData.setQrCodeUrl(qrCodeUrl);
                    posterTemplateBean.setBusinessData(posterBusinessData);
                    templateBeanList.add(posterTemplateBean);
                }
            }
        }

        extraData.setPosterTemplateList(templateBeanList);
        dialogBean.setExtraData(extraData);
        // The dialog is shown on whichever activity is on top at this moment, with no extra
        // parameter.
        ShareDialogManager.getInstance().showShareTemplateImagesH5Link(UIStackHelper.getInstance().getLastActivity(), dialogBean, null);
    }
}
