package other;

final class AsyncCheckTask implements Runnable {
    private final String key;
    private final String value;
    private final ResultCallback callback;

    AsyncCheckTask(TaskLauncher launcher, String key, String value, ResultCallback callback) {
        this.key = key;
        this.value = value;
        this.callback = callback;
    }

    /**
     * Passes save's boolean result on to the callback.
     */
    public final void run() {
        boolean result = Updater.save(key, value);
        callback.onDone(result);
    }
}
