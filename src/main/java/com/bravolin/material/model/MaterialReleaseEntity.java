/*
 * Request body made only of public fields with no methods, so callers assign each value directly
 * and attachmentVoList carries the uploaded files.
 */
package com.bravolin.material.model;

import java.util.List;

/**
 * The body of a material publish.
 */
public class MaterialReleaseEntity {
    public String accountId;
    public String accountName;
    public List<OSSImgFileEntity> attachmentVoList;
    public String channelType;
    public String contentIntro;
    public String contentType;
    public String publisherType;
    public String reviewStatus;
    public String tagIdActivityList;
}
