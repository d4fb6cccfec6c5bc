package com.nordevan.lgd.common.util;

import com.facebook.rebound.SpringSystem;

/** One rebound SpringSystem shared by the views that animate with springs. */
public class SpringSystemProvider {

    private static SpringSystem springSystem;

    public static synchronized SpringSystem getSpringSystem() {
        if (springSystem == null) springSystem = SpringSystem.create();
        return springSystem;
    }
}
