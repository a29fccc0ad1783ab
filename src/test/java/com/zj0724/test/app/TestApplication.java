/*
 * Defines the web application used by ParameterCheckTest. It holds the Response implementation for
 * this package and a JSON body with a nested NotNull object and boxed leaf fields. It also has two
 * controllers that differ only in whether OpenParameterCheck is present. Each endpoint returns its
 * inputs concatenated so tests can see what reached it.
 */
package com.zj0724.test.app;

import com.zj0724.util.springboot.parameterCheck.ErrorType;
import com.zj0724.util.springboot.parameterCheck.NotNull;
import com.zj0724.util.springboot.parameterCheck.OpenParameterCheck;
import com.zj0724.util.springboot.parameterCheck.Response;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 测试应用
 */
@SpringBootApplication
public class TestApplication {

    /**
     * Public fields let the answer serialize to JSON as code and message; each callback overwrites
     * both and returns this instance.
     */
    public static class Result implements Response<Result> {
        public String code;
        public String message;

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
    }

    public static class Body {
        @NotNull("缺少名称")
        public String name;
        @NotNull("缺少地址")
        public Address address;
        /**
         * These unmarked boxed fields may be absent; the tests expect them to pass through as
         * null.
         */
        public Long id;
        public Boolean active;
        public Float score;
        public Character grade;
    }

    public static class Address {
        @NotNull("缺少城市")
        public String city;
    }

    @RestController
    @OpenParameterCheck
    static class CheckedController {
        @GetMapping("/param")
        public String param(@NotNull @RequestParam(required = false) String name,
                            @NotNull(value = "缺少年龄", ERROR_TYPE = ErrorType.TIP) @RequestParam(required = false) Integer age) {
            // This is string concatenation, so a null age would print as null rather than fail.
            return name + age;
        }

        @GetMapping("/required")
        public String required(@RequestParam String name) {
            return name;
        }

        @PostMapping("/body")
        public String body(@RequestBody Body body) {
            return body.name + body.address.city + body.id + body.active + body.score + body.grade;
        }

        @PostMapping("/upload")
        public String upload(@NotNull("缺少文件") @RequestParam(required = false) MultipartFile file) {
            // There is no null test here; when no file is sent, the upload test expects the mark's
            // message instead of reaching this line.
            return file.getOriginalFilename();
        }
    }

    @RestController
    static class UncheckedController {
        @GetMapping("/unchecked")
        public String unchecked(@NotNull @RequestParam(required = false) String name) {
            return "unchecked " + name;
        }
    }
}
