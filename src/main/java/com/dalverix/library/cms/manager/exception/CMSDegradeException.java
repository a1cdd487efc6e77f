package com.dalverix.library.cms.manager.exception;

/**
 * CMS组件降级异常
 */
public class CMSDegradeException extends Exception {
}
