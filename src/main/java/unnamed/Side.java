package unnamed;

/**
 * One player of a Round: its place on the court, its points in the game and its games, and the
 * serve and the hits it makes. Side 1 plays the near half (-z) and hits toward +z; side 2 plays
 * the far half and hits toward -z.
 */
public abstract class Side {
    // A hit reaches the ball within this distance across and along the court, below REACH_HEIGHT.
    private static final int REACH = 1200;
    private static final int REACH_HEIGHT = 2500;
    // Every hit lands after FLIGHT ticks, under the drag and gravity of BounceController.
    private static final int FLIGHT = 50;

    protected final Round round;
    protected final int id;
    public int x;
    public int z;
    protected boolean serving;
    private int stage;
    private int wins;
    private int hits;

    protected Side(Round round, int id) {
        this.round = round;
        this.id = id;
    }

    /**
     * Each turn moves the side, serves or hits.
     */
    public abstract void advance();

    /**
     * Places the side behind its baseline for the next exchange, in its right court (to its own
     * right hand, so +x for side 1 and -x for side 2) or its left one.
     */
    public final void setOrientation(boolean serving, boolean rightCourt) {
        this.serving = serving;
        // direction() mirrors the court for side 2: its right court is x -1500 and its spot z
        // +9400.
        x = (rightCourt ? 1500 : -1500) * direction();
        // 9400 puts the side 780 behind the baseline at 8620.
        z = -9400 * direction();
        hits = 0;
    }

    protected final int direction() {
        return id == 1 ? 1 : -1;
    }

    /**
     * The server holds the ball up in front of itself until it serves.
     */
    protected final void holdBall() {
        Motion ball = round.getBall().getPosition();
        Motion speed = round.getBall().getVelocity();
        ball.x = x;
        ball.y = 2600;
        // 300 in front of the side, toward the net, at height 2600.
        ball.z = z + 300 * direction();
        speed.x = 0;
        speed.y = 0;
        speed.z = 0;
    }

    /**
     * Serves across the court into the other half's service area, falling short by shortfall
     * (one that lands near the net meets it); the serve is not one of the side's hits.
     */
    protected final void serve(int shortfall) {
        serving = false;
        // Aims across: from x 1500 the target is x -2000. Depth 4000 lands in the other half; a
        // shortfall of 4000 lands on the net line.
        strike(-x * 4 / 3, (4000 - shortfall) * direction());
    }

    protected final boolean canHit() {
        Motion ball = round.getBall().getPosition();
        return !serving && round.getTurn() == id && Math.abs(ball.x - x) < REACH
                && Math.abs(ball.z - z) < REACH && ball.y < REACH_HEIGHT;
    }

    /**
     * Returns the ball toward (tx, tz) in the other half.
     */
    protected final void hit(int tx, int tz) {
        // Serves go through strike directly, so hits counts returns only; setOrientation sets it
        // back to 0.
        hits++;
        strike(tx, tz);
    }

    private void strike(int tx, int tz) {
        Motion ball = round.getBall().getPosition();
        Motion speed = round.getBall().getVelocity();
        // Each axis is solved alone: x and z under drag only, y with 15 of gravity per step so the
        // ball is back at height 0 after FLIGHT steps.
        speed.x = speedFor(tx - ball.x, 0);
        speed.y = speedFor(-ball.y, 15);
        speed.z = speedFor(tz - ball.z, 0);
        // Passing the turn makes canHit false for this side until the other side has hit.
        round.switchTurn();
        round.getBall().resetBounces();
        round.getGame().playSound(1);
    }

    /**
     * The starting speed that covers distance along one axis in FLIGHT steps of BounceController,
     * which keeps 300/301 of the speed and then takes fall from it each step.
     */
    private static int speedFor(int distance, int fall) {
        // covered grows with speed, so a binary search over -4000..4000 finds the smallest speed
        // covering at least distance; a distance beyond reach returns an end of the range.
        int low = -4000;
        int high = 4000;
        while (low < high) {
            int speed = (low + high) >> 1;
            int covered = 0;
            for (int i = 0, v = speed; i < FLIGHT; i++) {
                covered += v;
                // Integer division drops fractions each step, so a small speed decays faster than
                // 300/301.
                v = v * 300 / 301 - fall;
            }
            if (covered < distance) {
                low = speed + 1;
            } else {
                high = speed;
            }
        }
        return low;
    }

    /**
     * Points in the game: 0, 15, 30, 40, advantage and game as 0..5.
     */
    public final int getStage() {
        return stage;
    }

    public final void addPoint() {
        stage++;
    }

    /**
     * Takes an advantage back to 40.
     */
    public final void demote() {
        stage = 3;
    }

    /**
     * The side has won the game: one more game, and both sides start the next from 0.
     */
    public final void clear() {
        wins++;
        // Resets both sides, not just this one.
        round.sideOne.stage = 0;
        round.sideTwo.stage = 0;
    }

    public final int getWins() {
        return wins;
    }

    public final int getHits() {
        return hits;
    }
}
