/*
 * Holds the code and message of an answer. Each Response callback overwrites both fields on this
 * same instance and returns it, with code ERROR or TIP depending on which callback was called.
 */
package com.zj0724.example;

import com.zj0724.util.springboot.parameterCheck.Response;

/**
 * 应用唯一的应答结构
 */
public class Result implements Response<Result> {
    private String code;
    private String message;

    @Override
    public Result errorParameterCheckFalse(String message) {
        this.code = "ERROR";
        this.message = message;
        return this;
    }

    @Override
    public Result tipParameterCheckFalse(String message) {
        this.code = "TIP";
        this.message = message;
        return this;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
