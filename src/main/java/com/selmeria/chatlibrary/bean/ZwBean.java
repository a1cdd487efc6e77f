/*
 * Holds the business entries of a self-service message, each with a type code, a name and an icon,
 * readable only through getters.
 */
package com.selmeria.chatlibrary.bean;

import java.util.List;

/**
 * A self-service business message: the business types the user can pick.
 */
public class ZwBean {
    /**
     * Stays null when the message carries no entries, so callers check before iterating.
     */
    private List<ManualEntryBean> manualEntry;

    public List<ManualEntryBean> getManualEntry() {
        return manualEntry;
    }

    public static class ManualEntryBean {
        private String busiType;
        private String busiName;
        private String busiIcon;

        public String getBusiType() {
            return busiType;
        }

        public String getBusiName() {
            return busiName;
        }

        public String getBusiIcon() {
            return busiIcon;
        }
    }
}
