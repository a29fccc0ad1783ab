package com.zj0724.util.springboot.parameterCheck;

/**
 * 错误类型
 */
public enum ErrorType {
    /**
     * 错误
     */
    ERROR,
    /**
     * 提示
     */
    TIP
}
