package unnamed;

/**
 * The player: the direction keys move, fire serves and swings.
 */
public final class HumanSide extends Side {
    private static final int SPEED = 150;

    public HumanSide(Round round, int id) {
        super(round, id);
    }

    /**
     * Left or right held during a hit sends the ball to that side, else down the middle.
     */
    public final void advance() {
        GameCanvas game = round.getGame();
        if (game.keyLeft) {
            // Across the court the player stays within x ±6000.
            x = Math.max(x - SPEED, -6000);
        }
        if (game.keyRight) {
            x = Math.min(x + SPEED, 6000);
        }
        if (game.keyUp) {
            // The player stays in the near half, at least 800 from the net and at most 14000
            // behind it.
            z = Math.min(z + SPEED, -800);
        }
        if (game.keyDown) {
            z = Math.max(z - SPEED, -14000);
        }
        if (serving) {
            holdBall();
            if (game.keyFire) {
                // A player's serve never falls short.
                serve(0);
            }
        } else if (game.keyFire && canHit()) {
            // With fire held, every ball in reach is returned, since canHit lets only the side
            // whose turn it is hit; tz 6000 sends it deep.
            hit(game.keyLeft ? -4000 : game.keyRight ? 4000 : 0, 6000);
        }
    }
}
