package com.zj0724.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 类相关工具
 */
public final class Class {

    /**
     * 判断类是否实现指定接口（含经由父类或父接口实现）
     *
     * @param c 类，接口不计入
     * @param i 接口
     * @return {@code true} 已实现
     */
    public static boolean isImplementInterface(java.lang.Class<?> c, java.lang.Class<?> i) {
        return !c.isInterface() && i.isAssignableFrom(c);
    }

    /**
     * 判断类声明指定接口时所用泛型是否为指定类型
     *
     * @param c 类
     * @param i 类直接声明的接口
     * @param t 泛型类型
     * @return {@code true} 泛型一致
     */
    public static boolean checkGeneric(java.lang.Class<?> c, java.lang.Class<?> i, java.lang.Class<?> t) {
        for (Type type : c.getGenericInterfaces()) {
            if (type instanceof ParameterizedType) {
                final ParameterizedType parameterizedType = (ParameterizedType) type;
                if (parameterizedType.getRawType() == i) {
                    return parameterizedType.getActualTypeArguments()[0] == t;
                }
            }
        }
        return false;
    }

    /**
     * 获取类及其所有父类声明的实例属性
     *
     * @param c 类
     * @return 属性集合，不含静态属性
     */
    public static List<Field> getAllField(java.lang.Class<?> c) {
        final List<Field> fields = new ArrayList<>();
        for (java.lang.Class<?> current = c; current != null; current = current.getSuperclass()) {
            for (Field field : current.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
