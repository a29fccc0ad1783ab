/*
 * Exposes example user endpoints on a controller marked OpenParameterCheck, which switches on
 * checking of its NotNull marks. The marks sit both on request parameters and on the fields of the
 * User and Address body classes. Each mark gives a message and optionally an ERROR_TYPE; age asks
 * for a TIP answer.
 */
package com.zj0724.example;

import com.zj0724.util.springboot.parameterCheck.ErrorType;
import com.zj0724.util.springboot.parameterCheck.NotNull;
import com.zj0724.util.springboot.parameterCheck.OpenParameterCheck;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 开启参数校验的控制器
 */
@RestController
@OpenParameterCheck
public class UserController {

    @GetMapping("/user")
    public String user(@NotNull @RequestParam(required = false) String name,
                       @NotNull(value = "请填写年龄", ERROR_TYPE = ErrorType.TIP) @RequestParam(required = false) Integer age) {
        return name + " " + age;
    }

    @GetMapping("/hello")
    public String hello(@RequestParam String name) {
        return "hello " + name;
    }

    @PostMapping("/user")
    public String save(@RequestBody User user) {
        // There is no null test here, so a body without an address must be turned away by the mark
        // on User.address before this line runs.
        return user.name + " " + user.address.city;
    }

    public static class User {
        @NotNull("请填写姓名")
        public String name;
        @NotNull("请填写地址")
        public Address address;
    }

    public static class Address {
        @NotNull("请填写城市")
        public String city;
    }
}
