/*
 * Signals that no cached resource data exists for a request.
 */
package com.dalverix.library.cms.ui.container.presenter.exception;

public class NoCacheException extends Exception{
}
