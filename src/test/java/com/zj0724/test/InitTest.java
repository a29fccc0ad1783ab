/*
 * Checks that start-up fails unless exactly one class implements Response with itself as the type
 * argument and has a no-argument constructor. Each case boots a separate application package
 * without a web server and compares the deepest cause's message to the expected text.
 */
package com.zj0724.test;

import com.zj0724.test.constructor.ConstructorApplication;
import com.zj0724.test.generic.GenericApplication;
import com.zj0724.test.none.NoneApplication;
import com.zj0724.test.several.SeveralApplication;
import com.zj0724.util.springboot.parameterCheck.Response;

import org.junit.jupiter.api.Test;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.core.NestedExceptionUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class InitTest {

    private static String startUpFailure(Class<?> application) {
        final Throwable e = assertThrows(RuntimeException.class, () -> new SpringApplicationBuilder(application).web(WebApplicationType.NONE).run());
        // Start-up wraps the exception that was raised, so the most specific cause is taken to
        // reach the original message.
        return NestedExceptionUtils.getMostSpecificCause(e).getMessage();
    }

    @Test
    void startUpRefusesAnythingButOneFittingResponse() {
        final String name = Response.class.getName();
        assertEquals("不存在类实现<" + name + ">接口", startUpFailure(NoneApplication.class));
        assertEquals("存在多个类实现<" + name + ">接口", startUpFailure(SeveralApplication.class));
        assertEquals(GenericApplication.Other.class.getName() + "泛型与当前类不一致", startUpFailure(GenericApplication.class));
        assertEquals("缺少无参构造函数", startUpFailure(ConstructorApplication.class));
    }
}
