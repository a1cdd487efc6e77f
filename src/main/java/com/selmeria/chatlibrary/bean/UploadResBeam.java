package com.selmeria.chatlibrary.bean;

/**
 * The answer of a voice upload (file.do): resultCode "0" and the stored file's path.
 */
public class UploadResBeam {
    private String resultCode;
    private DataBean data;

    public String getResultCode() {
        return resultCode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String filePath;

        public String getFilePath() {
            return filePath;
        }
    }
}
