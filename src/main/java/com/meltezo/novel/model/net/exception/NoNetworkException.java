/*
 * Unchecked signal that no network is available, mapped to code 1002 by ExceptionMapper.
 */
package com.meltezo.novel.model.net.exception;

public class NoNetworkException extends RuntimeException {
}
