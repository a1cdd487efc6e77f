/*
 * Plain holder for one theme entry and its nested Theme values. There are no setters or
 * constructors, so values arrive only through whatever fills the fields from the JSON. A key
 * missing from an entry leaves a String null, a float 0 and a boolean false, and callers must
 * allow for those defaults.
 */
package com.dalverix.library.framework.base.bean;

/**
 * One entry of assets/dialog_theme.json: the app-name prefix it applies to and the colours and
 * sizes the framework dialogs use. Colours are "#rrggbb" strings, sizes are sp.
 */
public class BaseDialogTheme {

    private String name;
    /**
     * Null when the entry has no theme object.
     */
    private Theme theme;

    public String getName() {
        return name;
    }

    public Theme getTheme() {
        return theme;
    }

    /**
     * Styling grouped by dialog part: title, content, the negative and positive buttons, a single
     * button, a third text and the divider line.
     */
    public static class Theme {
        private String titleColor;
        /**
         * Size in sp; 0 when the entry leaves it out.
         */
        private float titleTxtSize;
        private String contentColor;
        private float contentTxtSize;
        private String negativeTxtColor;
        /**
         * Bold flags are false when absent.
         */
        private boolean negativeTxtBold;
        private String positiveTxtColor;
        private boolean positiveTxtBold;
        /**
         * Tint colours for the positive button's background and text, kept apart from its plain
         * text colour.
         */
        private String positiveBgTintColor;
        private String positiveTxtTintColor;
        private String btnBgTintStartColor;
        private String btnBgTintEndColor;
        private String singleTxtColor;
        private boolean singleTxtBold;
        private String thirdTxtColor;
        private String divideLineColor;

        public String getTitleColor() {
            return titleColor;
        }

        public float getTitleTxtSize() {
            return titleTxtSize;
        }

        public String getContentColor() {
            return contentColor;
        }

        public float getContentTxtSize() {
            return contentTxtSize;
        }

        public String getNegativeTxtColor() {
            return negativeTxtColor;
        }

        public boolean isNegativeTxtBold() {
            return negativeTxtBold;
        }

        public String getPositiveTxtColor() {
            return positiveTxtColor;
        }

        public boolean isPositiveTxtBold() {
            return positiveTxtBold;
        }

        public String getPositiveBgTintColor() {
            return positiveBgTintColor;
        }

        public String getPositiveTxtTintColor() {
            return positiveTxtTintColor;
        }

        public String getBtnBgTintStartColor() {
            return btnBgTintStartColor;
        }

        public String getBtnBgTintEndColor() {
            return btnBgTintEndColor;
        }

        public String getSingleTxtColor() {
            return singleTxtColor;
        }

        public boolean isSingleTxtBold() {
            return singleTxtBold;
        }

        public String getThirdTxtColor() {
            return thirdTxtColor;
        }

        public String getDivideLineColor() {
            return divideLineColor;
        }
    }
}
