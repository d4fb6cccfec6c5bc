/*
 * Runs one-key phone-number login through PhoneNumberAuthHelper. init registers a token listener
 * that reposts every SDK result to the main thread, picks the SDK info string by package name and
 * pre-warms the login page. loginInPage, loginInFloatPage and verify each store a one-shot
 * AuthCallback and an action, may show a loading dialog, configure the auth UI and request a
 * token. handleTokenSuccess and handleTokenFailure parse the JSON result, dismiss the dialog and,
 * for the login action, exchange the token with the server through LoginModel. The callback,
 * action, statistic path, page name and dialog are shared instance state, so each new call
 * overwrites the previous one's, and init must run first because authHelper stays null until it
 * does.
 */
package com.nordevan.lgd.login.onekey;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.gson.Gson;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.httpsupport.http.DialogHttpObserver;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.LoginBean;
import com.nordevan.lgd.login.bean.ResultBean;
import com.nordevan.lgd.login.login.LoginActivity;
import com.nordevan.lgd.login.login.LoginModel;
import com.nordevan.lgd.login.login.ThirdLoginActivity;
import com.nordevan.lgd.login.response.ApiResponse;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.support.util.ToastUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.ObservableSource;

import java.util.Collections;
import java.util.HashMap;

public class OneKeyLoginManager {

	private static final String TAG = "a";

	/**
	 * Read when the singleton is constructed, so AppContext must already hold the application
	 * before the first getInstance call.
	 */
	private Application appContext = AppContext.getInstance().getApplication();
	//回调切换到主线程处理
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private PhoneNumberAuthHelper authHelper;
	/**
	 * One-shot: the handlers null it after delivering a result, except in the case noted in
	 * handleTokenSuccess.
	 */
	private AuthCallback callback;
	//操作名
	private String action;
	//统计的路径
	private String statisticPath;
	//页面名
	private String pageName;

	/**
	 * At most one loading dialog exists at a time; null means none is showing, which lets
	 * showLoadingDialog create a fresh one.
	 */
	private Dialog loadingDialog;

	public static OneKeyLoginManager instance;

	/**
	 * Lazily creates the shared instance on the first call; every later call returns that same
	 * object.
	 */
	public static OneKeyLoginManager getInstance() {
		if (instance == null) {
			instance = new OneKeyLoginManager();
		}
		return instance;
	}

