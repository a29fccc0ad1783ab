/*
 * Boots an application whose only Response implementation has just a constructor taking a String,
 * so start-up fails with the missing no-argument constructor message that InitTest expects.
 */
package com.zj0724.test.constructor;

import com.zj0724.util.springboot.parameterCheck.Response;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 应答结构实现类缺少无参构造函数
 */
@SpringBootApplication
public class ConstructorApplication {

    public static class Result implements Response<Result> {
        public Result(String message) {
        }

        @Override
        public Result errorParameterCheckFalse(String message) {
            return this;
        }

        @Override
        public Result tipParameterCheckFalse(String message) {
            return this;
        }
    }
}
