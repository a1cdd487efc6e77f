/*
 * Singleton that connects the app to a customer-service chat library. submitSelfIm reads the
 * stored user, builds an Intent for ChatActivity carrying the user id, avatar and a JSON
 * "followData" payload, and hands it to CustomerServiceManager to launch. register initialises
 * ImChatImpl with server addresses from ImServerConfig, an upload bridge and a skill-card click
 * handler, and then sends a log entry. The upload bridge routes image and video uploads to
 * CloudTransManager and converts its results into OSSFileBean lists through dealSuccessList and
 * dealErrorList.
 */
package com.dt.abm.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IMultipleIntentProvider;
import com.dalverix.library.cloud.bean.CloudFileBean;
import com.dalverix.library.cloud.callback.CloudCallBack;
import com.dalverix.library.cloud.enums.CloudFileType;
import com.dalverix.library.cloud.enums.ValidPeriod;
import com.dalverix.library.cloud.manager.CloudTransManager;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.hostconfig.config.ImServerConfig;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.sdk.lxim.CustomerServiceManager;
import com.selmeria.chatlibrary.ChatActivity;
import com.selmeria.chatlibrary.IOSSTransmission;
import com.selmeria.chatlibrary.ImChatImpl;
import com.selmeria.chatlibrary.OSSCallbackListener;
import com.selmeria.chatlibrary.SkillCardClickListener;
import com.selmeria.chatlibrary.bean.FileType;
import com.selmeria.chatlibrary.bean.OSSFileBean;

import java.util.ArrayList;
import java.util.List;

public class ImManager {

    private ImManager() {
    }

    /**
     * The holder class is only initialised on the first getInstance call, and JVM class
     * initialisation runs once, so one instance is created lazily without explicit locking.
     */
    private static class IMManagerHolder {
        private static final ImManager sInstance = new ImManager();
    }

    public static ImManager getInstance() {
        return IMManagerHolder.sInstance;
    }

    public void submitSelfIm(Context context, Bundle bundle) {
        // Without a context or a stored user the method returns silently, so no chat screen opens.
        if (context == null) {
            return;
        }

        UserInfoBean userInfo = SPFactory.createUserSP().getUser(UserInfoBean.class);
        if (userInfo == null) {
            return;
        }

        Intent intent = new Intent(context, ChatActivity.class);
        // 用户数据透传处理
        intent.putExtra("userId", String.valueOf(userInfo.getIdCode()));
        intent.putExtra("avatar", userInfo.getHeading());
        FollowDataEntity entity = new FollowDataEntity();
        entity.setFrom("DT");
        entity.setAppVersion(IMHelperUtil.getVersionName(context));
        entity.setDevice(IMHelperUtil.getDeviceType());
        entity.setSystemVersion("android" + IMHelperUtil.getDeviceVersion());
        entity.setUserLevel(String.valueOf(userInfo.getBrandProviderLevel()));
        entity.setPhone(userInfo.getMobile());
        entity.setIdcode(String.valueOf(userInfo.getIdCode()));
        entity.setDetailurl("http://www.baidu.com");
        entity.setToken(userInfo.getToken());
        // Only a null nickname triggers the fallback, not an empty one. For mobile "13812345678"
        // the fallback is "用户5678", and a mobile shorter than 4 characters gives just "用户".
        entity.setNickName(userInfo.getNickName() == null ? ("用户" + IMHelperUtil.substringLast(userInfo.getMobile(), 4)) : userInfo.getNickName());

        // 处理不同页面类型跳转透传用户数据
        if (bundle != null) {
            // The page type is optional; when the bundle is null or has no "type" key, the
            // entity's type is left unset.
            String type = bundle.getString("type", null);
            if (type != null) {
                entity.setType(type);
            }
        }
        // The whole entity is serialised into one JSON string under "followData", so all of its
        // fields must be set before this line.
        intent.putExtra("followData", GsonUtil.gsonToString(entity));

        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. setFlags replaces any earlier flags, and none were set before
        // this point.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        CustomerServiceManager.getInstance().submit(context, intent);
    }

