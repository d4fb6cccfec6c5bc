/*
 * Adds a vendor window flag to a window's layout parameters entirely through reflection, so this
 * compiles and loads without the vendor library present. The vendor class, its constructor and its
 * addHwFlags method are all looked up by name at run time. A null window is skipped. Any failure
 * along the way, such as the class or method not existing on the device, is caught and logged
 * instead of being thrown to the caller.
 */
package com.nordevan.lgd.bangscreenutil;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HuaweiCutoutHandler implements ScreenCutoutHandler {
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void apply(Window window, Context context) {
        if (window != null) {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            try {
                Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                // The wrapper is built around this window's own attribute object, so the flag is
                // added to those parameters and not to a copy made here.
                Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsExObj = con.newInstance(layoutParams);
                Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
                // The int argument is passed exactly as written; the vendor method receives the
                // whole value in one call.
                method.invoke(layoutParamsExObj, 0x00010000);
            } catch (Exception e) {
                // Catching Exception covers lookup failures (class or method not found) as well as
                // errors raised inside the invoked vendor method, which reach here wrapped in
                // InvocationTargetException.
                Log.e("HuaWeiBangScreen", "exception:" + e.getMessage());
            }
        }
    }
}
