package example;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import other.ResultCallback;
import other.ResultForm;
import other.ResultListener;
import other.StringPair;
import other.TaskLauncher;

/**
 * The SDK's example: a ranking list whose chosen entry is saved in the background, then the win
 * message. Watching the game shows the list again; closing ends the example.
 */
public final class RankingExample extends MIDlet implements ResultListener, ResultCallback {
    /**
     * Keys are the list's entries; the value of the chosen one is what gets saved.
     */
    private static final StringPair[] RANKING = new StringPair[] {
        new StringPair("网球", "tennis"),
        new StringPair("赛车", "racing"),
        new StringPair("象棋", "chess")
    };
    private ResultForm form;

    protected final void startApp() {
        // startApp runs again after every pause; the form is built and shown only the first time.
        if (form == null) {
            form = new ResultForm("排行榜", this);
            form.showRanking(RANKING);
            Display.getDisplay(this).setCurrent(form);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void onRankingChosen(int index) {
        // Saves into the record store named "chosen"; onDone then arrives on the launcher's
        // thread, not this one.
        new TaskLauncher().call("chosen", RANKING[index].getValue(), this);
    }

    public final void onDone() {
        form.showWinMessage();
    }

    /**
     * Both answers lead to the win message, whether or not the save worked.
     */
    public final void onDone(boolean result) {
        onDone();
    }

    public final void onWatchGame() {
        form.showRanking(RANKING);
    }

    public final void onClose() {
        notifyDestroyed();
    }
}
