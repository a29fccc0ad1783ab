/*
 * Lists every class under a given class's package by matching class files on the classpath. Each
 * class name is read from the file's metadata, and only then is the class loaded through that
 * class's own loader. Failures to read or load are rethrown unchecked as ErrorException with the
 * cause's message.
 */
package com.zj0724.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.classreading.MetadataReaderFactory;
import org.springframework.core.type.classreading.SimpleMetadataReaderFactory;
import org.springframework.util.ClassUtils;

/**
 * 包相关工具
 */
public final class Package {

    /**
     * 获取指定类所在包及其子包中的所有类，支持目录、jar包与Spring Boot可执行jar包
     *
     * @param c 指定类
     * @return 类集合
     */
    public static List<java.lang.Class<?>> scan(java.lang.Class<?> c) {
        final ClassLoader classLoader = c.getClassLoader();
        final PathMatchingResourcePatternResolver resolver = new PathMatchingResourcePatternResolver(classLoader);
        final MetadataReaderFactory metadataReaderFactory = new SimpleMetadataReaderFactory(resolver);
        final List<java.lang.Class<?>> classes = new ArrayList<>();
        try {
            final Resource[] resources = resolver.getResources("classpath*:" + ClassUtils.classPackageAsResourcePath(c) + "/**/*.class");
            for (Resource resource : resources) {
                // 由类文件读取类名，不初始化类
                final String className = metadataReaderFactory.getMetadataReader(resource).getClassMetadata().getClassName();
                classes.add(ClassUtils.forName(className, classLoader));
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new ErrorException(e.getMessage());
        }
        return classes;
    }
}
