/*
 * Groups the interfaces for shortcuts. The presenter starts loading, saves lists and adds single
 * Shortcut items. The view receives the list or is told to close. The package-private repository
 * offers loading and saving as RxJava Observables, plus a validity check on a list.
 */
package com.nordevan.lgd.biz.drawer.shortcut;

import com.nordevan.lgd.biz.drawer.bean.Shortcut;
import com.nordevan.lgd.common.lifecycle.DisposableOwner;
import com.nordevan.lgd.common.lifecycle.MessageView;

import io.reactivex.Observable;

import java.util.List;

public class ShortcutContract {
    /**
     * Extends DisposableOwner; every view in this package calls clearDisposables on its presenter
     * in onDestroy.
     */
    public interface ShortcutPresenter extends DisposableOwner {
        void start();

        void saveShortcuts(List<Shortcut> items);

        void addShortcut(Shortcut shortcut);
    }

    public interface ShortcutView extends MessageView {

        void showShortcuts(List<Shortcut> items);

        void closeView();
    }

    interface ShortcutRepository {
        Observable<List<Shortcut>> loadShortcuts();

        Observable<Long> saveShortcut(Shortcut shortcut);

        boolean isValid(List<Shortcut> items);
    }
}
