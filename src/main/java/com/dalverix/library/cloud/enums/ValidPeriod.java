package com.dalverix.library.cloud.enums;

/**
 * How long an upload is kept: for good, or a limited time (tagged ExpirationDates=180).
 */
public enum ValidPeriod {
    PERMANENT, LIMITED
}
