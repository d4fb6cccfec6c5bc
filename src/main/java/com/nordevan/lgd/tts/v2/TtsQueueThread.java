/*
 * Drains TtsManager's queue on its own thread, one task at a time. Each task is taken from the
 * head, given the stored rate, marked as current and run, which blocks until the task is released.
 * The task is then cancelled to free its resources. The running flag tells speak whether a new
 * thread is needed.
 */
package com.nordevan.lgd.tts.v2;

import android.util.Log;

public class TtsQueueThread extends Thread {

    private static final String TAG = "TTSUtils-" + TtsQueueThread.class.getSimpleName();

    private boolean running;

    /**
     * Read when the thread object is built. speak creates threads only once an instance exists, so
     * this is not null there.
     */
    private TtsManager manager = TtsManager.getInstance();

    @Override
    public void run() {
        super.run();
        try {
            running = true;
            // The size is checked again on every pass, so tasks added while one is playing are
            // picked up.
            while (TtsManager.getQueue().size() > 0) {
                TtsTask task = TtsManager.getQueue().remove(0);
                task.setRate(manager.getRateValue());
                manager.setCurrentTask(task);
                Log.i(TAG, "start: " + task.getRequest().content + ", " + TtsManager.getQueue().size());
                task.run();
                // Cancelling after a normal finish still frees the engine, player, audio focus and
                // cached file.
                task.cancel();
                // When keep-open is off and the app is in the foreground, the queue is emptied
                // after each task, so only the task at the head gets played.
                if (!TtsManager.isKeepOpen() && !TtsManager.isAppInBackground()) {
                    TtsManager.getQueue().clear();
                }
                Log.i(TAG, "end: " + task.getRequest().content + ", " + TtsManager.getQueue().size());
            }
            running = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRunning() {
        return running;
    }
}
