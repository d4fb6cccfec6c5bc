package com.nordevan.lgd.login;

import android.app.Application;

import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.bean.RequestBody;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.onekey.LoginHelper;
import com.nordevan.lgd.login.onekey.LoginInfoStore;
import com.sina.weibo.sdk.utils.MD5;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import standin.backend.LoginEndpoints;

/**
 * What the login tests share: the app's start-up settings, a sign-in through the app's own API
 * (an account of stubs/data/login/accounts.json), and the SMS code the stand-in "sent" to a phone.
 */
public final class Accounts {

    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "abc12345";

    private Accounts() {
    }

    /** The settings and context the application class sets up at start. */
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        SpHelper.init(app);
        AppContext.getInstance().init(app);
        // ARouter keeps the context of its first init for the whole JVM; each test has its own
        // application, so point ARouter's navigation at this one.
        try {
            java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                    .getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return app;
    }

    /** Signs in as the app does after a password login, and returns the stored user. */
    public static ResultBean.DataBean signIn(String mobile, String password) {
        RequestBody body = new RequestBody();
        body.setMobile(mobile);
        body.setPassword(MD5.hexdigest(password));
        body.setCountry_code("CN");
        ResultBean result = LoginHelper.getInstance().getApi().login(body).blockingFirst();
        if (result.getStatus() != 200) {
            throw new AssertionError("sign-in refused: " + result.getMessage());
        }
        LoginInfoStore.saveLoginInfo(app(), result.getData());
        return result.getData();
    }

    /** Taps a view, then lets the main looper run (ButterKnife takes one tap per frame). */
    public static void click(android.view.View view) {
        view.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The text of the last toast shown, by ToastUtil's own view or by Toast.makeText. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() instanceof android.widget.TextView) {
            return ((android.widget.TextView) toast.getView()).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Registers a new account through the app's API, as the sign-up page does, and returns its phone. */
    public static String newAccount(String password) throws Exception {
        String mobile = newMobile();
        RequestBody code = new RequestBody();
        code.setMobile(mobile);
        code.setCountry_code("CN");
        LoginHelper.getInstance().getApi().sendSms(code).blockingFirst();
        RequestBody body = new RequestBody();
        body.setMobile(mobile);
        body.setPassword(MD5.hexdigest(password));
        body.setCode(smsCode(mobile));
        body.setCountry_code("CN");
        ResultBean result = LoginHelper.getInstance().getApi().register(body).blockingFirst();
        if (result.getStatus() != 200) {
            throw new AssertionError("sign-up refused: " + result.getMessage());
        }
        return mobile;
    }

    /** A phone number no account holds yet. */
    public static String newMobile() {
        return "137" + String.format("%08d", (int) (Math.random() * 100000000));
    }

    /** The server's answer when this phone and password try to sign in (200 when they can). */
    public static int signInStatus(String mobile, String password) {
        RequestBody body = new RequestBody();
        body.setMobile(mobile);
        body.setPassword(MD5.hexdigest(password));
        body.setCountry_code("CN");
        return LoginHelper.getInstance().getApi().login(body).blockingFirst().getStatus();
    }

    /** The last code the stand-in texted to this phone. */
    public static String smsCode(String mobile) throws Exception {
        Path outbox = LoginEndpoints.outbox();
        String code = null;
        if (Files.exists(outbox)) {
            List<String> lines = Files.readAllLines(outbox, StandardCharsets.UTF_8);
            for (String line : lines) {
                String[] f = line.split(" ");
                if (f[0].equals(mobile)) {
                    code = f[1];
                }
            }
        }
        if (code == null) {
            throw new AssertionError("no code was sent to " + mobile);
        }
        return code;
    }
}
