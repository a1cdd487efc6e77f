/*
 * Builds publish requests for user material and sends them through MaterialPublishService, which
 * is created per instance from the shared ApiClient. Both methods follow the same path: read the
 * current user, turn the uploaded CloudFileBean list into OSSImgFileEntity attachments, choose the
 * attachments by the caller's contentType (1 for images, 2 for video), derive the request's string
 * contentType from whether files and text are present, then fill fixed fields and post.
 * addAnniversaryMaterial adds optional location fields and posts to a different endpoint.
 */
package com.bravolin.material.mvp.m;

import android.text.TextUtils;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.community.model.AnniversaryPublishEntity;
import com.bravolin.material.api.publish.MaterialPublishService;
import com.bravolin.material.model.MaterialReleaseEntity;
import com.bravolin.material.model.OSSImgFileEntity;
import com.dalverix.library.cloud.bean.CloudFileBean;
import com.dalverix.library.cloud.enums.CloudFileType;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.network.base.entity.BaseRespEntity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaterialPublishModel extends BaseModel {
    /**
     * Created during field initialisation from ApiClient's singleton, so the no-arg constructor is
     * enough.
     */
    private MaterialPublishService publishService = ApiClient.getInstance().create(MaterialPublishService.class);
    public MaterialPublishModel() {
    }

    public Observable<BaseRespEntity> addMaterial(List<CloudFileBean> backFileList, String label, String topicId, int contentType) {
        // Read once per call from SPFactory's user store; when it is null, the account fields are
        // left unset.
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        MaterialReleaseEntity entity = new MaterialReleaseEntity();
        // A null or empty file list skips attachment building entirely, leaving attachmentVoList
        // unset.
        if (backFileList != null && !backFileList.isEmpty()) {
            List<OSSImgFileEntity> list = new ArrayList<>();
            OSSImgFileEntity imgFileEntity = null;
            for (CloudFileBean cloudFileBean : backFileList) {
                // Null entries are skipped, so the converted list can be shorter than
                // backFileList.
                if (cloudFileBean != null) {
                    imgFileEntity = new OSSImgFileEntity();

                    CloudFileType cloudFileType = cloudFileBean.getCloudFileType();
                    // Only IMAGE maps to 1 and VIDEO to 2; any other type keeps whatever fileType
                    // the new entity starts with.
                    if (cloudFileType == CloudFileType.IMAGE) {
                        imgFileEntity.fileType = 1;
                    }
                    if (cloudFileType == CloudFileType.VIDEO) {
                        imgFileEntity.fileType = 2;
                    }
                    imgFileEntity.fileKey = cloudFileBean.getFileKey();
                    imgFileEntity.fileUrl = cloudFileBean.getFileUrl();
                    imgFileEntity.height = cloudFileBean.getHeight();  //文件图片的高度
                    imgFileEntity.width = cloudFileBean.getWidth(); //文件的宽度
                    list.add(imgFileEntity);
                }

            }
            //图片
            if (contentType == 1) {
                // Image posts send every converted file, in input order.
                entity.attachmentVoList = list;
            } else if (contentType == 2) {
                if (EmptyUtil.isNotEmpty(list)) {
                    OSSImgFileEntity fileEntity = null;
                    OSSImgFileEntity changeFileEntity = null;

                    // Finds the first image at index i and pairs it with the entry mirrored from
                    // the end, size-1-i. Example: [video, image] stops at i=1, so the video at
                    // index 0 gets the image's URL as its preview; [image, video] stops at i=0 and
                    // picks the video at index 1.
                    for (int i = 0; i < list.size(); i++) {
                        fileEntity = list.get(i);
                        if (fileEntity.fileType == 1) {
                            fileEntity = list.get(i);
                            changeFileEntity = list.get(list.size() - 1 - i);
                            break;
                        }
                    }
                    // changeFileEntity is set only when an image was found; with no image,
                    // attachmentVoList stays unset and no attachment is posted. Only that single
                    // entry is sent, not the whole list.
                    if (changeFileEntity != null && fileEntity != null) {
                        changeFileEntity.filePreviewUrl = fileEntity.fileUrl;
                        List<OSSImgFileEntity> imgList = new ArrayList<>();
                        imgList.add(changeFileEntity);
                        entity.attachmentVoList = imgList;
                    }

                }
            }
        }
        //添加用户相关信息
        if (userInfoBean != null) {
            entity.accountId = String.valueOf(userInfoBean.getIdCode());
            entity.accountName = userInfoBean.getNickName();
        }

        //类型 1 文本 2 图片 3 文本+图片 4 视频
        if (backFileList != null && !backFileList.isEmpty() && !TextUtils.isEmpty(label)) {
            //文本+图片
            if (contentType == 1) {
                entity.contentType = "3";
            } else if (contentType == 2) {
                //视频
                entity.contentType = "4";
            }

        } else if (backFileList != null && !backFileList.isEmpty()) {
            //带图片
            if (contentType == 1) {
                entity.contentType = "2";
            } else if (contentType == 2) {
                entity.contentType = "4";
            }
        } else {
            entity.contentType = "1";
        }

        // Fixed values sent on every publish; contentIntro takes label as-is, even when null, and
        // topicId goes into tagIdActivityList unchanged.
        entity.publisherType = "2";
        entity.reviewStatus = "0";
        entity.channelType = "2";
        entity.contentIntro = label;
        entity.tagIdActivityList = topicId;
        return publishService.addMaterial(entity);
    }

    /**
     * Repeats addMaterial's steps on an AnniversaryPublishEntity, so a change to file conversion
     * or contentType mapping must be made in both; it then adds location and posts to
     * addAnniversary instead of addMaterial.
     */
    public Observable<BaseRespEntity> addAnniversaryMaterial(List<CloudFileBean> backFileList, String label, String topicId, int contentType, Map<String, String> locationParam) {
        UserInfoBean userInfoBean = SPFactory.createUserSP().getCurrentUser();
        AnniversaryPublishEntity entity = new AnniversaryPublishEntity();
        if (backFileList != null && !backFileList.isEmpty()) {
            List<OSSImgFileEntity> list = new ArrayList<>();
            OSSImgFileEntity imgFileEntity = null;
            for (CloudFileBean cloudFileBean : backFileList) {
                if (cloudFileBean != null) {
                    imgFileEntity = new OSSImgFileEntity();

                    CloudFileType cloudFileType = cloudFileBean.getCloudFileType();
                    if (cloudFileType == CloudFileType.IMAGE) {
                        imgFileEntity.fileType = 1;
                    }
                    if (cloudFileType == CloudFileType.VIDEO) {
                        imgFileEntity.fileType = 2;
                    }
                    imgFileEntity.fileKey = cloudFileBean.getFileKey();
                    imgFileEntity.fileUrl = cloudFileBean.getFileUrl();
                    imgFileEntity.height = cloudFileBean.getHeight();  //文件图片的高度
                    imgFileEntity.width = cloudFileBean.getWidth(); //文件的宽度
                    list.add(imgFileEntity);
                }

            }
            //图片
            if (contentType == 1) {
                entity.attachmentVoList = list;
            } else if (contentType == 2) {
                if (EmptyUtil.isNotEmpty(list)) {
                    OSSImgFileEntity fileEntity = null;
                    OSSImgFileEntity changeFileEntity = null;

                    for (int i = 0; i < list.size(); i++) {
                        fileEntity = list.get(i);
                        if (fileEntity.fileType == 1) {
                            fileEntity = list.get(i);
                            changeFileEntity = list.get(list.size() - 1 - i);
                            break;
                        }
                    }
                    if (changeFileEntity != null && fileEntity != null) {
                        changeFileEntity.filePreviewUrl = fileEntity.fileUrl;
                        List<OSSImgFileEntity> imgList = new ArrayList<>();
                        imgList.add(changeFileEntity);
                        entity.attachmentVoList = imgList;
                    }

                }
            }
        }
        //添加用户相关信息
        if (userInfoBean != null) {
            entity.accountId = String.valueOf(userInfoBean.getIdCode());
            entity.accountName = userInfoBean.getNickName();
        }

        //类型 1 文本 2 图片 3 文本+图片 4 视频
        if (backFileList != null && !backFileList.isEmpty() && !TextUtils.isEmpty(label)) {
            //文本+图片
            if (contentType == 1) {
                entity.contentType = "3";
            } else if (contentType == 2) {
                //视频
                entity.contentType = "4";
            }

        } else if (backFileList != null && !backFileList.isEmpty()) {
            //带图片
            if (contentType == 1) {
                entity.contentType = "2";
            } else if (contentType == 2) {
                entity.contentType = "4";
            }
        } else {
            entity.contentType = "1";
        }

        entity.publisherType = "2";
        entity.reviewStatus = "0";
        entity.channelType = "2";
        entity.contentIntro = label;
        entity.tagIdActivityList = topicId;
        // Location is copied only for a map EmptyUtil reports as non-empty; each of the six keys
        // is read by exact name, and a missing key leaves null in that field.
        if(EmptyUtil.isNotEmpty(locationParam)){
            entity.regionCountryCode = locationParam.get("regionCountryCode");
            entity.regionProvinceCode = locationParam.get("regionProvinceCode");
            entity.regionCityCode = locationParam.get("regionCityCode");
            entity.regionCountryName = locationParam.get("regionCountryName");
            entity.regionProvinceName = locationParam.get("regionProvinceName");
            entity.regionCityName = locationParam.get("regionCityName");
        }
        return publishService.addAnniversary(entity);
    }
}
