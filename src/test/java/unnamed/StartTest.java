package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import b.Resources;
import other.LoadingCanvas;
import other.PaymentGateway;

public class StartTest {
    /**
     * Jobs 1, 2, 3 and the next start: the activation screen draws its animation and hint;
     * unpaid, it stays; paid, "DD" is saved and the sound choice leads to the main menu.
     */
    @Test
    public void activationScreenThenPaidActivationThenSoundChoice() throws Exception {
        final GameCanvas canvas = Phone.start();
        assertEquals(1, Phone.state());
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() { return Phone.pixel(120, 160) == 0xFAD228 && Phone.pixel(120, 280) == 0xB42828; }
        });

        final LoadingCanvas payment = (LoadingCanvas) Phone.get(Resources.class, "loadingCanvas");
        Phone.press(-6, new Phone.Condition() {
            public boolean holds() { return payment.progress >= LoadingCanvas.screenWidth && MainMIDlet.display.getCurrent() == canvas; }
        });
        assertEquals(1, Phone.state());
        assertNull(Phone.record("DD"));

        PaymentGateway.setPaid(true);
        Phone.press(-6, Phone.inState(0));
        assertSame(canvas, MainMIDlet.display.getCurrent());
        assertEquals(1, Phone.record("DD")[0]);

        Phone.set(GameCanvas.class, "introSeen", Boolean.FALSE);
        assertEquals(0, Phone.get(new GameCanvas(null), "state"));

        Phone.press(-7, Phone.inState(2));
        assertFalse(((MatchRecord) Phone.get(canvas, "stats")).soundEnabled);
    }
}
