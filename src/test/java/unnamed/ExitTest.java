package unnamed;

import org.junit.Test;

public class ExitTest {
    /**
     * Job 11: the right soft key on the activation screen ends the game.
     */
    @Test
    public void rightSoftKeyOnActivationExits() throws Exception {
        Phone.start();
        // Key code -7 is the right soft key; the test passes once the MIDlet is no longer running.
        Phone.press(-7, new Phone.Condition() { public boolean holds() { return !Phone.running(); } });
    }
}
