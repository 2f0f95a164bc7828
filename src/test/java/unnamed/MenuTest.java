package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {
    private static Object menu(String name) throws Exception {
        return Phone.get(Phone.canvas, name);
    }

    private static Phone.Condition menuIndex(int index) {
        return Phone.field(Phone.canvas, "menuIndex", index);
    }

    /**
     * The item has opened once the menu has taken fire, after it wraps the item's text.
     */
    private static Phone.Condition opened(final int mode) {
        return new Phone.Condition() { public boolean holds() { return GameCanvas.menuMode == mode && !Phone.canvas.keyFire; } };
    }

    /**
     * Jobs 3 to 6 and 11: sound on, the five items with wrap-around, the volume, help and about
     * with scrolling and back, and exit.
     */
    @Test
    public void mainMenuItems() throws Exception {
        Phone.startInMenu();
        assertTrue(((MatchRecord) menu("stats")).soundEnabled);
        Phone.press(-3, menuIndex(4));
        Phone.press(-4, menuIndex(0));

        Phone.press(-4, menuIndex(1));
        Phone.press(-5, Phone.menuMode(2));
        Phone.press(-1, Phone.volume(4));
        Phone.press(-2, Phone.volume(3));
        Phone.press(-2, Phone.volume(2));
        Phone.press(-7, Phone.menuMode(0));

        Phone.press(-4, menuIndex(2));
        Phone.press(-5, opened(3));
        String[] lines = (String[]) menu("lines");
        assertTrue(String.valueOf(lines.length), lines.length > 12);
        Phone.press(-2, new Phone.Condition() { public boolean holds() throws Exception { return ((Integer) menu("scrollOffset")).intValue() < 0; } });
        Phone.press(-1, Phone.field(Phone.canvas, "scrollOffset", 0));
        Phone.press(-7, Phone.menuMode(0));

        Phone.press(-4, menuIndex(3));
        Phone.press(-5, opened(4));
        assertEquals("网球", ((String[]) menu("lines"))[0]);
        Phone.press(-7, Phone.menuMode(0));

        Phone.press(-4, menuIndex(4));
        Phone.press(-5, new Phone.Condition() { public boolean holds() { return !Phone.running(); } });
    }
}
