/*
 * Declares a Response implementation whose type argument is another class, which InitTest expects
 * start-up to refuse.
 */
package com.zj0724.test.generic;

import com.zj0724.test.app.TestApplication;
import com.zj0724.util.springboot.parameterCheck.Response;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 应答结构实现类的泛型不是其自身
 */
@SpringBootApplication
public class GenericApplication {

    public abstract static class Other implements Response<TestApplication.Result> {
    }
}
