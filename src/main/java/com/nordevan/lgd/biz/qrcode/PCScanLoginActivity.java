/*
 * Confirms a login for a code passed in the "qrcode" extra. The login button sends one request: it
 * waits for the first non-empty server list stored under http_server_list, picks a server at
 * random and posts GetUserQrcodeBySessionIdRequest with the stored token and session id. On status
 * 200 it shows a toast and closes; otherwise it shows the server's message. Cancel just closes,
 * and onDestroy disposes a pending request.
 */
package com.nordevan.lgd.biz.qrcode;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.qrcode.api.QrCodeService;
import com.nordevan.lgd.biz.qrcode.bean.PostBody;
import com.nordevan.lgd.biz.qrcode.bean.PostResult;
import com.nordevan.lgd.common.activity.BaseBackActivity;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableSource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

public class PCScanLoginActivity extends BaseBackActivity {

    /**
     * Null when the starting intent has no "qrcode" extra; it is sent as it is.
     */
    private String qrCode;
    /**
     * The running request. After it completes or fails, RxJava reports it disposed, so a later tap
     * may send again.
     */
    private Disposable disposable = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pcscan;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar.statusBarView(R.id.statusbar)
                .init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qrCode = getIntent().getStringExtra("qrcode");

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmLogin();
            }
        });

        findViewById(R.id.btn_login_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disposing drops a result that arrives after the screen is gone, so no toast or finish
        // runs on a destroyed activity.
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void confirmLogin() {
        // A tap while the last request is still running is ignored, so the code is sent once.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        // filter and take(1) use one non-empty server list and then stop listening; if none ever
        // arrives, the chain stays pending and later taps are ignored.
        disposable = SpHelper.getInstance().observe("http_server_list")
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String s) throws Exception {
                        return StringUtils.isNotEmpty(s);
                    }
                })
                .take(1)
                .observeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return pickServer((String) o);
                    }

                    // The stored value is a JSON array of strings; an empty array makes nextInt(0)
                    // throw, which ends in the error consumer.
                    public String pickServer(String s) throws Exception {
                        List<String> serverList = JSON.parseArray(s, String.class);
                        return serverList.get(new Random().nextInt(serverList.size()));
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return buildRequest((String) o);
                    }

                    // The session id goes both into the body and into the JSON map beside the
                    // code. Token and id fall back to empty strings when not stored.
                    public ObservableSource<PostResult> buildRequest(String s) throws Exception {
                        PostBody qrCodeBody = new PostBody();
                        qrCodeBody.setMethod("GetUserQrcodeBySessionIdRequest");
                        qrCodeBody.setToken(SpHelper.getInstance().getString("loginToken", ""));
                        String sid = SpHelper.getInstance().getString("loginSid", "");
                        qrCodeBody.setSessionId(sid);
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        stringObjectMap.put("qrcode", qrCode);
                        stringObjectMap.put("sessionId", sid);
                        qrCodeBody.setJsonStr(stringObjectMap);
                        return RetrofitClient.getInstance().create(QrCodeService.class).post(s, qrCodeBody);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object result) throws Exception {
                                   handleResult((PostResult) result);
                               }

                               public void handleResult(PostResult postResult) throws Exception {
                                   // Only status_code 200 counts as success; any other value keeps
                                   // the screen open for another try.
                                   if (postResult.getStatus_code() == 200) {
                                       showToast("扫码登录成功");
                                       finish();
                                   } else {
                                       showToast(postResult.getMessage());
                                   }
                               }
                           },
                        new Consumer() {
                            @Override
                            public void accept(Object result) throws Exception {
                                handleError((Throwable) result);
                            }

                            // Any thrown error, from the network or from parsing, gets the same
                            // toast.
                            public void handleError(Throwable throwable) throws Exception {
                                showToast("登录失败");
                            }
                        });
    }
}
