package com.bravolin.sharedialog.bean;

public class WeexShareDialogBean {
    public static class ExtraDataBean {
        public static class BigDataBean {
        }
        public static class BusinessData {
        }
        public static class PosterTemplateBean {
            public static class BusinessData {
            }
        }
    }
}
