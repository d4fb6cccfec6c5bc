package com.nordevan.lgd.biz.web.rx;

import io.reactivex.p;
import io.reactivex.u;
import io.reactivex.v;

/**
 * Scheduler 辅助类
 */

public class RxSchedulers {

    public static v ioToMain() {

        return new v() {
            @Override
            public u a(p upstream) {
                // Each call builds a fresh instance, so callers share no state through it.
                return upstream.subscribeOn(io.reactivex.d.a_2.b())
                        .observeOn(io.reactivex.android.b.a_2.a());
            }
        };

    }
}
