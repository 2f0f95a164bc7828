package other;

/**
 * Saves a key and its value through Updater on a new thread, then calls the callback back.
 */
public final class TaskLauncher {
    /**
     * Calls onDone() once the value is saved.
     */
    public final void call(String key, String value, ResultCallback callback) {
        // Returns at once; the save and the callback both run on the new thread.
        new Thread(new AsyncCallTask(this, key, value, callback)).start();
    }

    /**
     * Calls onDone(saved) with whether the value was saved.
     */
    public final void check(String key, String value, ResultCallback callback) {
        // Same threading as call, so the caller gets no result directly.
        new Thread(new AsyncCheckTask(this, key, value, callback)).start();
    }
}
