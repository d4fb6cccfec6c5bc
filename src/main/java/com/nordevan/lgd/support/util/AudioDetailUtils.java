package com.nordevan.lgd.support.util;

import com.nordevan.lgd.audio.entity.AudioDetail;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Joins two copies of one audio detail. */
public class AudioDetailUtils {

    /** Fills the fields of target that are null with the values fallback holds. */
    public static void merge(AudioDetail target, AudioDetail fallback) {
        for (Class<?> c = AudioDetail.class; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers())) continue;
                try {
                    f.setAccessible(true);
                    if (f.get(target) == null) f.set(target, f.get(fallback));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }
}
