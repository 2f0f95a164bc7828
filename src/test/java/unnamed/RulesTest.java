package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    private static GameCanvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Phone.start();
    }

    private static Round round() {
        return new Round(canvas, new Board(240, 320), 1, "对手");
    }

    /**
     * Scores for side, as the ball does once the last point's pause is over.
     */
    private static void point(Round round, int side, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            Phone.set(round, "scoringSide", new Integer(-1));
            round.scorePoint(side);
        }
    }

    private static void record(int opponent, int player, int other) throws Exception {
        Phone.set(canvas, "matchResult", new Integer(-1));
        Phone.set(canvas, "selectedOpponent", new Integer(opponent));
        canvas.setResult(player > other ? 1 : 2, player, other);
    }

    private static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void deuceAdvantageGamesAndMatch() throws Exception {
        Round round = round();
        point(round, 1, 3);
        point(round, 2, 3);
        assertEquals(3, round.sideOne.getStage());
        point(round, 1, 1);
        assertEquals(4, round.sideOne.getStage());
        point(round, 2, 1);
        assertEquals(3, round.sideOne.getStage());
        assertEquals(3, round.sideTwo.getStage());
        point(round, 1, 2);
        assertEquals(1, round.sideOne.getWins());
        assertEquals(0, round.sideOne.getStage());
        assertEquals(0, round.sideTwo.getStage());

        point(round, 2, 4);
        assertEquals(1, round.sideTwo.getWins());
        point(round, 1, 8);
        assertEquals(3, round.sideOne.getWins());
        Phone.set(canvas, "matchResult", new Integer(-1));
        Phone.set(canvas, "selectedOpponent", new Integer(2));
        boolean over = false;
        for (int i = 0; i < 60 && !over; i++) {
            over = round.tick();
        }
        assertTrue(over);
        assertEquals(3, ((MatchRecord) Phone.get(canvas, "stats")).getScore(2, 1));
        assertEquals(1, ((MatchRecord) Phone.get(canvas, "stats")).getScore(2, 2));
    }

    /**
     * Fire held cuts the pause before the second serve to four ticks.
     */
    @Test
    public void serveIntoTheNetGivesOneSecondServe() throws Exception {
        Round round = round();
        round.switchTurn();
        round.hitNet();
        assertEquals(0, round.getPointsOne() + round.getPointsTwo());
        canvas.keyFire = true;
        for (int i = 0; i < 5; i++) {
            round.tick();
        }
        canvas.keyFire = false;
        assertEquals(-1, Phone.get(round, "scoringSide"));
        assertEquals(1, round.getTurn());
        round.switchTurn();
        round.hitNet();
        assertEquals(1, round.getPointsTwo());
    }

    @Test
    public void serveLandsWhereAimed() throws Exception {
        Round round = round();
        int aim = -round.sideOne.x * 4 / 3;
        canvas.keyFire = true;
        round.tick();
        canvas.keyFire = false;
        while (round.getBall().getBounces() == 0) {
            round.tick();
        }
        assertEquals(aim, round.getBall().getPosition().x, 300);
        assertEquals(4000, round.getBall().getPosition().z, 300);
    }

    /**
     * After losing a game the weakest computer serves; one of its serves falls short into the net,
     * a fault that scores nothing, and it serves again.
     */
    @Test
    public void weakComputerServesIntoTheNetThenAgain() throws Exception {
        Round round = new Round(canvas, new Board(240, 320), 0, "对手");
        point(round, 2, 4);
        while (((Integer) Phone.get(round, "faults")).intValue() == 0) {
            assertTrue(round.getPointsTwo() < 8);
            round.tick();
        }
        assertEquals(Messages.texts[7], Phone.get(round.getBoard(), "message"));
        int points = round.getPointsOne() + round.getPointsTwo();
        for (int i = 0; i < 60 && ((Integer) Phone.get(round, "scoringSide")).intValue() != -1; i++) {
            round.tick();
        }
        round.tick();
        assertEquals(round.sideTwo.z - 300, round.getBall().getPosition().z);
        assertEquals(1, Phone.get(round, "faults"));
        assertEquals(points, round.getPointsOne() + round.getPointsTwo());
    }

    private static BounceController ball(Round round, int x, int y, int z, int vz) {
        BounceController ball = new BounceController(round);
        ball.getPosition().x = x;
        ball.getPosition().y = y;
        ball.getPosition().z = z;
        ball.getVelocity().y = -50;
        ball.getVelocity().z = vz;
        return ball;
    }

    @Test
    public void bounceInOutTwiceAndNet() throws Exception {
        Round round = round();
        round.switchTurn();
        BounceController in = ball(round, 0, 100, 3000, 0);
        while (in.getBounces() == 0) {
            in.step();
        }
        assertEquals(0, round.getPointsOne() + round.getPointsTwo());
        for (int i = 0; i < 200 && round.getPointsOne() == 0; i++) {
            in.step();
        }
        assertEquals(1, round.getPointsOne());

        round = round();
        round.switchTurn();
        BounceController out = ball(round, 6000, 100, 3000, 0);
        while (out.getBounces() == 0) {
            out.step();
        }
        assertEquals(1, round.getPointsTwo());

        round = round();
        BounceController net = ball(round, 0, 500, 100, -200);
        net.step();
        assertEquals(0, net.getPosition().z);
        assertTrue(net.getVelocity().z > 0);
        assertEquals(0, round.getPointsOne() + round.getPointsTwo());
        assertEquals(1, Phone.get(round, "faults"));
    }

    @Test
    public void resultKeepsTheBetterRecord() throws Exception {
        MatchRecord stats = (MatchRecord) Phone.get(canvas, "stats");
        record(1, 3, 2);
        assertEquals(3, stats.getScore(1, 1));
        record(1, 3, 0);
        assertEquals(0, stats.getScore(1, 2));
        record(1, 3, 2);
        assertEquals(0, stats.getScore(1, 2));
        record(1, 1, 3);
        assertEquals(3, stats.getScore(1, 1));

        record(3, 1, 3);
        assertEquals(1, stats.getScore(3, 1));
        record(3, 0, 3);
        assertEquals(1, stats.getScore(3, 1));
        canvas.setResult(1, 3, 0);
        assertEquals(1, stats.getScore(3, 1));
    }

    @Test
    public void wrapBreaksAtMarksAndWidthKeepingColour() {
        assertArrayEquals(new String[] { "ab", "cd" }, canvas.wrapText("ab|cd", '|', 100));
        assertArrayEquals(new String[] { "" }, canvas.wrapText("", '|', 100));
        assertArrayEquals(new String[] { "$1aaaaa$", "$1aaaaa$" }, canvas.wrapText("$1aaaaaaaaaa$", '|', 30));
    }

    @Test
    public void spriteDataLoadsDrawsAndReleases() {
        SpriteLoader loader = new SpriteLoader(240, 320);
        Vector frame = new Vector();
        loader.loadFrame(0, frame, true);
        assertEquals(2, frame.size());
        Image image = Image.createImage(240, 320);
        loader.drawFrame(image.getGraphics(), frame, 120, 160, 0, -1);
        assertEquals(0xFAD228, pixel(image, 120, 160));
        assertEquals(0xFFFFFF, pixel(image, 120, 100));
        loader.releaseFrame(frame);
        assertEquals(0, frame.size());
    }

    @Test
    public void wipesEnd() {
        Image image = Image.createImage(240, 320);
        WipeTransition bands = new WipeTransition(240, 320, 1, 0xFF0000);
        int frames = 0;
        while (bands.paintStep(image.getGraphics())) {
            frames++;
        }
        assertTrue(frames > 10);
        assertEquals(0xFF0000, pixel(image, 120, 319));

        WipeTransition curtains = new WipeTransition(240, 320, 0, 0);
        frames = 0;
        while (!curtains.paintStep(image.getGraphics())) {
            frames++;
        }
        assertTrue(frames > 10 && frames < 1000);
    }
}
