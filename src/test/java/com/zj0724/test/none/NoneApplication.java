package com.zj0724.test.none;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 不存在应答结构实现类
 */
@SpringBootApplication
public class NoneApplication {
}
