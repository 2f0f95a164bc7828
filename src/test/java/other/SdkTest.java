package other;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Phone;

public class SdkTest implements ResultListener, ResultCallback {
    /**
     * Every listener and callback call is logged in order and compared at the end.
     */
    private final StringBuffer calls = new StringBuffer();

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    public void onRankingChosen(int index) {
        calls.append("chosen").append(index).append(' ');
    }

    public void onClose() {
        calls.append("close ");
    }

    public void onWatchGame() {
        calls.append("watch ");
    }

    /**
     * Synchronized so notifyAll wakes the test waiting on this object; reading the record here
     * shows it was saved before onDone.
     */
    public synchronized void onDone() {
        try {
            calls.append("done:").append(new String(Phone.record("saved"), "UTF-8")).append(' ');
        } catch (Exception e) {
            calls.append(e);
        }
        notifyAll();
    }

    public synchronized void onDone(boolean result) {
        calls.append("done:").append(result).append(' ');
        notifyAll();
    }

    private static Command command(ResultForm form, String name) throws Exception {
        return (Command) Phone.get(form, name);
    }

    /**
     * Job 12: OK and exit mean one thing on the ranking list and another on the win message, and
     * a command of a screen that was replaced does nothing.
     */
    @Test
    public void resultFormCommandsByScreen() throws Exception {
        ResultForm form = new ResultForm("排行榜", this);
        form.showRanking(new StringPair[] { new StringPair("网球", "a"), new StringPair("赛车", "b") });
        // The list numbers its entries from 1.
        ChoiceGroup list = (ChoiceGroup) form.get(0);
        assertEquals("2)赛车", list.getString(1));
        list.setSelectedIndex(1, true);
        Command rankingOk = command(form, "okCommand");
        // OK on the ranking list reports the selected index.
        form.commandAction(rankingOk, form);
        form.commandAction(command(form, "exitCommand"), form);
        form.showWinMessage();
        // The ranking list's OK, now replaced by the win message, must do nothing.
        form.commandAction(rankingOk, form);
        // On the win message OK means watch the game; exit closes on both screens.
        form.commandAction(command(form, "okCommand"), form);
        form.commandAction(command(form, "exitCommand"), form);
        assertEquals("chosen1 close watch close ", calls.toString());
    }

    /**
     * Job 13: the value is saved before onDone(), and onDone(boolean) tells whether it was.
     */
    @Test
    public synchronized void launcherSavesThenCallsBack() throws Exception {
        TaskLauncher launcher = new TaskLauncher();
        launcher.call("saved", "网球", this);
        // The test holds the monitor while starting the thread, so the callback cannot notify
        // before wait releases it; 5000 ms bounds a lost callback.
        wait(5000);
        launcher.check("saved", "赛车", this);
        wait(5000);
        // A null value makes the save fail, so the answer is false and the stored value stays.
        launcher.check("saved", null, this);
        wait(5000);
        assertEquals("done:网球 done:true done:false ", calls.toString());
        // The second check overwrote the first value.
        assertEquals("赛车", new String(Phone.record("saved"), "UTF-8"));
    }
}
