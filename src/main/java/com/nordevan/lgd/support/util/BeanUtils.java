package com.nordevan.lgd.support.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Copies the fields of one bean into another of the same class. */
public class BeanUtils {

    /** Every instance field of source (its class and superclasses) is written into target. */
    public static void copyProperties(Object source, Object target) throws IllegalAccessException {
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                f.set(target, f.get(source));
            }
        }
    }
}
