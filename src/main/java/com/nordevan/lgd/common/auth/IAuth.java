/*
 * ARouter provider contract for running authentication against an Android Context.
 */
package com.nordevan.lgd.common.auth;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IAuth extends IProvider {
    void authenticate(Context context);
}
