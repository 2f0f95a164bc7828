package unnamed;

/**
 * The opponent: it follows the ball across the court and aims at random, faster and truer the
 * higher the round's rating (0..5).
 */
public final class ComputerSide extends Side {
    private int waitTicks;

    public ComputerSide(Round round, int id, int level) {
        super(round, id);
    }

    /**
     * Serves after holding the ball for 40 ticks; a rating below 5 lets the serve fall short, by
     * up to 1000 for each step below, and no further than the net, which it then meets. It runs
     * for the ball only once the other side has hit it, slower the lower the rating, and a low
     * rating widens the aim by up to 2400 to each side, so some balls go out.
     */
    public final void advance() {
        int rating = round.getRating();
        if (serving) {
            holdBall();
            // Serves on the 41st tick of holding.
            if (++waitTicks > 40) {
                waitTicks = 0;
                // Rating 3 gives nextRandom() % 2001, rating 5 gives % 1, a full-length serve. The
                // 4000 cap stops the shortfall at the net.
                serve(Math.min(GameCanvas.nextRandom() % ((5 - rating) * 1000 + 1), 4000));
            }
            return;
        }
        // Chases only while the ball is coming to it.
        if (round.getTurn() == id) {
            // From 20 per tick at rating 0 to 120 at rating 5, and never past the ball's x.
            int speed = 20 + rating * 20;
            int gap = round.getBall().getPosition().x - x;
            x += Math.max(-speed, Math.min(speed, gap));
        }
        if (canHit()) {
            // 400 at rating 5, 2400 at rating 0.
            int error = (6 - rating) * 400;
            // The base aim spreads over 6001 units around the centre line, then the rating's error
            // is added.
            int tx = GameCanvas.nextRandom() % 6001 - 3000 + GameCanvas.nextRandom() % (2 * error + 1) - error;
            hit(tx, -3000 - GameCanvas.nextRandom() % 4500);
        }
    }
}
