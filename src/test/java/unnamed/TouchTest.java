package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TouchTest {
    private static GameCanvas canvas;

    /**
     * Touches (x, y) until the game has acted; a touch that acts on nothing is let go at once.
     */
    private static void touch(int x, int y, Phone.Condition acted) throws Exception {
        canvas.pointerPressed(x, y);
        Phone.waitFor(acted);
        canvas.pointerReleased(x, y);
    }

    private static Phone.Condition nothing() {
        return new Phone.Condition() { public boolean holds() { return true; } };
    }

    /**
     * Job 10: the main menu ignores touch; on the volume screen the left and right halves and
     * the right soft key corner act as keys; a touch on a zone's edge is outside it; a touch let
     * go outside every zone, after none or after a soft key, lets nothing fail.
     */
    @Test
    public void zonesActAsKeys() throws Exception {
        canvas = Phone.startInMenu();
        touch(10, 10, nothing());
        touch(120, 200, nothing());
        assertFalse(canvas.keyFire);
        assertEquals(0, GameCanvas.menuMode);

        Phone.press(-4, Phone.field(canvas, "menuIndex", 1));
        Phone.press(-5, Phone.menuMode(2));
        touch(30, 30, Phone.volume(2));
        touch(200, 200, Phone.volume(3));
        touch(60, 300, nothing());
        assertEquals(1000, Phone.get(canvas, "lastPointerKey"));
        assertEquals(2, GameCanvas.menuMode);
        canvas.pointerPressed(220, 300);
        Phone.waitFor(Phone.menuMode(0));
        canvas.pointerReleased(120, 100);
        assertEquals(1000, Phone.get(canvas, "lastPointerKey"));
    }
}
