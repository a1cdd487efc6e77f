package com.dalverix.library.cms.manager.exception;

/**
 * 数据适配异常
 */
public class ResDataException extends Exception {
}
