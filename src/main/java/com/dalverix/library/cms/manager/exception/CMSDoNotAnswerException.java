package com.dalverix.library.cms.manager.exception;

/**
 * 不响应CMS异常
 */
public class CMSDoNotAnswerException extends Exception {
}
