/*
 * Watches the stored skin theme and calls the listener's onThemeChanged only when the value
 * differs from the last one seen. The starting value is read once when the presenter is built, so
 * if the observable emits the current value on subscribe, that first emission matches and is
 * ignored.
 */
package com.nordevan.lgd.biz.skin;

import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.nordevan.lgd.common.util.SpHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SkinThemePresenter extends DisposableHost implements SkinContracts.SkinTarget {

    private SkinContracts.ThemeChangeListener listener;

    /**
     * Field initializers run before the constructor body, so this value is in place before
     * subscribeTheme compares against it.
     */
    private int theme = SpHelper.getInstance().getInt("sp_skin_theme", 0);

    public SkinThemePresenter(SkinContracts.ThemeChangeListener listener) {
        this.listener = listener;
        subscribeTheme();
    }

    private void subscribeTheme() {
        Disposable disposable = SpHelper.getInstance().observeInt("sp_skin_theme", 0)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        applyTheme(integer);
                    }

                    private void applyTheme(Integer integer) throws Exception {
                        // The emitted Integer is unboxed for this comparison, and theme is updated
                        // before the listener is called, so a repeat of the new value is ignored.
                        if (integer != theme) {
                            theme = integer;
                            listener.onThemeChanged();
                        }
                    }
                });
        // The subscription is kept in the inherited disposables so the host can end it; until then
        // it holds a reference to the listener.
        disposables.add(disposable);
    }
}
