package com.nordevan.lgd.projection.cast;

import com.nordevan.lgd.projection.cast.session.ProjectionSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the current casting session and tells the players about its state: 1 and 2 connected,
 * 3 disconnected, 4 connecting, 5 failed.
 */
public class CastManager {

    public interface ProjectionStateListener {
        void onStateChanged(int state);
    }

    private static final CastManager instance = new CastManager();

    private final List<ProjectionStateListener> listeners = new CopyOnWriteArrayList<>();
    private ProjectionSession session;

    public static CastManager getInstance() {
        return instance;
    }

    public void addStateListener(ProjectionStateListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeStateListener(ProjectionStateListener listener) {
        listeners.remove(listener);
    }

    /** Sets the session; null ends casting, which the listeners hear as "disconnected" (3). */
    public void setSession(ProjectionSession session) {
        this.session = session;
        if (session == null) {
            for (ProjectionStateListener l : listeners) l.onStateChanged(3);
        }
    }
}
