/*
 * Keeps an in-memory copy of the signed-in user's session id, user id, nickname, avatar and
 * blocked flag. Each value is filled from one preference key that the constructor observes through
 * SpHelper. The holder class creates a single instance on the first getInstance call, and from
 * then on the fields follow later preference writes. Until a key first emits, its string field is
 * null. An error on one stream is logged and ends only that stream, and the other fields keep
 * updating.
 */
package com.nordevan.lgd.quan.session;

import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import org.apache.commons.lang3.StringUtils;

public class UserSession {

    private String sid;

    private String userId;

    private String avatar;

    private String nickname;

    private boolean blocked;

    /**
     * Collects every preference subscription so they can all be disposed together in finalize.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    private UserSession() {

        // Each subscribe pairs a consumer that copies the emitted value into a field with one that
        // logs the error. An error ends that subscription, so the field keeps its last value from
        // then on.
        subscriptions.add(SpHelper.getInstance().observe("loginSid")
                .subscribe(new Consumer<String>() {

            @Override
            public void accept(String sid) throws Exception {
                storeSid(sid);
            }

            public void storeSid(String sid) throws Exception {
                UserSession.this.sid = sid;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                logError(throwable);
            }

            public void logError(Throwable throwable) throws Exception {
                Logger.e(throwable, "英雄说监测login token失败");
            }
        }));

        subscriptions.add(SpHelper.getInstance().observe("quanUserId")
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String uid) throws Exception {
                        storeUserId(uid);
                    }

                    public void storeUserId(String uid) throws Exception {
                        UserSession.this.userId = uid;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logError(throwable);
                    }

                    public void logError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "英雄说监测quan uid失败");
                    }
                }));

        subscriptions.add(SpHelper.getInstance().observe("loginNick")
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String nickname) throws Exception {
                        storeNickname(nickname);
                    }

                    public void storeNickname(String nickname) throws Exception {
                        UserSession.this.nickname = nickname;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logError(throwable);
                    }

                    public void logError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "英雄说监测用户昵称失败");
                    }
                }));

        subscriptions.add(SpHelper.getInstance().observe("loginAvatar")
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String avatar) throws Exception {
                        storeAvatar(avatar);
                    }

                    public void storeAvatar(String avatar) throws Exception {
                        UserSession.this.avatar = avatar;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logError(throwable);
                    }

                    public void logError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "英雄说监测用户头像失败");
                    }
                }));

        // Unlike the string keys, this observe call passes false as the default value for the
        // blocked flag.
        subscriptions.add(SpHelper.getInstance().observe("userIsBlocked", false)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean blocked) throws Exception {
                        storeBlocked(blocked);
                    }

                    public void storeBlocked(Boolean blocked) throws Exception {
                        UserSession.this.blocked = blocked;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        logError(throwable);
                    }

                    public void logError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "英雄说监测用户头像失败");
                    }
                }));
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        subscriptions.clear();//finalize方法调用时取消订阅
    }

    /**
     * The JVM initializes Holder on first access, so the constructor and its subscriptions run
     * once, on the first call. Class initialization also makes that creation thread-safe.
     */
    public static UserSession getInstance() {
        return Holder.instance;
    }

    /**
     * Logged in means the stored sid is neither null nor empty; StringUtils.isNotEmpty returns
     * false for both.
     */
    public boolean isLoggedIn() {
        return StringUtils.isNotEmpty(this.sid);
    }

    public String getSid() {
        return sid;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }


    private static class Holder {

        private static UserSession instance = new UserSession();
    }

}
