/*
 * ARouter interceptor that handles two routes. The login route is replaced by one-key phone login,
 * which falls back to LoginActivity on failure. WebActivity URLs are rewritten by configured regex
 * rules and may be routed natively. Every path calls onInterrupt or onContinue exactly once.
 * appConfig is filled in init; while it is null, the URL rules are skipped.
 */
package com.nordevan.lgd.biz.jump.interceptor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.bean.UrlReplace;
import com.nordevan.lgd.biz.util.DelayedTaskUtil;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.config.IAppConfig;
import com.nordevan.lgd.login.login.LoginActivity;
import com.nordevan.lgd.login.onekey.OneKeyLoginManager;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Priority 5 sets this interceptor's place in ARouter's interceptor order.
 */
@Interceptor(priority = 5)
public class MainInterceptor implements IInterceptor {

    private final String tag = getClass().getSimpleName();

    /**
     * Filled by ARouter injection in init. It may be null, and the WebActivity branch checks for
     * that before reading rules.
     */
    @Autowired
    IAppConfig appConfig;

    /**
     * The operation of this interceptor.
     *
     * @param postcard meta
     * @param callback cb
     */
    @Override
    public void process(final Postcard postcard, InterceptorCallback callback) {

        Log.i(tag, "process: " + postcard.getPath());

        // The login route never opens directly. The one-key login work is handed to
        // DelayedTaskUtil.post, and the route itself is interrupted.
        if ("/login/LoginActivity".equals(postcard.getPath())) {

            DelayedTaskUtil.post(new Runnable() {
                @Override
                public void run() {
                    // Defaults to an empty string when there are no extras. Bundle.getString still
                    // gives null if the key is absent.
                    String pagePath = "";
                    if (postcard.getExtras() != null) {
                        pagePath = postcard.getExtras().getString("JStatisticPath");
                    }
                    final String finalPath = pagePath;

                    //执行手机号一键登录
                    OneKeyLoginManager.getInstance().loginInPage(AppContext.getInstance().getTopActivity(),
                            new OneKeyLoginManager.AuthCallback() {
                                // Success needs no further action in this interceptor.
                                @Override
                                public void onSuccess(TokenRet tokenRet, PhoneNumberAuthHelper helper) {

                                }

                                @Override
                                public void onFailure(TokenRet tokenRet, PhoneNumberAuthHelper helper) {

                                    // Code 700000 ends the callback here, with neither a toast nor
                                    // the LoginActivity fallback.
                                    if ("700000".equals(tokenRet.getCode()))
                                        return;

                                    // The failure toast appears only when AppContext.getInstance().getTopActivity() gives a
                                    // LoginAuthActivity, and never for code 700001. The fallback
                                    // below runs either way.
                                    Activity activity = AppContext.getInstance().getTopActivity();
                                    if (activity != null && activity.getClass() == LoginAuthActivity.class) {
                                        if (!"700001".equals(tokenRet.getCode())) {
                                            OneKeyLoginManager.getInstance().showFailureToast(tokenRet);
                                        }
                                    }
                                    // The fallback starts LoginActivity from the application
                                    // context, which requires FLAG_ACTIVITY_NEW_TASK, and carries
                                    // the statistics path along.
                                    Intent intent = new Intent(AppContext.getInstance().getApplication(), LoginActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("JStatisticPath", finalPath);
                                    AppContext.getInstance().getApplication().startActivity(intent);
                                }
                            }, finalPath);
                }
            });
            // Cancels the original login navigation; the one-key flow or its fallback replaces it.
            callback.onInterrupt(new RuntimeException("aRouter onInterrupt"));
            return;

        } else if ("/app/WebActivity".equals(postcard.getPath()) &&
                !postcard.getExtras().getBoolean("nofilter", false) &&
                appConfig != null &&
                appConfig.getAppConfig() != null &&
                appConfig.getAppConfig().getUrl_replace() != null) {
            //web过滤,以及原生拦截

            List<UrlReplace> urlReplaces = appConfig.getAppConfig().getUrl_replace();

            // Without a url extra nothing is rewritten, and the WebActivity route continues
            // unchanged.
            if (postcard.getExtras() != null && postcard.getExtras().containsKey("url")) {

                String url = postcard.getExtras().getString("url");
                Logger.d("解析前的url：" + url);
                // Only the first matching rule is applied: if rules A and B both match, only A's
                // replacement runs. Pattern.matches requires the whole URL to match, while
                // replaceAll then replaces every match of that pattern inside it.
                for (UrlReplace urlReplace : urlReplaces) {
                    if (Pattern.matches(urlReplace.getRegular(), url)) {
                        url = url.replaceAll(urlReplace.getRegular(), urlReplace.getReplace());
                        break;
                    }
                }
                Logger.d("解析后的新url：" + url);
                // A missing referer or page path becomes an empty string instead of null.
                String referer = postcard.getExtras().getString(ReferTrack.REFERER_KEY, "");
                String pagePath = postcard.getExtras().getString("JStatisticPath", "");
                Log.i(tag, "process: " + referer);

                // An http result overwrites the url extra, and WebActivity opens with the
                // rewritten address. A URL with neither prefix leaves the extras untouched, and
                // the route continues.
                if (url.startsWith("http")) {
                    postcard.getExtras().putString("url", url);
                } else if (url.startsWith("jinapp")) {

                    // referer is passed only when it is not empty, otherwise null. When routeUrl
                    // returns true the WebActivity navigation is cancelled; when false it
                    // continues.
                    if (StringUtils.isNotEmpty(referer)) {
                        if (JumpRouter.routeUrl(url, referer, pagePath)) {
                            callback.onInterrupt(new RuntimeException("aRouter onInterrupt"));
                            return;
                        }
                    } else if (JumpRouter.routeUrl(url, null, pagePath)) {
                        callback.onInterrupt(new RuntimeException("aRouter onInterrupt"));
                        return;
                    }
                }
            }
        }

        // Reached by every route not interrupted above, including WebActivity when no rule matched
        // or routeUrl returned false.
        callback.onContinue(postcard);
    }

    /**
     * Do your init work in this method, it well be call when processor has been load.
     *
     * @param context ctx
     */
    @Override
    public void init(Context context) {
        // Fills the @Autowired fields of this interceptor, here appConfig.
        ARouter.getInstance().inject(this);
    }
}
