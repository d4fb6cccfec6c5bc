/*
 * Scans for codes and handles what they say. The scanner view is added only after camera and
 * storage access are granted; onResume starts its camera and onPause stops it and cancels pending
 * work. Results from the live camera, or from a gallery image decoded in DecodeTask, reach
 * handleResult. A login code is checked with a randomly picked server in confirmLogin, and success
 * opens PCScanLoginActivity with the code. Any other text is opened through JumpRouter. Failed or
 * empty results resume the preview after a 2 s pause.
 */
package com.nordevan.lgd.biz.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.qrcode.api.QrCodeService;
import com.nordevan.lgd.biz.qrcode.bean.PostBody;
import com.nordevan.lgd.biz.qrcode.bean.PostResult;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.login.LoginActivity;
import com.nordevan.lgd.support.util.PermissionHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

@Route(path = "/app/scanlogin")
public class QRCodeActivity extends BaseImmerseActivity implements ZXingScannerView.ResultHandler {

    /**
     * Holds the login request and the resume timers. onPause clears them, so none fires while
     * paused, and the composite still accepts new ones afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until permissions are granted, so every use checks it first.
     */
    private QRcodeScanner scanner;
    private FrameLayout contentWrapper;

    private ImageView picView;

    /**
     * The qrCodeLogin value of the last login code, sent by confirmLogin and passed on to
     * PCScanLoginActivity.
     */
    private String loginQrCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.tv_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logBackClick();
                finish();
            }
        });

        // Request code 2 is the one onActivityResult checks before decoding the picked image.
        findViewById(R.id.img_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intentFromGallery, 2);
            }
        });

        picView = findViewById(R.id.img_pic);
        contentWrapper = findViewById(R.id.layout_content_wrapper);

        PermissionHelper.requestWithResult(this, new PermissionHelper.PermissionResultCallback() {

            private List<String> granted = new ArrayList<>();
            private List<String> denied = new ArrayList<>();

            @Override
            public void onGranted(Activity activity, List<String> permissions) {
                granted.clear();
                granted.addAll(permissions);
                Handler handler = new Handler();
                // The zero delay runs the work after this callback returns. onResume is then
                // called by hand because the lifecycle call may already have passed while scanner
                // was null, and only onResume starts the camera.
                handler.postDelayed(() -> {
                    // The scanner is only added when nothing was denied.
                    if (denied.isEmpty()) {
                        scanner = new QRcodeScanner(QRCodeActivity.this);
                        contentWrapper.addView(scanner);
                        onResume();
                    }
                }, 0);
            }

            @Override
            public void onDenied(Activity activity, List<String> hardDenied, List<String> softDenied) {
                denied.clear();
                denied.addAll(hardDenied);
                denied.addAll(softDenied);
                // The denial is also handed to PermissionHelper's global callback when one is set.
                if (PermissionHelper.getCallback() != null) {
                    PermissionHelper.getCallback().onDenied(activity, hardDenied, softDenied);
                }
            }
        }, "CAMERA", "STORAGE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets this activity as result handler before the camera starts, so the first scan has
        // somewhere to go.
        if (scanner != null) {
            scanner.setResultHandler(this);
            scanner.startCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scanner != null) {
            scanner.stopCamera();
        }
        // clear, unlike dispose, cancels pending work but lets new work be added after the next
        // resume.
        disposables.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns no data and is skipped; an image whose path cannot be resolved
        // is ignored too.
        if (data == null) return;
        if (requestCode == 2) {
            Uri realUri = data.getData();
            String realPath = QRCodeUtil.getRealPath(this, realUri);
            if (!TextUtils.isEmpty(realPath)) {
                new DecodeTask(this, realPath).execute(realPath);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Decodes a picked image off the main thread, then on the main thread passes a found code to
     * the activity's handleResult or shows a toast. The activity is held only weakly for the
     * decoder.
     */
    class DecodeTask extends AsyncTask<String, Integer, com.google.zxing.Result> {

        private WeakReference<Activity> activityRef;
        private String imagePath;

        public DecodeTask(Activity activity, String path) {
            this.activityRef = new WeakReference<>(activity);
            this.imagePath = path;
        }

        /**
         * Decodes the path given to the constructor; the execute arguments are not read.
         */
        protected com.google.zxing.Result decode(String... params) {
            return QrCodeDecoder.decodeFile(activityRef.get(), imagePath);
        }

        @Override
        protected com.google.zxing.Result doInBackground(String... params) {
            return decode(params);
        }

        @Override
        protected void onPostExecute(com.google.zxing.Result result) {
            onDecoded(result);
        }

        protected void onDecoded(com.google.zxing.Result result) {
            super.onPostExecute(result);
            if (result != null) {
                handleResult(result);
            } else {
                showToast("抱歉，识别不出二维码");
            }
        }
    }

    /**
     * With no stored token the scan resumes and nothing is sent. Otherwise the same server-pick
     * flow as PCScanLoginActivity posts GetUserQrCodeActivityRequest, with the token as session id
     * and only the code in the map. Status 200 opens PCScanLoginActivity with the code in its
     * "qrcode" extra and closes this screen; anything else shows a toast and resumes scanning.
     */
    private void confirmLogin() {
        String token = SpHelper.getInstance().getString("loginToken", "");
        if (StringUtils.isEmpty(token)) {
            resumeScanning();
            return;
        }

        Disposable disposable = SpHelper.getInstance().observe("http_server_list")
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull String s) throws Exception {
                        return StringUtils.isNotEmpty(s);
                    }
                })
                .take(1)
                .observeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        return pickServer((String) o);
                    }

                    public String pickServer(@io.reactivex.annotations.NonNull String s) throws Exception {
                        List<String> serverList = JSON.parseArray(s, String.class);
                        // An empty server list throws in nextInt(0) and ends in the error
                        // consumer, which resumes scanning.
                        return serverList.get(new Random().nextInt(serverList.size()));
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        return buildRequest((String) o);
                    }

                    public ObservableSource<PostResult> buildRequest(@io.reactivex.annotations.NonNull String s) throws Exception {
                        PostBody loginBody = new PostBody();
                        loginBody.setMethod("GetUserQrCodeActivityRequest");
                        loginBody.setSessionId(token);
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        stringObjectMap.put("qrcode", loginQrCode);
                        loginBody.setJsonStr(stringObjectMap);
                        return RetrofitClient.getInstance().create(QrCodeService.class).post(s, loginBody);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                               @Override
                               public void accept(Object result) throws Exception {
                                   handleResult((PostResult) result);
                               }

                               public void handleResult(@io.reactivex.annotations.NonNull PostResult result) throws Exception {
                                   if (result.getStatus_code() == 200) {
                                       Intent loginIntent = new Intent(QRCodeActivity.this, PCScanLoginActivity.class);
                                       loginIntent.putExtra("qrcode", loginQrCode);
                                       startActivity(loginIntent);
                                       finish();
                                   } else {
                                       showToast(result.getMessage());
                                       resumeScanning();
                                   }
                               }
                           },
                        new Consumer() {
                            @Override
                            public void accept(Object result) throws Exception {
                                handleError((Throwable) result);
                            }

                            public void handleError(@io.reactivex.annotations.NonNull Throwable error) throws Exception {
                                showToast("登录失败");
                                resumeScanning();
                            }
                        });

        // Added so onPause cancels a request still in flight.
        disposables.add(disposable);
    }

    /**
     * Keeps the text between the first '?' and any second one, splits it on '&' and maps each key
     * to the text between its first and second '='. For "p?isUserLogin=1&qrCodeLogin=ab" the map
     * is {isUserLogin=1, qrCodeLogin=ab}. A pair with no '=' or an empty value is skipped, "k=a=b"
     * maps k to a, a repeated key keeps its last value, and nothing is URL-decoded.
     */
    public static Map<String, String> parseQueryParams(String searchStr) {

        if (searchStr.contains("?")) {
            String[] strSets = searchStr.split("\\?");
            if (strSets.length > 1) {
                searchStr = strSets[1];
            }
        }

        String[] searchSet = searchStr.split("&");

        Map<String, String> result = new HashMap<>();

        for (String searchParam : searchSet) {
            if (StringUtils.isNotBlank(searchParam) && searchParam.split("=").length > 1) {
                result.put(searchParam.split("=")[0], searchParam.split("=")[1]);
            }
        }
        return result;
    }


    @Override
    public void handleResult(com.google.zxing.Result resultText) {
        if (scanner != null) {
            scanner.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
        // A login code needs isUserLogin=1 in the text and a non-empty qrCodeLogin parameter. With
        // no loginToken key stored, LoginActivity opens and this screen stays without resuming the
        // scan. Any other non-blank text is opened through JumpRouter, and the screen closes.
        if (StringUtils.isNotBlank(resultText.getText())) {
            if (resultText.getText().contains("isUserLogin=1") &&
                    StringUtils.isNotEmpty(parseQueryParams(resultText.getText()).get("qrCodeLogin"))) {
                loginQrCode = parseQueryParams(resultText.getText()).get("qrCodeLogin");
                // contains only checks that the key exists; confirmLogin still turns back an empty
                // token.
                if (SpHelper.getInstance().contains("loginToken")) {
                    confirmLogin();
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivity(loginIntent);
                }
            } else {
                JumpRouter.openUrl(resultText.getText());
                finish();
            }
        } else {
            // Nothing readable: resume scanning after a short pause.
            resumeScanning();
        }
    }

    /**
     * Resumes after a short pause, so a code still in view is not handled again at once.
     */
    private void resumeScanning() {
        // timer runs on RxJava's computation scheduler, so delivery moves to the main thread
        // before the scanner view is touched; adding it to disposables lets onPause cancel it.
        Disposable schedule = Observable.timer(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (scanner != null) {
                            scanner.resumePreview(QRCodeActivity.this);
                        }
                    }
                });
        disposables.add(schedule);
    }

    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    protected String getReferer() {
        return "扫一扫页";
    }
}
