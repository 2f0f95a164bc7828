package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MatchTest {
    private static GameCanvas canvas;

    /**
     * Read from the canvas's field; null between rounds, which play allows for.
     */
    private static Round round() throws Exception {
        return (Round) Phone.get(canvas, "round");
    }

    /**
     * Presses key when it should be held and is not, and lets it go when it should not be.
     */
    private static void hold(int key, boolean wanted, boolean held) {
        // Sends only changes, so a held key is not pressed again.
        if (wanted && !held) {
            canvas.keyPressed(key);
        } else if (!wanted && held) {
            canvas.keyReleased(key);
        }
    }

    /**
     * Plays until done, holding fire and staying at the baseline: runs to the ball's x and, with
     * the ball in reach, holds the direction away from the opponent, which aims the return there.
     */
    private static void play(Phone.Condition done) throws Exception {
        // Ten minutes bound the whole loop.
        long end = System.currentTimeMillis() + 600000L;
        while (!done.holds()) {
            assertTrue("the match is not won in 10 minutes", System.currentTimeMillis() < end);
            Round round = round();
            boolean left = false;
            boolean right = false;
            if (round != null) {
                int gap = round.getBall().getPosition().x - round.sideOne.x;
                // Ball coming to side 1, within 1800 ahead and 700 across: about to be in reach.
                if (round.getTurn() == 1 && round.getBall().getPosition().z - round.sideOne.z < 1800 && Math.abs(gap) < 700) {
                    // Away from the opponent: if it stands at +x, aim left.
                    left = round.sideTwo.x > 0;
                    right = !left;
                } else {
                    // Otherwise follow the ball's x, with 300 either way left as a dead zone.
                    left = gap < -300;
                    right = gap > 300;
                }
            }
            hold(-3, left, canvas.keyLeft);
            hold(-4, right, canvas.keyRight);
            // Fire stays held, so every serve and reachable ball is played at once.
            hold(-5, true, canvas.keyFire);
            Thread.sleep(10);
        }
    }

    /**
     * Releases every key the loop may have left held before the next step presses others.
     */
    private static void letGo() {
        canvas.keyReleased(-3);
        canvas.keyReleased(-4);
        canvas.keyReleased(-5);
    }

    private static void startMatch() throws Exception {
        Phone.waitFor(new Phone.Condition() { public boolean holds() throws Exception { return Phone.state() == 7 && Phone.frames() > 5; } });
        Phone.press(-5, Phone.inState(3));
    }

    /**
     * Jobs 7, 8 and 9: the cursor moves over the opponents and the first is chosen; serve, returns
     * both ways; the pause menu's items, whose cursor opens where opponent select left it; a won
     * match, with fire held to its end, leads to the winner screen, which waits for a press, then to
     * opponent select with the record, which waits for a choice; the pause menu's last item
     * leaves a match for the main menu.
     */
    @Test
    public void matchAgainstChosenOpponent() throws Exception {
        canvas = Phone.startInMenu();
        Phone.press(-5, Phone.inState(7));
        // Down moves the opponent cursor to 1, up back to 0, so the first opponent is chosen.
        Phone.press(-2, Phone.field(canvas, "cursor", 1));
        Phone.press(-1, Phone.field(canvas, "cursor", 0));
        startMatch();
        assertEquals("贝尔", round().getName());

        play(new Phone.Condition() { public boolean holds() throws Exception { return round().sideOne.getHits() > 0; } });
        // A return by side 1 heads toward +z.
        assertTrue(round().getBall().getVelocity().z > 0);
        letGo();

        // The pause menu's cursor starts at 0, where opponent select left it.
        Phone.press(-6, Phone.menuMode(1));
        Phone.press(-2, Phone.field(canvas, "cursor", 1));
        Phone.press(-5, Phone.menuMode(2));
        Phone.press(-7, Phone.menuMode(1));
        Phone.press(-2, Phone.field(canvas, "cursor", 2));
        Phone.press(-5, Phone.menuMode(3));
        Phone.press(-7, Phone.menuMode(1));
        // Back to the first item, which resumes the match.
        Phone.press(-1, Phone.field(canvas, "cursor", 1));
        Phone.press(-1, Phone.field(canvas, "cursor", 0));
        Phone.press(-5, Phone.menuMode(0));

        play(Phone.inState(6));
        letGo();
        assertEquals(1, Phone.get(canvas, "matchResult"));
        // For up to 300 frames without a press, the winner screen must stay.
        Phone.waitFor(new Phone.Condition() { public boolean holds() throws Exception { return Phone.state() != 6 || Phone.frames() > 300; } });
        assertEquals(6, Phone.state());
        Phone.press(-5, Phone.inState(7));
        // Opponent select likewise waits for a choice.
        Phone.waitFor(new Phone.Condition() { public boolean holds() throws Exception { return Phone.state() != 7 || Phone.frames() > 100; } });
        assertEquals(7, Phone.state());
        MatchRecord stats = (MatchRecord) Phone.get(canvas, "stats");
        // 3 games for the player against the first opponent, fewer for the opponent.
        assertEquals(3, stats.getScore(0, 1));
        assertTrue(stats.getScore(0, 2) < 3);

        startMatch();
        Phone.press(-6, Phone.menuMode(1));
        // Up from the first item wraps to the last, index 3, which leaves for the main menu.
        Phone.press(-1, Phone.field(canvas, "cursor", 3));
        Phone.press(-5, Phone.inState(2));
    }
}
