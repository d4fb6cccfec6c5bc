/*
 * Runs a 60-second resend countdown for a verification-code button on a shared singleton, updating
 * two TextViews on the main thread. Each countdown's subscription goes into one
 * CompositeDisposable, so cancel stops all running countdowns at once.
 */
package com.nordevan.lgd.login.onekey;

import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 描述: 验证码倒计时
 */
public class CodeCountdown {

	private CompositeDisposable compositeDisposable = new CompositeDisposable();

	private CodeCountdown() {

	}

	private static class TimerHolder {
		private static CodeCountdown instance = new CodeCountdown();
	}

	public static CodeCountdown getInstance() {
		return TimerHolder.instance;
	}

	public void startCountdown(final TextView timerText, final TextView resendButton) {
		resendButton.setText("重发验证码");
		resendButton.setEnabled(false);
		// interval emits 0, 1, 2 and so on; take(60) stops after 60 ticks and the map turns them
		// into 60 down to 1, so the first text, "60s", appears one second after the call.
		compositeDisposable.add(Observable.interval(1, TimeUnit.SECONDS)
						.take(60)
						.map(new Function<Long, Long>() {
							@Override
							public Long apply(Long aLong) throws Exception {
								return 60 - aLong;
							}
						})
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Long>() {
							@Override
							public void accept(Long aLong) throws Exception {
								timerText.setText(String.valueOf(aLong + "s"));
							}
						}, new Consumer<Throwable>() {
							// Errors are dropped, and after one the completion action does not
							// run, so the button stays disabled.
							@Override
							public void accept(Throwable throwable) throws Exception {
								// 忽略错误
							}
						}, new Action() {
							@Override
							public void run() throws Exception {
								timerText.setText("");
								resendButton.setEnabled(true);
								resendButton.setText("获取验证码");
							}
						})
		);
	}

	/**
	 * Disposing does not run the completion action, so the caller must restore the button itself.
	 */
	public void cancel() {
		compositeDisposable.clear();
	}
}
