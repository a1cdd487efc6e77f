package com.bravolin.sharedialog.bean;

/**
 * The certificate poster (share_poster_template_certificate): the certificate's picture and name,
 * who earned it and for which exam.
 */
public class CertificateShareDialogBean {
    private int certificateId;
    private String coverUrl;
    private String certificateName;
    private String userName;
    private String examName;
    private String info;

    public int getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(int certificateId) {
        this.certificateId = certificateId;
    }

    /**
     * The web bridge hands the id over as a long (from the poster template).
     */
    public void setCertificateId(long certificateId) {
        this.certificateId = (int) certificateId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
