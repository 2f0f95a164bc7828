package other;

/**
 * TaskLauncher calls these on its own thread: onDone after call, onDone(boolean) after check.
 */
public interface ResultCallback {
    void onDone();

    void onDone(boolean result);
}