    /**
     * 在线客服注册
     */
    public void register(Context context) {
        String imHost = ImServerConfig.imHost();
        // imHost is read once and reused both for init and for the log entry that follows, so both
        // use the same host value.
        ImChatImpl.getInstance().init("ABM_APP", imHost, ImServerConfig.imServerApi(), ImServerConfig.imSalesApi(),
                new IOSSTransmission() {
                    @Override
                    public void uploadImage(ArrayList<String> files, OSSCallbackListener ossCallbackListener) {
                        // Images are uploaded with permanent validity. Progress is forwarded only
                        // when a listener was given.
                        CloudTransManager.getInstance().uploadImages(files, ValidPeriod.PERMANENT, new CloudCallBack() {
                            @Override
                            public void progress(int progress) {
                                if (ossCallbackListener != null) {
                                    ossCallbackListener.onProgress(progress);
                                }
                            }

                            @Override
                            public void finish(List<CloudFileBean> success, List<CloudFileBean> error) {
                                // Both lists are converted even when the listener is null, and the
                                // conversion never returns null, so onFinish always receives two
                                // lists.
                                ArrayList<OSSFileBean> list1 = dealSuccessList(success);
                                ArrayList<OSSFileBean> list2 = dealErrorList(error);
                                if (ossCallbackListener != null) {
                                    ossCallbackListener.onFinish(list1, list2);
                                }
                            }
                        });
                    }

                    @Override
                    public void uploadVideo(String file, String videoCorver, OSSCallbackListener ossCallbackListener) {
                        // This overload and the next differ only in the cover: here it is passed
                        // as a path string, in the next as a Bitmap. Both forward progress and
                        // results in the same way.
                        CloudTransManager.getInstance().uploadVideo(file, videoCorver, ValidPeriod.PERMANENT, new CloudCallBack() {
                            @Override
                            public void progress(int progress) {
                                if (ossCallbackListener != null) {
                                    ossCallbackListener.onProgress(progress);
                                }
                            }

                            @Override
                            public void finish(List<CloudFileBean> success, List<CloudFileBean> error) {
                                ArrayList<OSSFileBean> list1 = dealSuccessList(success);
                                ArrayList<OSSFileBean> list2 = dealErrorList(error);
                                if (ossCallbackListener != null) {
                                    ossCallbackListener.onFinish(list1, list2);
                                }
                            }
                        });
                    }

                    @Override
                    public void uploadVideo(String file, Bitmap videoCorver, OSSCallbackListener ossCallbackListener) {
                        CloudTransManager.getInstance().uploadVideo(file, videoCorver, ValidPeriod.PERMANENT, new CloudCallBack() {
                            @Override
                            public void progress(int progress) {
                                if (ossCallbackListener != null) {
                                    ossCallbackListener.onProgress(progress);
                                }
                            }

                            @Override
                            public void finish(List<CloudFileBean> success, List<CloudFileBean> error) {
                                ArrayList<OSSFileBean> list1 = dealSuccessList(success);
                                ArrayList<OSSFileBean> list2 = dealErrorList(error);
                                if (ossCallbackListener != null) {
                                    ossCallbackListener.onFinish(list1, list2);
                                }
                            }
                        });
                    }
                }, new SkillCardClickListener() {
                    @Override
                    public void cardClick(String intentUrl) {
                        // The intent provider is looked up through RouterHelper on every click. It
                        // receives the context captured from register together with the clicked
                        // URL.
                        IMultipleIntentProvider intentProvider = RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                        intentProvider.executeIntent(context, intentUrl);
                    }
                });
        // The log report runs after init inside its own try block, so an exception while reading
        // the user or sending the log leaves the registration in place.
        try {
            //上报用户信息
            UserInfoBean user = SPFactory.createUserSP().getUser(UserInfoBean.class);
            AliLogStore.Builder builder = new AliLogStore.Builder();
            builder.setLogType("business-native");
            builder.setKeyword("lx-sdk");
            builder.setRequestHost(imHost);
            // The log content is the user's mobile number, or "not login" when no user is stored.
            builder.setContent(user == null ? "not login" : user.getMobile());
            AliLogManager.sendLog(builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OSS上传成功的文件使用此方法转化，把文件所需的关键数据返回给调用方,
     * 支持小视频和图片转化
     */
    private ArrayList<OSSFileBean> dealSuccessList(List<CloudFileBean> successList) {
        // A null or empty input gives an empty list, never null. Each entry copies the key, path,
        // size and URL. Types other than IMAGE and VIDEO leave the file type unset.
        ArrayList<OSSFileBean> list = new ArrayList<>();
        if (successList == null || successList.isEmpty()) {
            return list;
        }
        for (CloudFileBean cloudFileBean : successList) {
            OSSFileBean ossFileBean = new OSSFileBean();
            ossFileBean.setFileKey(cloudFileBean.getFileKey());
            ossFileBean.setFilePath(cloudFileBean.getFilePath());
            CloudFileType cloudFileType = cloudFileBean.getCloudFileType();
            if (cloudFileType == CloudFileType.IMAGE) {
                ossFileBean.setFileType(FileType.IMAGE);
            } else if (cloudFileType == CloudFileType.VIDEO) {
                ossFileBean.setFileType(FileType.VIDEO);
            }
            ossFileBean.setHeight(cloudFileBean.getHeight());
            ossFileBean.setWidth(cloudFileBean.getWidth());
            ossFileBean.setFileUrl(cloudFileBean.getFileUrl());
            list.add(ossFileBean);
        }
        return list;
    }

    /**
     * OSS上传失败的文件使用此方法转化，把文件所需的关键数据返回给调用方,
     * 支持小视频和图片转化
     */
    private ArrayList<OSSFileBean> dealErrorList(List<CloudFileBean> errorList) {
        // Works the same way as dealSuccessList, except that no file URL is copied for failed
        // uploads.
        ArrayList<OSSFileBean> list = new ArrayList<>();
        if (errorList == null || errorList.isEmpty()) {
            return list;
        }
        for (CloudFileBean cloudFileBean : errorList) {
            OSSFileBean ossFileBean = new OSSFileBean();
            ossFileBean.setFileKey(cloudFileBean.getFileKey());
            ossFileBean.setFilePath(cloudFileBean.getFilePath());
            CloudFileType cloudFileType = cloudFileBean.getCloudFileType();
            if (cloudFileType == CloudFileType.IMAGE) {
                ossFileBean.setFileType(FileType.IMAGE);
            } else if (cloudFileType == CloudFileType.VIDEO) {
                ossFileBean.setFileType(FileType.VIDEO);
            }
            ossFileBean.setHeight(cloudFileBean.getHeight());
            ossFileBean.setWidth(cloudFileBean.getWidth());
            list.add(ossFileBean);
        }
        return list;
    }

}
