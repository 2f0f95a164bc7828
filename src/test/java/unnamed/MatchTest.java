package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchTest {
    private static GameCanvas canvas;

    private static Round round() throws Exception {
        return (Round) Phone.get(canvas, "round");
    }

    private static void waitForState(final int state) throws Exception {
        Phone.waitFor(new Phone.Condition() { public boolean holds() throws Exception { return Phone.state() == state; } });
    }

    /**
     * Holds fire and either runs to the ball (and so returns it) or away from it, until done.
     */
    private static void play(boolean hitBack, Phone.Condition done) throws Exception {
        while (!done.holds()) {
            Round round = round();
            if (round != null) {
                int gap = round.getTicker().getAccel().x - round.sideOne.x;
                canvas.keyLeft = !hitBack || gap < -300;
                canvas.keyRight = hitBack && gap > 300;
                canvas.keyFire = true;
            }
            Thread.sleep(10);
        }
        canvas.keyLeft = false;
        canvas.keyRight = false;
        canvas.keyFire = false;
    }

    private static void startMatch() throws Exception {
        waitForState(7);
        Thread.sleep(300);
        Phone.press(-5);
        waitForState(3);
    }

    /**
     * Jobs 7, 8 and 9: the fourth opponent is chosen; serve, returns both ways; the pause menu's
     * items, whose cursor opens where opponent select left it; three lost games lead to the result and back to opponent select with the record;
     * the pause menu's last item leaves a match for the main menu.
     */
    @Test
    public void matchAgainstChosenOpponent() throws Exception {
        canvas = Phone.startInMenu();
        Phone.press(-5);
        waitForState(7);
        canvas.keyPressed(-2);
        Phone.waitFor(new Phone.Condition() { public boolean holds() { return canvas.cursor == 3; } });
        canvas.keyReleased(-2);
        startMatch();
        assertEquals("夏娃", round().getName());

        play(true, new Phone.Condition() { public boolean holds() throws Exception { return round().sideOne.getPieces() > 0; } });
        assertTrue(round().getTicker().getVelocity().z > 0);

        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() { public boolean holds() { return GameCanvas.menuMode == 1; } });
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-5);
        assertEquals(2, GameCanvas.menuMode);
        Phone.press(-7);
        assertEquals(1, GameCanvas.menuMode);
        Phone.press(-2);
        Phone.press(-5);
        assertEquals(3, GameCanvas.menuMode);
        Phone.press(-7);
        Phone.press(-1);
        Phone.press(-1);
        Phone.press(-5);
        assertEquals(0, GameCanvas.menuMode);

        play(false, new Phone.Condition() { public boolean holds() throws Exception { return Phone.state() == 6; } });
        assertEquals(2, Phone.get(canvas, "matchResult"));
        canvas.takeAction();
        Phone.waitFor(new Phone.Condition() { public boolean holds() throws Exception { return ((Integer) Phone.get(canvas, "frameCount")).intValue() > 170; } });
        assertEquals(6, Phone.state());
        Phone.press(-5);
        waitForState(7);
        MatchRecord stats = (MatchRecord) Phone.get(canvas, "stats");
        assertEquals(0, stats.getScore(3, 1));
        assertEquals(3, stats.getScore(3, 2));

        startMatch();
        Phone.press(-6);
        Phone.waitFor(new Phone.Condition() { public boolean holds() { return GameCanvas.menuMode == 1; } });
        Phone.press(-1);
        Phone.press(-5);
        waitForState(2);
    }
}
