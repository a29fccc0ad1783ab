/*
 * Unchecked exception carrying only a message; Package.scan wraps its failures in it.
 */
package com.zj0724.util;

/**
 * 错误异常
 */
public class ErrorException extends RuntimeException {
    public ErrorException(String message) {
        super(message);
    }
}
