/*
 * Binds to FmPlayerService, listens for its playing and paused states, and passes each state's
 * source to a SourceCallback with a special flag. The constructor wires a DeathWatcher and an
 * FmServiceConnection, and the connection registers this controller as a state listener once the
 * service connects. If the service binder dies, the watcher unlinks and binds again; after
 * unbindFmService releases the connection, no rebind happens. The Context is held weakly, so
 * binding calls do nothing once it has been collected.
 */
package com.nordevan.lgd.biz.live.fm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.nordevan.lgd.audio.entity.AudioDetail;
import com.nordevan.lgd.bean.AudioBean;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.wealthstory.entity.WealthStoryDetail;

import java.lang.ref.WeakReference;

/**
 * Fm播放控制器
 */

public class FmPlayerController implements FmPlayerService.PlayerStateListener {

    private WeakReference<Context> contextRef;
    private DeathWatcher deathWatcher;
    private FmServiceConnection connection;
    private SourceCallback sourceCallback;

    /**
     * Forwards binder death to the owning controller so that it can bind to the service again.
     */
    private static class DeathWatcher implements IBinder.DeathRecipient {

        private FmPlayerController owner;

        public DeathWatcher(FmPlayerController owner) {
            this.owner = owner;
        }

        @Override
        public void binderDied() {
            owner.onBinderDied();
        }
    }

    private static class FmServiceConnection implements ServiceConnection {

        private FmPlayerService.PlayerBinder binder;
        private FmPlayerService.PlayerStateListener listener;
        private DeathWatcher deathWatcher;

        public FmServiceConnection(DeathWatcher watcher, FmPlayerService.PlayerStateListener listener) {
            this.deathWatcher = watcher;
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The cast requires the returned IBinder to be a FmPlayerService.PlayerBinder.
            binder = (FmPlayerService.PlayerBinder) service;
            binder.addStateListener(listener);
            // Linking to death makes binderDied reach onBinderDied if this binder dies.
            binder.linkToDeath(deathWatcher, 0);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (binder != null) {
                binder.removeStateListener(listener);
            }
        }

        /**
         * Used after a death: drops the dead binder, so a later disconnect or release skips it.
         */
        public void unlinkDeath() {
            if (binder != null) {
                binder.unlinkToDeath(deathWatcher, 0);
                binder = null;
            }
        }

        //external dest
        public void release() {
            // Removes the listener from the service and clears both references, so this connection
            // no longer forwards any state.
            if (binder != null) {
                binder.removeStateListener(listener);
                binder = null;
            }

            if (listener != null) {
                listener = null;
            }
        }
    }

    public interface SourceCallback {
        /***
         * @param source current source of the player
         */
        void onSourceResult(boolean special, FmPlayerService.Source source);
    }

    public FmPlayerController(Context context, SourceCallback sourceCallback) {
        this.contextRef = new WeakReference<Context>(context);
        this.sourceCallback = sourceCallback;
        this.deathWatcher = new DeathWatcher(this);
        connection = new FmServiceConnection(deathWatcher, this);
    }

    public void bindFmService() {
        try {
            // get() can return null once the Context has been collected; any exception from
            // bindService is printed rather than thrown.
            if (contextRef.get() != null) {
                Intent intent = new Intent(contextRef.get(), FmPlayerService.class);
                contextRef.get().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void unbindFmService() {
        if (contextRef.get() != null)
            contextRef.get().unbindService(connection);

        // Releasing and nulling the connection also stops onBinderDied from rebinding later.
        if (connection != null) {
            connection.release();
            connection = null;
        }
    }

    private void onBinderDied() {
        // A null connection means unbindFmService has already run, so there is nothing to rebind.
        FmServiceConnection current = connection;
        if (current == null) {
            return;
        }
        current.unlinkDeath();
        bindFmService();
    }

    @Override
    public void onPlaying(FmPlayerService.Source source) {
        //还有可能data为空
        if (source != null && source.getData() != null && (source.getData() instanceof WealthStoryDetail
                || source.getData() instanceof AudioBean
                || source.getData() instanceof AudioDetail)) {
            // Any exception thrown from the callback is caught and dropped here.
            try {
                sourceCallback.onSourceResult(true, source);
            } catch (Exception e) {
                //不管
            }
        } else {
            if (sourceCallback != null)
                sourceCallback.onSourceResult(false, source);
        }
    }

    @Override
    public void onPaused(FmPlayerService.Source source) {
        //还有可能data为空
        if (source != null && source.getData() != null && (source.getData() instanceof WealthStoryDetail
                || source.getData() instanceof AudioBean
                || source.getData() instanceof AudioDetail)) {
        } else {
            if (sourceCallback != null)
                sourceCallback.onSourceResult(true, source);
        }
    }
}
