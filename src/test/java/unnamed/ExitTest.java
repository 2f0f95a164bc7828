package unnamed;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class ExitTest {
    /**
     * Job 11: the right soft key on the activation screen ends the game.
     */
    @Test
    public void rightSoftKeyOnActivationExits() throws Exception {
        Phone.start();
        Phone.press(-7);
        Thread.sleep(300);
        assertFalse(Phone.running());
    }
}
