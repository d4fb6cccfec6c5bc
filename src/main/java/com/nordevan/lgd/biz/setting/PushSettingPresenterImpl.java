/*
 * Connects the push settings view with PushSettingRepository and SpHelper. The preference getters
 * and setters read and write SpHelper keys directly, each getter supplying its own default.
 * loadPushSettings and savePushSettings move repository results onto the main thread.
 * loadPushSettings turns the server's list of maps into a flat DateBean list before passing the
 * bean to the view. loadKeepLight forwards every change of the stored keep-light value to the
 * view.
 */
package com.nordevan.lgd.biz.setting;

import com.nordevan.lgd.biz.setting.bean.PushSettingBean;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps display preferences in SpHelper and loads and saves push settings through the repository.
 * Subscriptions go into disposables, which the activity clears on destroy.
 */
public class PushSettingPresenterImpl extends DisposableHost implements PushSettingContract.PushSettingPresenter {

    /**
     * Each presenter creates its own repository.
     */
    private PushSettingRepository repository;
    /**
     * Used only inside subscription callbacks, which stop once disposables is cleared.
     */
    private PushSettingContract.PushSettingView view;

    public PushSettingPresenterImpl(PushSettingContract.PushSettingView view) {
        repository = new PushSettingRepository();
        this.view = view;
    }

    @Override
    public void setKeepLight(boolean keepLight) {
        SpHelper.getInstance().putBoolean("keep_light", keepLight);
    }

    @Override
    public void setOnlyImportant(boolean onlyImportant) {
        SpHelper.getInstance().putBoolean("only_important", onlyImportant);
    }

    @Override
    public void setRemindSoundSwitch(boolean remindSoundSwitch) {
        SpHelper.getInstance().putBoolean("remindSoundSwitch", remindSoundSwitch);
    }

    @Override
    public void setShowEffect(boolean showEffect) {
        SpHelper.getInstance().putBoolean("show_effect", showEffect);
    }

    @Override
    public boolean isKeepLight() {
        return SpHelper.getInstance().getBoolean("keep_light", false);
    }

    @Override
    public boolean isRemindSoundSwitch() {
        // A setter and its getter must use the same key spelling. This key is camelCase, unlike
        // the underscore keys beside it.
        return SpHelper.getInstance().getBoolean("remindSoundSwitch", true);
    }

    @Override
    public boolean isOnlyImportant() {
        return SpHelper.getInstance().getBoolean("only_important", false);
    }

    @Override
    public boolean isShowEffect() {
        return SpHelper.getInstance().getBoolean("show_effect", true);
    }

    @Override
    public int getFontSize() {
        // Reads back what setFontSize stores, with 1 when nothing is stored.
        return SpHelper.getInstance().getInt("fontSize", 1);
    }

    public void loadPushSettings() {
        // The repository already subscribes on the io scheduler. observeOn moves accept onto the
        // main thread so it can call the view.
        disposables.add(repository.fetchPushSettings()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PushSettingBean>() {
                               @Override
                               public void accept(PushSettingBean pushSettingBean) throws Exception {
                                   // flatten the grouped maps; the last item of each finished group is marked as its end
                                   List<PushSettingBean.DateBean> data = new ArrayList<>();
                                   // Example: data [{A:true, B:false}, {C:true}] gives A, B, C
                                   // with only B marked as an end. C is the last item overall, so
                                   // it is never marked.
                                   for (Map<String, Boolean> item : pushSettingBean.getData()) {
                                       if (data.size() > 0) {
                                           data.get(data.size() - 1).setEnd(true);
                                       }
                                       for (Map.Entry<String, Boolean> temp : item.entrySet()) {
                                           PushSettingBean.DateBean dateBean = new PushSettingBean.DateBean();
                                           dateBean.setType(temp.getKey());
                                           dateBean.setOpen(temp.getValue());
                                           data.add(dateBean);
                                       }
                                   }
                                   pushSettingBean.setDateBeanList(data);

                                   // The view gets the same bean it came in, now with dateBeanList
                                   // filled in.
                                   view.showPushSettings(pushSettingBean);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   // Failures are only logged. The view is not told, so the list
                                   // keeps whatever it last showed.
                                   Logger.e(throwable, "获取推送列表失败");
                               }
                           }));

    }

    /**
     * The success value is ignored and failures are only logged. Nothing reloads the list
     * afterwards, so the adapter keeps the user's toggles as they are.
     */
    public void savePushSettings(Map<String, Boolean> config) {
        disposables.add(repository.postPushSettings(config)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object obj) {
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger.e(throwable, "推送保存失败");
                            }
                        }));
    }

    @Override
    public void setFontSize(int fontSize) {
        SpHelper.getInstance().putInt("fontSize", fontSize);
    }

    @Override
    public void loadKeepLight() {
        // Kept in disposables, so clearing the presenter stops further screen-on updates.
        Disposable boolHelper = SpHelper.getInstance().observeBoolean("keep_light", false).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // No thread switch is applied here, so this runs on whichever thread the SpHelper
                // stream emits on.
                view.setKeepScreenOn(aBoolean);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.e(throwable, "获取是否保持常量出错");
            }
        });

        disposables.add(boolHelper);
    }
}