	public void init(Application application) {
		TokenResultListener tokenListener = new TokenResultListener() {
			@Override
			public void onTokenSuccess(final String token) {
				// The result handlers dismiss dialogs, start activities and touch the auth page,
				// so they run from the main looper rather than on the thread the SDK calls back
				// on.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handleTokenSuccess(token);
					}
				});
			}

			@Override
			public void onTokenFailed(final String error) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						handleTokenFailure(error);
					}
				});
			}
		};
		authHelper = PhoneNumberAuthHelper.getInstance(application, tokenListener);

		String sdkInfo;
		// The same package-name test also hides the QQ button in createCustomView, so both
		// variants stay consistent.
		if (application.getPackageName().contains("pro")) {
			sdkInfo = application.getString(R.string.auth_sdk_info_pro);
		} else {
			sdkInfo = application.getString(R.string.auth_sdk_info);
		}
		authHelper.setAuthSDKInfo(sdkInfo);
		authHelper.checkEnvAvailable(2);

		// Pre-warms the login page with a 5000 ms timeout; on success the vendor name is stored so
		// synthesized close results can carry it.
		authHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
			@Override
			public void onTokenSuccess(String vendorName) {
				OneKeyLoginManager.this.vendorName = vendorName;
				Log.i(TAG, "onTokenSuccess: " + vendorName);
			}

			@Override
			public void onTokenFailed(String vendorName, String errorMsg) {
				Log.i(TAG, "onTokenFailed: " + vendorName + ", " + errorMsg);
			}
		});
	}

	/**
	 * 登录页的页面的登录
	 */
	public void loginInPage(final Activity context, AuthCallback callback, String statisticPath) {
		// The UI is configured before getLoginToken so the page opens with this layout. The action
		// and statistic fields are set after the request, but the handlers read them only when
		// their posted runnable runs.
		this.callback = callback;
		showLoadingDialog(context);
		configPageUi();
		authHelper.getLoginToken(appContext, 5000);
		this.action = "action_login";
		this.statisticPath = statisticPath;
		this.pageName = "登录页";
	}

	/**
	 * 登录悬浮框的页面登录
	 */
	public void loginInFloatPage(final Activity context, AuthCallback callback, String statisticPath) {
		// Unlike loginInPage, no loading dialog is shown here, so only the float-dialog sheet
		// signals progress.
		this.callback = callback;
		configFloatDialogUi();
		authHelper.getLoginToken(appContext, 5000);
		this.action = "action_login";
		this.statisticPath = statisticPath;
		this.pageName = "登录悬浮页";
	}

	/**
	 * 验证一键登录
	 */
	public void verify(final Activity context, AuthCallback callback) {
		// verify changes neither the UI config nor statisticPath or pageName, so reports and
		// redirects after it use the values left by the last login call.
		this.callback = callback;
		showLoadingDialog(context);
		authHelper.getVerifyToken(5000);
		action = "action_auth";
	}

	public void showLoadingDialog(Activity context) {
		// A second call while a dialog is up is ignored, and a null context does nothing; the
		// register flow relies on this when it calls verify(null, ...).
		if (loadingDialog == null && context != null) {
			loadingDialog = new LoadingDialog(context);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(true);
			loadingDialog.show();
			Log.i(TAG, "showLoadingDialog: " + loadingDialog + ", " + context);
		}
	}

	public void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Fraction of the screen height, in dp, that the bottom sheet occupies in configFloatDialogUi.
	 */
	private float dialogHeightRatio = 0.62f;

	private void configFloatDialogUi() {
		// Both page styles share one helper, so earlier XML and view registrations are removed
		// before new ones are added; otherwise they would stack.
		authHelper.removeAuthRegisterXmlConfig();
		authHelper.removeAuthRegisterViewConfig();

		authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
				.setLayout(R.layout.login_custom_port_dialog_action_bar, new AbstractPnsViewDelegate() {
					@Override
					public void onViewCreated(View view) {
						findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Closing quits the page, then builds a TokenRet with code 700000
								// and the last known vendor name. It serializes it with Gson and
								// feeds it through handleTokenFailure, so the caller's onFailure
								// sees a close just like an SDK failure.
								authHelper.quitLoginPage();
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										TokenRet ret = new TokenRet();
										ret.setCode("700000");
										ret.setMsg("点击关闭按钮");
										ret.setVendorName(vendorName);
										handleTokenFailure(new Gson().toJson(ret));
									}
								});
							}
						});
					}
				}).build());

		// Adds the third-party login row, anchored 90 dp above the bottom of the sheet.
		authHelper.addAuthRegistViewConfig("switch_acc_custom_view", new AuthRegisterViewConfig.Builder()
				.setView(createCustomView(SizeUtils.dp2px(90)))
				.setRootViewId(0)
				.setCustomInterface(new CustomInterface() {
					@Override
					public void onClick(Context context) {
						authHelper.quitLoginPage();
					}
				})
				.build());

		// On API 26 exactly, the sheet takes the orientation of the activity behind it; every
		// other level uses sensor portrait.
		int orientation = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		// The sheet height is 62% of SizeUtils.px2dp(screen height). The button sits at (h - 50) / 2 - 50, and
		// the number and switch link sit 15% of h above and below it.
		int h = (int) (SizeUtils.px2dp(getScreenHeight()) * dialogHeightRatio);
		// Example: a 1920 px screen at density 3 gives px2dp 640, so h = (int)(640 * 0.62) = 396
		// and btnOffsetY = (396 - 50) / 2 - 50 = 123. The number field then sits at (int)(123 -
		// 59.4) = 63 and the switch link at (int)(123 + 59.4) = 182.
		int btnOffsetY = (h - 50) / 2 - 50;
		AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
				.setNavHidden(true)
				.setAuthPageActIn("in_activity", "out_activity")
				.setAuthPageActOut("in_activity", "out_activity")
				.setLightColor(!SkinUtils.isSkinThemeNight())
				.setLogoHidden(true)
				.setSloganHidden(true)
				.setNumberSize(22)
				.setNumberColor(SkinUtils.getColor(R.color.base_text_color_dark))
				.setNumFieldOffsetY((int) (btnOffsetY - h * 0.15F))
				.setLogBtnText("手机号一键登录")
				.setLogBtnBackgroundPath("login_btn_bg")
				.setLogBtnTextSize(18)
				.setLogBtnOffsetY(btnOffsetY)
				.setSwitchAccText("其他手机号登录或注册")
				.setSwitchAccTextSize(14)
				.setSwitchOffsetY((int) (btnOffsetY + h * 0.15F))
				.setSwitchAccTextColor(Color.parseColor("#5A82E6"))
				.setCheckboxHidden(true)
				.setAppPrivacyOne("《用户协议》", "https://cdn.vendor.example/app_pages/user_agreement.html")
				.setAppPrivacyTwo("《隐私政策》", "https://cdn.vendor.example/app_pages/privacy_agreement.html")
				.setVendorPrivacyPrefix("《")
				.setVendorPrivacySuffix("》")
				.setPrivacyTextSize(12)
				.setAppPrivacyColor(SkinUtils.getColor(R.color.base_text_color_888), Color.parseColor("#5A82E6"))
				.setDialogWidth(SizeUtils.px2dp(ScreenUtils.getScreenWidth()))
				.setDialogHeight(h)
				.setScreenOrientation(orientation)
				.setDialogBottom(true);

		// Colors and the back icon for the in-app web view that opens the agreement links; the
		// icon follows the night skin.
		builder
				.setWebViewStatusBarColor(SkinUtils.getColor(R.color.base_white))
				.setWebNavColor(SkinUtils.getColor(R.color.base_white))
				.setWebNavReturnImgPath(SkinUtils.isSkinThemeNight() ? "back" : "back_black")
				.setWebNavTextColor(SkinUtils.getColor(R.color.base_text_color_dark));

		// The sheet background follows the current skin, so it must be configured again after a
		// skin change, which each login call does.
		if (SkinUtils.isSkinThemeNight()) {
			builder
					.setPageBackgroundPath("page_dialog_background_night");
		} else {
			builder
					.setPageBackgroundPath("page_dialog_background");
		}

		// On screens with a long-to-short ratio of at least 1.97, the bottom navigation area is
		// painted white.
		if (isTallScreen(appContext)) {
			builder.setBottomNavColor(SkinUtils.getColor(R.color.base_white));
		}

		// The built config applies to the next page the helper opens, which is why callers
		// configure before requesting a token.
		authHelper.setAuthUIConfig(builder.create());
	}

	/**
	 * 登录页的布局
	 */
	private void configPageUi() {
		// Registrations from the float style are cleared first for the same reason as in
		// configFloatDialogUi.
		authHelper.removeAuthRegisterXmlConfig();
		authHelper.removeAuthRegisterViewConfig();
		authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
				.setLayout(R.layout.login_custom_port_action_bar, new AbstractPnsViewDelegate() {
					@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
					@Override
					public void onViewCreated(View view) {
						findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								authHelper.quitLoginPage();
								mainHandler.post(new Runnable() {
									@Override
									public void run() {
										TokenRet ret = new TokenRet();
										ret.setCode("700000");
										ret.setMsg("点击关闭按钮");
										ret.setVendorName(vendorName);
										handleTokenFailure(new Gson().toJson(ret));
									}
								});
							}
						});
					}
				})
				.build());

		// The full-page variant anchors the third-party row 100 dp above the bottom instead of 90
		// dp.
		authHelper.addAuthRegistViewConfig("switch_acc_custom_view", new AuthRegisterViewConfig.Builder()
				.setView(createCustomView(SizeUtils.dp2px(100)))
				.setRootViewId(0)
				.setCustomInterface(new CustomInterface() {
					@Override
					public void onClick(Context context) {
						Log.i(TAG, "setCustomInterface -> onClick: " + context);
						authHelper.quitLoginPage();
					}
				})
				.build());

		// Example at density 3: a 1920 px screen, a 72 px status bar, 168 px for the 56 dp offset
		// and a 144 px nav bar give availableHeight = 1536. tempMary = px2dp(768) - 56 = 200;
		// number offset = (int)(200 - 512 * 0.11) = 143; switch offset = (int)(200 + 56.32) = 256.
		int tempMary = px2dp(availableHeight * 0.5f) - navOffsetDp;
		int phoneNumberOffsetY = (int) (tempMary - px2dp(availableHeight) * 0.11f);
		int switchAccOffsetY = (int) (tempMary + px2dp(availableHeight) * 0.11f);

		AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
				.setAuthPageActIn("in_activity", "out_activity")
				.setAuthPageActOut("in_activity", "out_activity")
				.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
				.setLightColor(!SkinUtils.isSkinThemeNight())
				.setStatusBarColor(SkinUtils.getColor(R.color.base_white))
				.setNavHidden(true)
				.setNavColor(SkinUtils.getColor(R.color.base_white))
				.setNavText("")

				.setLogoHidden(true)

				.setSloganHidden(true)

				.setNumberColor(SkinUtils.getColor(R.color.base_text_color_dark))
				.setNumberSize(22)
				.setNumFieldOffsetY(phoneNumberOffsetY)

				.setLogBtnText("手机号一键登录")
				.setLogBtnOffsetY(tempMary)
				.setLogBtnBackgroundPath("login_btn_bg")

				.setSwitchAccText("其他手机号登录或注册")

				.setSwitchAccTextColor(Color.parseColor("#5A82E6"))
				.setSwitchAccTextSize(14)
				.setSwitchOffsetY(switchAccOffsetY)

				.setCheckboxHidden(true)
				.setAppPrivacyOne("《用户协议》", "https://cdn.vendor.example/app_pages/user_agreement.html")
				.setAppPrivacyTwo("《隐私政策》", "https://cdn.vendor.example/app_pages/privacy_agreement.html")
				.setVendorPrivacyPrefix("《")
				.setVendorPrivacySuffix("》")
				.setPrivacyTextSize(12)
				.setAppPrivacyColor(SkinUtils.getColor(R.color.base_text_color_888), Color.parseColor("#5A82E6"))
				.setWebViewStatusBarColor(SkinUtils.getColor(R.color.base_white))
				.setWebNavColor(SkinUtils.getColor(R.color.base_white))
				.setWebNavReturnImgPath(SkinUtils.isSkinThemeNight() ? "back" : "back_black")
				.setWebNavTextColor(SkinUtils.getColor(R.color.base_text_color_dark));

		// Only the night skin sets a page background; in day mode the SDK's own background is
		// used.
		if (SkinUtils.isSkinThemeNight()) {
			builder.setPageBackgroundPath("page_background_night");
		}

		if (isTallScreen(appContext)) {
			builder.setBottomNavColor(SkinUtils.getColor(R.color.base_white));
		}

		authHelper.setAuthUIConfig(builder.create());
	}

	/**
	 * Must stay declared above availableHeight. Field initializers run in textual order, so moving
	 * it below would make dp2px see 0.
	 */
	private int navOffsetDp = 56;
	/**
	 * Computed once, when the singleton is built, and in pixels; later screen or bar changes are
	 * not reflected in configPageUi.
	 */
	private float availableHeight = getScreenHeight() - getStatusBarHeight() - dp2px(navOffsetDp) - getNavigationBarHeight();

	/**
	 * 判断是否是全面屏
	 *
	 * @param context
	 *
	 * @return true - 是  false  - 否
	 */
	public boolean isTallScreen(Context context) {
		// A null context, or an API level below LOLLIPOP, reports a normal screen.
		if (context == null) {
			return false;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			return false;
		}

		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (windowManager != null) {
			Display d = windowManager.getDefaultDisplay();    // 为获取屏幕宽、高
			Point point = new Point();
			d.getRealSize(point);
			float screenWidth;
			float screenHeight;
			// Puts the shorter side first so the ratio does not depend on orientation. Example:
			// 1080 x 2340 gives 2.17, counted as tall; 1080 x 1920 gives 1.78, not tall.
			if (point.x < point.y) {
				screenWidth = point.x;
				screenHeight = point.y;
			} else {
				screenWidth = point.y;
				screenHeight = point.x;
			}

			float ratio = screenHeight / screenWidth;
			return ratio >= 1.97F;
		}

		return false;
	}

	/**
	 * Stays "unknown" until accelerateLoginPage reports a vendor; the close-button results copy
	 * it.
	 */
	private String vendorName = "unknown";

	/**
	 * Uses the system display density, not the app's resources. Adding 0.5 before truncating
	 * rounds positive values to nearest, e.g. 56 dp at density 3 gives 168 px.
	 */
	public static int dp2px(float dp) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Same rounding in reverse: 1536 px at density 3 gives 512 dp.
	 */
	public static int px2dp(float px) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	/**
	 * 获取手机状态栏高度
	 * @return
	 */
	public static int getStatusBarHeight() {
		Resources resources = Resources.getSystem();
		// Looks up the framework's status bar dimension by name and returns it in pixels.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		return resources.getDimensionPixelSize(resourceId);
	}


	/**
	 * 获取手机导航栏高度
	 * @return
	 */
	public static int getNavigationBarHeight() {
		Resources resources = Resources.getSystem();
		int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
		// getIdentifier returns 0 when the framework has no such dimension, and the height is then
		// taken as 0.
		if (resourceId != 0) {
			//获取NavigationBar的高度
			return resources.getDimensionPixelSize(resourceId);

		} else {
			return 0;
		}
	}

	/**
	 * Returns the height in the current orientation: the real display size, including system bars,
	 * on API 17 and later, and the usable size before that; -1 if no window manager is available.
	 */
	public static int getScreenHeight() {
		WindowManager windowManager = (WindowManager) AppContext.getInstance().getApplication().getSystemService(Context.WINDOW_SERVICE);
		if (windowManager == null) {
			return -1;
		}
		Point point = new Point();
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			windowManager.getDefaultDisplay().getRealSize(point);
		} else {
			windowManager.getDefaultDisplay().getSize(point);
		}
		return point.y;
	}

	private void handleTokenSuccess(String s) {
		Log.i(TAG, "success");
		dismissLoadingDialog();
		TokenRet ret = null;
		// If parsing throws, ret stays null and nothing beyond dismissing the dialog happens: no
		// server call and no callback.
		try {
			ret = JSON.parseObject(s, TokenRet.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (ret != null && "600024".equals(ret.getCode())) {
		}
		if (ret != null && "600001".equals(ret.getCode())) {
		}
		if (ret != null && "600000".equals(ret.getCode())) {
			//获取登录token成功
			String token = ret.getToken();
			// Only a login action exchanges the token with the server; a verify (action_auth)
			// result is just handed to the callback below.
			if ("action_login".equals(action)) {
				reportAction("", 1, "按钮", "一键登录", null);
				SessionModule.instance().sendLogSelectFunc("点击一键登录", Collections.singletonList("登录注册页"));
				// The flatMap saves the login on status 200 before the observer runs, so the
				// stored session exists by the time the page is quit.
				new LoginModel().verifyToken(token)
						.flatMap(new Function<ResultBean, ObservableSource<ResultBean>>() {
							@Override
							public ObservableSource<ResultBean> apply(ResultBean resultBean) throws Exception {
								if (resultBean.getStatus() == 200) {
									saveLoginResult(resultBean);
								}
								return io.reactivex.Observable.just(resultBean);
							}
						})
						.subscribe(new DialogHttpObserver<ResultBean>() {
							@Override
							protected void onSuccess(ResultBean resultBean) throws Exception {
								Log.i(TAG, "loginOc: " + resultBean.getStatus() + ", " + resultBean.getMessage());
								if (resultBean.getStatus() == 200) {
									authHelper.quitLoginPage();
								} else if (resultBean.getStatus() == 404) {
									//账号不存在，注册
									authHelper.quitLoginPage();
									// Status 404 starts a register flow. The dialog is shown on
									// the top activity here because verify is given a null
									// activity and so shows none itself.
									showLoadingDialog(AppContext.getInstance().getTopActivity());
									OneKeyLoginManager.getInstance().verify(null, new AuthCallback() {
										@Override
										public void onSuccess(TokenRet ret, PhoneNumberAuthHelper helper) {
											// The verify token goes to logoutToken. A 200 response
											// is saved as a login; any other status or error shows
											// a toast and opens the register page.
											new LoginModel().logoutToken(ret.getToken())
													.flatMap(new Function<ResultBean, ObservableSource<ResultBean>>() {
														@Override
														public ObservableSource<ResultBean> apply(ResultBean resultBean) throws Exception {
															if (resultBean.getStatus() == 200) {
																saveLoginResult(resultBean);
															}
															return io.reactivex.Observable.just(resultBean);
														}
													})
													.subscribe(new DialogHttpObserver<ResultBean>() {
														@Override
														protected void onSuccess(ResultBean resultBean) throws Exception {
															dismissLoadingDialog();
															Log.i(TAG, "registerOc: " + resultBean.getStatus() + ", " + resultBean.getMessage());
															if (resultBean.getStatus() != 200) {
																ToastUtils.showToastCompat("一键注册失败，请使用普通方式注册");
																jumpToRegister();
															}
														}

														@Override
														protected void onFailure(Throwable t, String error) {
															super.onFailure(t, error);
															dismissLoadingDialog();
															ToastUtils.showToastCompat("一键注册失败，请使用普通方式注册");
															jumpToRegister();
														}
													});
										}

										@Override
										public void onFailure(TokenRet ret, PhoneNumberAuthHelper helper) {
											Log.i(TAG, "onFailed: " + ret);
											dismissLoadingDialog();
											ToastUtils.showToastCompat("一键注册失败，请使用普通方式注册");
											jumpToRegister();
										}
									});

								} else {
									// Any status other than 200 or 404 quits the page, shows the
									// generic failure toast and falls back to the normal login
									// screen.
									authHelper.quitLoginPage();
									showFailureToast(null);
									jumpToLogin();
								}
							}

							@Override
							protected void onFailure(Throwable t, String error) {
								super.onFailure(t, error);
								authHelper.quitLoginPage();
								showFailureToast(null);
								jumpToLogin();
							}
						});
				// Cleared so a later token result is not exchanged again unless a new login call
				// sets the action.
				action = null;
			}
		}
		// Every parsed result reaches the callback. For code 600001 the callback is kept, so a
		// later result reaches it too; any other code makes it one-shot.
		if (ret != null && callback != null) {
			callback.onSuccess(ret, authHelper);
			if (!"600001".equals(ret.getCode())) {
				callback = null;
			}
		}
	}

	/**
	 * Maps a result code to a toast; a null result or an unmatched code gets the generic one-key
	 * failure message.
	 */
	public void showFailureToast(TokenRet ret) {
		if (ret != null) {
			if ("600005".equals(ret.getCode())) {
				//手机终端不安全，请使用普通方式登录
				ToastUtils.showToastCompat("手机终端不安全，请使用普通方式登录");
			} else if ("600007".equals(ret.getCode())) {
				//未检测到sim卡，请使用普通方式登录
				ToastUtils.showToastCompat("未检测到sim卡，请使用普通方式登录");
			} else if ("600008".equals(ret.getCode())) {
				//移动网络未开启，请使用普通方式登录
				ToastUtils.showToastCompat("移动网络未开启，请使用普通方式登录");
			} else if ("600008".equals(ret.getCode())) {
				//无法判断运营商，请使用普通方式登录
				ToastUtils.showToastCompat("无法判断运营商，请使用普通方式登录");
			} else {
				//一键登录失败，请使用普通方式登录
				ToastUtils.showToastCompat("一键登录失败，请使用普通方式登录");
			}
		} else {
			//一键登录失败，请使用普通方式登录
			ToastUtils.showToastCompat("一键登录失败，请使用普通方式登录");
		}
	}


	/**
	 * Persists the returned data, uploads the push id (an error is only printed), then posts a
	 * LoginBean with 4 on EventBus. It runs inside flatMap, before the HTTP observer's onSuccess.
	 */
	public void saveLoginResult(ResultBean bean) {
		ResultBean.DataBean data = bean.getData();
		LoginInfoStore.saveLoginInfo(AppContext.getInstance().getApplication(), data);
		new LoginModel().uploadPushId()
				.subscribe(new Consumer<ApiResponse>() {
					@Override
					public void accept(ApiResponse apiResponse) throws Exception {
						handleResponse(apiResponse);
					}

					protected void handleResponse(ApiResponse response) throws Exception {
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						handleError(throwable);
					}

					protected void handleError(Throwable throwable) throws Exception {
						throwable.printStackTrace();
					}
				});

		EventBus.getDefault().post(new LoginBean(4, null, null));
	}


	/**
	 * Runs for SDK failures and for the synthesized close result. Even when parsing fails, it
	 * still dismisses the dialog, hides the SDK's loading state and quits the page.
	 */
	private void handleTokenFailure(String s) {
		Log.i(TAG, "failed: " + s);
		dismissLoadingDialog();
		TokenRet ret = null;
		try {
			ret = JSON.parseObject(s, TokenRet.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Code 700001 logs the other-number event and opens the normal login screen before the
		// page is quit.
		if (ret != null && "700001".equals(ret.getCode())) {
			SessionModule.instance().sendLogSelectFunc("点击其他手机号", Collections.singletonList("登录注册页"));
			jumpToLogin();
		}
		authHelper.hideLoginLoading();
		authHelper.quitLoginPage();
		// The failure callback fires once and is then cleared, so a late second result cannot
		// reach it.
		if (ret != null && callback != null) {
			callback.onFailure(ret, authHelper);
			callback = null;
		}
	}

	private void jumpToRegister() {
		// Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
		// isJumpRegister tells LoginActivity to go to registration.
		Intent intent = new Intent(appContext, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("JStatisticPath", statisticPath);
		intent.putExtra("isJumpRegister", true);
		appContext.startActivity(intent);
	}

	private void jumpToLogin() {
		// Same as jumpToRegister but without the register extra, so LoginActivity opens on its
		// normal login view.
		Intent intent = new Intent(appContext, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("JStatisticPath", statisticPath);
		appContext.startActivity(intent);
	}

	/**
	 * Both methods receive the parsed TokenRet and the shared helper, so a caller can quit or
	 * reconfigure the page itself.
	 */
	public interface AuthCallback {
		void onSuccess(TokenRet tokenRet, PhoneNumberAuthHelper authHelper);
		void onFailure(TokenRet tokenRet, PhoneNumberAuthHelper authHelper);
	}


	private void reportAction(String moudle, int tab, String behavior, String event, HashMap<String, Object> param) {
		String path;
		// With statisticPath "home" and pageName "登录页", the path becomes "home/登录页"; an empty
		// statistic path reports an empty path rather than just the page name.
		if (TextUtils.isEmpty(statisticPath)) {
			path = "";
		} else {
			path = statisticPath + "/" + pageName;
		}
		Log.i(TAG, "reportAction: " + path);
		new EventReporter.EventBuilder()
				.setPath(StatisticsSupport.buildPath(path, ""))
				.setPageName(pageName)
				.setModuleName(moudle)
				.setOperateName(tab)
				.setOperateType(behavior)
				.setOperateObject(event)
				.setOperateParams(param)
				.send();
	}


	/*
	 * 第三方登录按钮的布局
	 * */
	private View createCustomView(int marginBottom) {
		// Inflated without a parent, so its layout params are set by hand at the end of this
		// method.
		View view = LayoutInflater.from(appContext).inflate(R.layout.custom_port_activity_third_login, null);

		view.findViewById(R.id.iv_wechat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "createDynamicView -> onClick: " + statisticPath);
				reportAction("", 1, "按钮", "微信登录", null);
				// Each third-party button reports the click, starts ThirdLoginActivity with its
				// own int argument on the top activity, and quits the auth page when that flow
				// finishes.
				ThirdLoginActivity.start(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), 0, new ThirdLoginActivity.LoginFinishListener() {
					@Override
					public void onFinished() {
						authHelper.quitLoginPage();
					}
				});
			}
		});
		view.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportAction("", 1, "按钮", "QQ登录", null);
				ThirdLoginActivity.start(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), 2, new ThirdLoginActivity.LoginFinishListener() {
					@Override
					public void onFinished() {
						authHelper.quitLoginPage();
					}
				});
			}
		});
		// Hidden in "pro" packages, matching the SDK info choice in init.
		view.findViewById(R.id.iv_qq).setVisibility(appContext.getPackageName().contains("pro") ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.iv_weibo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reportAction("", 1, "按钮", "微博登录", null);
				ThirdLoginActivity.start(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), 1, new ThirdLoginActivity.LoginFinishListener() {
					@Override
					public void onFinished() {
						authHelper.quitLoginPage();
					}
				});
			}
		});
		view.findViewById(R.id.iv_password).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password-login button quits the auth page first, then opens LoginActivity in
				// a new task from the application context.
				authHelper.quitLoginPage();
				Intent intent = new Intent(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), LoginActivity.class);
				intent.putExtra("JStatisticPath", statisticPath);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				appContext.startActivity(intent);
			}
		});
		// The row is as tall as one icon, centered horizontally, and raised from the bottom by
		// marginBottom pixels (90 or 100 dp converted by the caller).
		int h = (int) appContext.getResources().getDimension(R.dimen.login_third_icon_size);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, h);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.setMargins(0, 0, 0, marginBottom);
		view.setLayoutParams(lp);
		return view;
	}
}
