/*
 * Holds the header name under which an error trace ID is sent.
 */
package com.bravolin.base.constant;

public interface HeaderConstants {
    /**
     * 埋点
     */
    String ERR_TRACE_ID ="ERR-TRACE-ID";
}
