/*
 * Reads and writes a field by reflection after turning off access checks. The field is looked up
 * among the fields declared by the given class, not the object's runtime class, so for an
 * inherited field the declaring class must be passed.
 */
package com.galvirix.sdk.plugin;

import java.lang.reflect.Field;

/**
 * 反射工具
 */
public class ReflectUtil {
    /**
     * 反射获取成员变量
     */
    public static Object getField(Object object, Class<?> clazz, String name) throws IllegalAccessException, NoSuchFieldException {
        Field localField = clazz.getDeclaredField(name);
        localField.setAccessible(true);
        return localField.get(object);
    }

    /**
     * 反射设置成员变量
     */
    public static void setField(Object object, Class<?> clazz, String name, Object value) throws IllegalAccessException, NoSuchFieldException {
        Field localField = clazz.getDeclaredField(name);
        localField.setAccessible(true);
        localField.set(object, value);
    }
}
