package com.bravolin.material.model;

public class MaterialBean {
    public static class AssociateInfo {
    }
    public static class AttachmentVoListBean {
    }
    public static class GoodsListBean {
    }
    public static class TagVOSBean {
    }
}
