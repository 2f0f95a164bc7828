package other;

final class AsyncCallTask implements Runnable {
    private final String key;
    private final String value;
    private final ResultCallback callback;

    AsyncCallTask(TaskLauncher launcher, String key, String value, ResultCallback callback) {
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    /**
     * Saves first, then signals, so the callback runs only after save has returned.
     */
    public final void run() {
        Updater.save(key, value);
        callback.onDone();
    }
}
