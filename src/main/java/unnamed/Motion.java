package unnamed;

/**
 * A point or a speed in court coordinates: x across, y up, z along the court.
 */
public final class Motion {
    /**
     * Side writes into the Motion objects from getPosition and getVelocity to move the ball.
     */
    public int x;
    public int y;
    public int z;
}
