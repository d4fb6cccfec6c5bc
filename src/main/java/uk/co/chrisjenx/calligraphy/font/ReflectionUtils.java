/*
 * Looks up fields and methods by name through reflection and reads, writes or calls them. Lookup
 * and access failures become null results or silent no-ops instead of exceptions.
 */
package uk.co.chrisjenx.calligraphy.font;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
    private static final String TAG = "e";
    /**
     * Only fields declared on the given class itself are found, not inherited ones; a missing
     * field yields null.
     */
    public static Field findField(Class<?> from, String fieldName) {
        try {
            final Field declaredField = from.getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            return declaredField;
        } catch (NoSuchFieldException ignored) {
        }
        return null;
    }

    public static Object readField(Field field, Object target) {
        try {
            // A null result means either that the field holds null or that access failed, and
            // callers cannot tell which.
            return field.get(target);
        } catch (IllegalAccessException ignored) {
        }
        return null;
    }

    public static void writeField(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException ignored) {
        }
    }

    public static Method findMethod(Class<?> from, String methodName) {
        // getMethods returns public methods, inherited ones included, in no set order, and the
        // first whose name matches is taken whatever its parameters.
        final Method[] declaredMethods = from.getMethods();
        for (final Method dm : declaredMethods) {
            if (dm.getName().equals(methodName)) {
                dm.setAccessible(true);
                return dm;
            }
        }

        return null;
    }

    public static void invokeMethod(Object target, Method method, Object... args) {
        if(method==null){
            return;
        }
        try {
            method.invoke(target, args);
        } catch (Exception ex) {
            Log.d(TAG, "Can't invoke method using reflection", ex);
        }
    }
}
