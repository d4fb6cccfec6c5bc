/*
 * Backs the shortcut editing screen: it loads the stored shortcuts into the view, adds a single
 * shortcut, and replaces the whole stored set. The load and add subscriptions deliver on the main
 * thread, because their results go straight to view calls. Both are added to the disposables
 * collection inherited from DisposableHost so they can be disposed together. All database work
 * goes through the repository, and the view is only reached through showToast, closeView and
 * showShortcuts.
 */
package com.nordevan.lgd.biz.drawer.shortcut;

import com.nordevan.lgd.biz.drawer.bean.Shortcut;
import com.nordevan.lgd.common.lifecycle.DisposableHost;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ShortcutPresenter extends DisposableHost implements ShortcutContract.ShortcutPresenter {
    private ShortcutContract.ShortcutView view;
    /**
     * The repository is created here rather than passed in, so the constructor takes only the
     * view.
     */
    private ShortcutContract.ShortcutRepository repository = new ShortcutRepository();

    public ShortcutPresenter(ShortcutContract.ShortcutView view){
        this.view = view;
    }

    @Override
    public void addShortcut(Shortcut shortcut) {
        // saveShortcut emits the id returned by the insert. observeOn switches to the main thread
        // because the callbacks show toasts and close the view.
        Disposable disposable = repository.saveShortcut(shortcut)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        handleAddResult(aLong);
                    }

                    public void handleAddResult(Long aLong) throws Exception {
                        // Only zero is treated as failure. Any other id shows the success toast
                        // and then closes the view.
                        if (aLong != 0) {
                            view.showToast("添加快捷方式成功");
                            view.closeView();
                        } else {
                            view.showToast("添加失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleAddError(throwable);
                    }

                    public void handleAddError(Throwable throwable) throws Exception {
                        // A thrown error shows the same failure toast as a zero id, and is also
                        // logged with its stack trace.
                        view.showToast("添加失败");
                        Logger.e(throwable, "添加快捷方式失败");
                    }
                });
        // Kept with the host's other subscriptions so it can be disposed along with them.
        disposables.add(disposable);
    }

    @Override
    public void start() {
        // Each emitted list replaces what the view shows, through showShortcuts.
        Disposable disposable = repository.loadShortcuts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Shortcut>>() {
                    @Override
                    public void accept(List<Shortcut> shortcuts) throws Exception {
                        onLoaded(shortcuts);
                    }

                    public void onLoaded(List<Shortcut> shortcuts) throws Exception {
                        view.showShortcuts(shortcuts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onLoadError(throwable);

                    }

                    public void onLoadError(Throwable throwable) throws Exception {
                        // Load errors are only logged, and the view is not told.
                        Logger.e(throwable, "获取快捷方式失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void saveShortcuts(List<Shortcut> shortcuts) {
        // Wraps the list and moves to an io thread, so repository.isValid (the delete-and-reinsert
        // transaction) runs off the caller's thread. Its boolean result is not used, and failures
        // inside it are logged there.
        Observable.just(shortcuts)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<List<Shortcut>>() {
                    @Override
                    public void accept(List<Shortcut> shortcuts) throws Exception {
                        saveList(shortcuts);
                    }

                    public void saveList(List<Shortcut> shortcuts) throws Exception {
                        repository.isValid(shortcuts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onSaveError(throwable);
                    }

                    public void onSaveError(Throwable throwable) throws Exception {
                        Logger.e(throwable, "保存失败");
                    }
                });
    }
}
