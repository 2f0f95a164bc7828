package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TouchTest {
    private static GameCanvas canvas;

    private static void touch(int x, int y) throws Exception {
        canvas.pointerPressed(x, y);
        Thread.sleep(100);
        canvas.pointerReleased(x, y);
        Thread.sleep(200);
    }

    private static Object volume() throws Exception {
        return Phone.get(GameCanvas.class, "volumeLevel");
    }

    /**
     * Job 10: the main menu ignores touch; on the volume screen the left and right halves and
     * the right soft key corner act as keys; a touch on a zone's edge is outside it.
     */
    @Test
    public void zonesActAsKeys() throws Exception {
        canvas = Phone.startInMenu();
        touch(120, 200);
        assertFalse(canvas.keyFire);
        assertEquals(0, GameCanvas.menuMode);

        Phone.press(-4);
        Phone.press(-5);
        assertEquals(2, GameCanvas.menuMode);
        touch(30, 30);
        assertEquals(2, volume());
        touch(200, 200);
        assertEquals(3, volume());
        touch(60, 300);
        assertEquals(1000, Phone.get(canvas, "lastPointerKey"));
        assertEquals(2, GameCanvas.menuMode);
        touch(220, 300);
        assertEquals(0, GameCanvas.menuMode);
    }
}
