package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
    private static Object menu(String name) throws Exception {
        return Phone.get(Phone.canvas, name);
    }

    /**
     * Jobs 3 to 6 and 11: sound on, the five items with wrap-around, the volume, help and about
     * with scrolling and back, and exit.
     */
    @Test
    public void mainMenuItems() throws Exception {
        Phone.startInMenu();
        assertTrue(((MatchRecord) menu("stats")).soundEnabled);
        Phone.press(-3);
        assertEquals(4, menu("menuIndex"));
        Phone.press(-4);
        assertEquals(0, menu("menuIndex"));

        Phone.press(-4);
        Phone.press(-5);
        assertEquals(2, GameCanvas.menuMode);
        Phone.press(-1);
        assertEquals(4, Phone.get(GameCanvas.class, "volumeLevel"));
        Phone.press(-2);
        Phone.press(-2);
        assertEquals(2, Phone.get(GameCanvas.class, "volumeLevel"));
        Phone.press(-7);
        assertEquals(0, GameCanvas.menuMode);

        Phone.press(-4);
        Phone.press(-5);
        assertEquals(3, GameCanvas.menuMode);
        String[] lines = (String[]) menu("lines");
        assertTrue(String.valueOf(lines.length), lines.length > 12);
        Phone.press(-2);
        assertTrue(((Integer) menu("scrollOffset")).intValue() < 0);
        Phone.press(-1);
        Phone.press(-1);
        assertEquals(0, menu("scrollOffset"));
        Phone.press(-7);
        assertEquals(0, GameCanvas.menuMode);

        Phone.press(-4);
        Phone.press(-5);
        assertEquals(4, GameCanvas.menuMode);
        assertEquals("网球", ((String[]) menu("lines"))[0]);
        Phone.press(-7);
        assertEquals(0, GameCanvas.menuMode);

        Phone.press(-4);
        Phone.press(-5);
        assertFalse(Phone.running());
    }
}
