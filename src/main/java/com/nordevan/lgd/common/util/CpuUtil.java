package com.nordevan.lgd.common.util;

/** Thread counts sized to the device's processors. */
public class CpuUtil {

    public static int getThreadPoolSize() {
        return Math.max(2, Runtime.getRuntime().availableProcessors() + 1);
    }
}
