package com.zj0724.util.springboot.parameterCheck;

/**
 * 应答结构，应用中有且仅有一个类实现该接口，泛型为该类自身
 *
 * @param <T> 实现类
 */
public interface Response<T extends Response<T>> {

    /**
     * 参数校验失败，错误类型为{@code ERROR}
     *
     * @param message 提示内容
     * @return 应答结构
     */
    T errorParameterCheckFalse(String message);

    /**
     * 参数校验失败，错误类型为{@code TIP}
     *
     * @param message 提示内容
     * @return 应答结构
     */
    T tipParameterCheckFalse(String message);
}
