package com.zj0724.util.springboot.parameterCheck;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数非空校验
 */
@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface NotNull {

    /**
     * 提示内容
     *
     * @return 提示内容
     */
    String value() default "请求参数缺失";

    /**
     * 错误类型，默认为{@code ERROR}
     *
     * @return 错误类型
     */
    ErrorType ERROR_TYPE() default ErrorType.ERROR;
}
