/*
 * Persists the signed-in user across launches. saveLoginInfo stores token and session, then
 * saveUserInfo stores the whole DataBean as Base64 of its Java serialization under "loginInfo",
 * with individual fields and derived VIP status codes; loadLoginInfo restores the bean on the IO
 * scheduler and clearLoginInfo removes every key written here. Token and session are taken from
 * SpHelper on save and load rather than from the serialized bean.
 */
package com.nordevan.lgd.login.onekey;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.nordevan.lgd.common.util.PreferenceUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.login.bean.ResultBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LoginInfoStore {

	/**
	 * An IOException is printed and swallowed, leaving any earlier "loginInfo" value in place.
	 */
	private static void saveBeanToPrefs(Context context, @NonNull ResultBean.DataBean loginData) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(loginData);

			PreferenceUtils.putString(context, "loginInfo", android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT));

			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Emits the stored bean with token and session overwritten from SpHelper, or errors with "未找到"
	 * when nothing is stored; decoding and deserialization failures also reach onError because
	 * Observable.create routes thrown exceptions there.
	 */
	public static Observable<ResultBean.DataBean> loadLoginInfo(final Context context) {
		return Observable.create(new ObservableOnSubscribe<ResultBean.DataBean>() {
			@Override
			public void subscribe(ObservableEmitter<ResultBean.DataBean> emitter) throws Exception {
				String loginInfo = PreferenceUtils.getString(context, "loginInfo", null);
				if (loginInfo != null) {
					byte[] bytes = android.util.Base64.decode(loginInfo, Base64.DEFAULT);
					ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
					ObjectInputStream ois = new ObjectInputStream(bais);
					ResultBean.DataBean loginData = (ResultBean.DataBean) ois.readObject();
					loginData.setToken(SpHelper.getInstance().getString("loginToken", ""));
					loginData.setSession(SpHelper.getInstance().getString("loginSid", ""));

					emitter.onNext(loginData);
				} else {
					emitter.onError(new Throwable("未找到"));
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Must name every key the save methods write; a key added there but not here survives
	 * clearing.
	 */
	public static void clearLoginInfo(Context context) {
		PreferenceUtils.remove(context, "loginInfo");
		PreferenceUtils.remove(context, "loginToken");
		PreferenceUtils.remove(context, "loginUid");
		PreferenceUtils.remove(context, "loginAvatar");
		PreferenceUtils.remove(context, "loginNick");
		PreferenceUtils.remove(context, "loginBindMobile");
		PreferenceUtils.remove(context, "loginSid");
		PreferenceUtils.remove(context, "userIsBlocked");
		PreferenceUtils.remove(context, "userVipStatus");
		PreferenceUtils.remove(context, "userVipLiteStatus");
		PreferenceUtils.remove(context, "vipExpiration");
		PreferenceUtils.remove(context, "loginMobileMasked");
		PreferenceUtils.remove(context, "eliteExpiration");
	}

	/**
	 * Order matters: token and session go under "loginToken" and "loginSid" first, the same key
	 * names saveUserInfo then reads through SpHelper to fill the bean.
	 */
	public static void saveLoginInfo(Context context, ResultBean.DataBean loginData) {
		PreferenceUtils.putString(context, "loginToken", loginData.getToken());
		PreferenceUtils.putString(context, "loginSid", loginData.getSession());
		saveUserInfo(context, loginData);
	}

	public static void saveUserInfo(Context context, ResultBean.DataBean userBean) {
		String token = SpHelper.getInstance().getString("loginToken", "");
		String sid = SpHelper.getInstance().getString("loginSid", "");

		// Mutates the caller's bean, replacing its own token and session with the stored ones
		// before it is serialized.
		userBean.setToken(token);
		userBean.setSession(sid);
		saveBeanToPrefs(context, userBean);
		PreferenceUtils.putInt(context, "loginUid", userBean.getId());
		PreferenceUtils.putString(context, "loginAvatar", userBean.getAvatar());
		PreferenceUtils.putString(context, "loginNick", userBean.getNick());
		PreferenceUtils.putBoolean(context, "loginBindMobile", userBean.getMobile_masked() != null && !"".equals(userBean.getMobile_masked()));
		PreferenceUtils.putString(context, "loginMobileMasked", userBean.getMobile_masked());
		PreferenceUtils.putBoolean(context, "userIsBlocked", userBean.getLevel() < 0);
		PreferenceUtils.putString(context, "vipExpiration", userBean.getVip_expiration());

		//普通VIP
		if (userBean.isVip()) {
			// Status codes: 1 active, 2 expired, 0 neither; e.g. is_vip 1 with no expiration gives
			// 1, and is_vip 0 with a past expiration gives 2.
			PreferenceUtils.putInt(context, "userVipStatus", 1);
		} else if (userBean.isVipExpire()) {
			PreferenceUtils.putInt(context, "userVipStatus", 2);
		} else {
			PreferenceUtils.putInt(context, "userVipStatus", 0);
		}

		if (userBean.getVip_info() != null && userBean.getVip_info().getUcenter_elite() != null) {
			PreferenceUtils.putString(context, "eliteExpiration", userBean.getVip_info().getUcenter_elite().getExpiration());
		} else {
			// An empty string, not null, when there is no elite tier.
			PreferenceUtils.putString(context, "eliteExpiration", "");
		}

		//Elite VIP
		if (userBean.isVipLite()) {
			// Elite codes use their own range: 3 active, 4 expired, 5 neither, so they never
			// collide with the ordinary codes.
			PreferenceUtils.putInt(context, "userVipLiteStatus", 3);
		} else if (userBean.isVipLiteExpire()) {
			PreferenceUtils.putInt(context, "userVipLiteStatus", 4);
		} else {
			PreferenceUtils.putInt(context, "userVipLiteStatus", 5);
		}
	}
}
