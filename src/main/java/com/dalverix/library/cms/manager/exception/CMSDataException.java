package com.dalverix.library.cms.manager.exception;

/**
 * CMS组件数据异常
 */
public class CMSDataException extends Exception {
}
