package com.bravolin.material.model;

import java.util.List;

/**
 * The body of a material publish.
 */
public class MaterialReleaseEntity {
    public String accountId;
    public String accountName;
    public List<OSSImgFileEntity> attachmentVoList;
    public int channelType;
    public String contentIntro;
    public int contentType;
    public int publisherType;
    public int reviewStatus;
    public List<String> tagIdActivityList;
}
