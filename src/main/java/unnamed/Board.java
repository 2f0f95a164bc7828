package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws a Round: the court seen from behind the near baseline, the score, both players, the ball
 * with its shadow and the round's message. Court coordinates are projected with the eye EYE high
 * and DISTANCE behind z 0; the near baseline comes out 30 px above the bottom of a 320 px screen.
 */
public final class Board {
    private static final int FOCAL = 580;
    private static final int DISTANCE = 34480;
    private static final int EYE = 21180;
    private static final String[] POINTS = new String[] { "0", "15", "30", "40", "AD" };

    private int width;
    private int height;
    private int fontHeight;
    // The band at the top that holds the score, two lines high.
    private int scoreHeight;
    private Image court;
    private Round round;
    private String message;
    private int messageScheme;
    // Screen rectangles drawn over the court last frame, four ints each, redrawn before the next.
    private int[] dirty = new int[20];
    /**
     * Counts ints, not rectangles; the 20 ints hold the five marks paintOverlay makes in a frame:
     * shadow, two players, ball and message.
     */
    private int dirtyCount;

    public Board(int width, int height) {
        this.width = width;
        this.height = height;
        this.fontHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        // Room for two lines: the first drawn at y 2, the second at fontHeight + 6.
        this.scoreHeight = 2 * fontHeight + 8;
        this.court = GameCanvas.loadImage("/court_bg_0.png");
    }

    public final void setRound(Round round) {
        this.round = round;
    }

    /**
     * null clears the message. A point in a game shows in blue, a won game in red, anything
     * else in gold.
     */
    public final void showMessage(String text, boolean point, boolean game) {
        message = text;
        // A won game takes the game scheme even when point is also true.
        messageScheme = game ? 2 : point ? 1 : 0;
    }

    public final void paint(Graphics g) {
        drawArea(0, 0, width, height, g);
        // Everything was just redrawn, so last frame's marks are dropped.
        dirtyCount = 0;
        drawScore(g);
    }

    public final void paintOverlay(Graphics g) {
        boolean scoreHit = false;
        for (int i = 0; i < dirtyCount; i += 4) {
            drawArea(dirty[i], dirty[i + 1], dirty[i + 2], dirty[i + 3], g);
            // A rectangle whose top is inside the score band has wiped part of the score, which is
            // then redrawn.
            scoreHit |= dirty[i + 1] < scoreHeight;
        }
        dirtyCount = 0;
        if (scoreHit) {
            drawScore(g);
        }
        Motion ball = round.getBall().getPosition();
        // The ball is 250 units across; at z 0 that is 580 * 250 / 34480 = 4 px, and never under
        // 2.
        int size = Math.max(2, FOCAL * 250 / depth(ball.z));
        g.setColor(0x303030);
        // Shadow first, at ground height, so the players and the ball draw over it.
        fillShape(screenX(ball.x, ball.z) - size, screenY(0, ball.z) - size / 2, size * 2, size, true, g);
        // The far side before the near one, so the nearer player covers it.
        drawPlayer(round.sideTwo, 0xE03020, g);
        drawPlayer(round.sideOne, 0x2040E0, g);
        g.setColor(0xFFFF40);
        fillShape(screenX(ball.x, ball.z) - size, screenY(ball.y, ball.z) - size, size * 2, size * 2, true, g);
        if (message != null) {
            int y = height / 2 - fontHeight;
            GameCanvas.drawGradientText(message, -1, y, messageScheme, g, Graphics.TOP | Graphics.LEFT);
            // Marked so the next overlay erases the message even if it has been cleared meanwhile.
            mark(0, y - 2, width, fontHeight + 4);
        }
    }

    /**
     * Redraws that rectangle of the court background and its lines.
     */
    public final void drawArea(int x, int y, int w, int h, Graphics g) {
        // The clip keeps the background and lines inside the rectangle; it goes back to the whole
        // screen afterwards.
        g.setClip(x, y, w, h);
        g.drawImage(court, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFFFFFF);
        line(-4460, -8620, -4460, 8620, 0, g);
        line(4460, -8620, 4460, 8620, 0, g);
        line(-4460, -8620, 4460, -8620, 0, g);
        line(-4460, 8620, 4460, 8620, 0, g);
        // The net, wider than the court, at the ground and at height 1024.
        line(-4900, 0, 4900, 0, 0, g);
        line(-4900, 0, 4900, 0, 1024, g);
        g.setClip(0, 0, width, height);
    }

    private void drawScore(Graphics g) {
        drawArea(0, 0, width, scoreHeight, g);
        drawSide("你", round.sideOne, 2, g);
        drawSide(round.getName(), round.sideTwo, fontHeight + 6, g);
    }

    private void drawSide(String name, Side side, int y, Graphics g) {
        // A won game (stage 5) would index past POINTS, so it shows as AD.
        String points = POINTS[Math.min(side.getStage(), 4)];
        GameCanvas.drawGradientText(name + " " + points + "  [" + side.getWins() + "]", 4, y, 0, g, Graphics.TOP | Graphics.LEFT);
    }

    private void drawPlayer(Side side, int color, Graphics g) {
        // A player is 700 wide and 1800 tall; at its baseline spot (z -9400, depth 25080) that is
        // 16 px wide.
        int w = FOCAL * 700 / depth(side.z);
        int top = screenY(1800, side.z);
        g.setColor(color);
        fillShape(screenX(side.x, side.z) - w / 2, top, w, screenY(0, side.z) - top, false, g);
    }

    private void fillShape(int x, int y, int w, int h, boolean oval, Graphics g) {
        if (oval) {
            g.fillArc(x, y, w, h, 0, 360);
        } else {
            g.fillRect(x, y, w, h);
        }
        // One pixel more each way so the erase covers the shape's edge.
        mark(x, y, w + 1, h + 1);
    }

    private void mark(int x, int y, int w, int h) {
        dirty[dirtyCount++] = x;
        dirty[dirtyCount++] = y;
        dirty[dirtyCount++] = w;
        dirty[dirtyCount++] = h;
    }

    private void line(int x1, int z1, int x2, int z2, int y, Graphics g) {
        g.drawLine(screenX(x1, z1), screenY(y, z1), screenX(x2, z2), screenY(y, z2));
    }

    private int screenX(int x, int z) {
        // At the near baseline's depth the sidelines at x ±4460 fall 100 px either side of the
        // centre.
        return width / 2 + FOCAL * x / depth(z);
    }

    private int screenY(int y, int z) {
        // The near baseline (y 0, z -8620) has depth 25860, and 580 * 21180 / 25860 = 475, so it
        // lands at height - 30; the far one at z 8620 lands at height - 220.
        return height - 505 + FOCAL * (EYE - y) / depth(z);
    }

    private static int depth(int z) {
        // The floor of 4000 keeps the divisor positive for points more than 30480 behind z 0.
        return Math.max(z + DISTANCE, 4000);
    }
}
