/*
 * Two abstract classes implement Response in this package, so start-up fails with the
 * several-implementations message that InitTest checks.
 */
package com.zj0724.test.several;

import com.zj0724.util.springboot.parameterCheck.Response;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 存在多个应答结构实现类
 */
@SpringBootApplication
public class SeveralApplication {

    public abstract static class First implements Response<First> {
    }

    public abstract static class Second implements Response<Second> {
    }
}
