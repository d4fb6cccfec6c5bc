/*
 * Reads Android system properties by calling android.os.SystemProperties.get(String), which is not
 * in the public SDK, through reflection. The class and method are looked up once, in the private
 * constructor run by the first getInstance call. The resulting Method goes into a static field
 * that getProperty uses on every read. If the lookup fails, the failure is logged and the field
 * stays null, after which getProperty returns an empty string for every key.
 */
package com.nordevan.lgd.bangscreenutil;

import android.util.Log;

import java.lang.reflect.Method;

public class SystemPropertyReader {

    /**
     * Static and assigned by the constructor; null when the class or its get method could not be
     * found.
     */
    private static Method getMethod;

    private static SystemPropertyReader instance;

    public static SystemPropertyReader getInstance() {
        if (instance == null) {
            synchronized (SystemPropertyReader.class) {
                instance = new SystemPropertyReader();
            }
        }
        return instance;
    }

    private SystemPropertyReader() {
        final Class<?> systemPropertyClass = loadClass("android.os.SystemProperties");
        getMethod = findGetMethod(systemPropertyClass);
    }

    /**
     * Tries Class.forName first and then the system class loader; returns null when both fail,
     * which findGetMethod treats as nothing to look up.
     */
    private Class<?> loadClass(String className) {
        Class<?> clz = null;
        try {
            clz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.e("BangScreenUtil", e.getMessage());
            try {
                clz = ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException e2) {
                Log.e("BangScreenUtil", e2.getMessage());
            }
        }
        return clz;
    }

    private Method findGetMethod(Class<?> c) {
        Method get = null;
        try {
            if (null != c) {
                // get(String) is a static method, so getProperty later invokes it with a null
                // receiver.
                get = c.getMethod("get", String.class);
            }
        } catch (Exception e) {
            Log.e("BangScreenUtil", e.getMessage());
        }
        return get;
    }

    /**
     * Never returns null: a null key, a missing Method, a null result or any invocation error all
     * give an empty string. A found value is trimmed, so a value of " abc " comes back as "abc".
     */
    public final String getProperty(String key) {
        if (null == key)
            return "";
        try {
            String result = null;
            if (null != getMethod)
                result = (String) getMethod.invoke(null, key);
            return null != result ? result.trim() : "";
        } catch (Exception ignored) {

        }
        return "";
    }

}
