package unnamed;

public final class BounceController {
    private Round round;
    private Motion position = new Motion();
    private Motion velocity = new Motion();
    private int bounces;
    private boolean inNet;
    private int lastZ;

    /**
     * Starting position and velocity are fixed-point values; the ball is placed at the start of a
     * serve.
     */
    public BounceController(Round round) {
        this.round = round;
        this.position.x = 0;
        this.position.z = -49920;
        this.position.y = 6400;
        this.velocity.x = 0;
        this.velocity.y = 100;
        this.velocity.z = -100;
    }

    public final void resetBounces() {
        bounces = 0;
    }

    public final void step() {
        position.x += velocity.x;
        position.y += velocity.y;
        position.z += velocity.z;
        // Each step keeps 300/301 of the velocity as drag, then gravity takes 15 from y.
        velocity.x = velocity.x * 300 / 301;
        velocity.y = velocity.y * 300 / 301;
        velocity.z = velocity.z * 300 / 301;
        velocity.y -= 15;

        // Passing the far z limit clamps the ball and reflects it at half speed.
        if (position.z > 28160) {
            position.z = 28159;
            velocity.z = -velocity.z / 2;
            velocity.x /= 2;
            velocity.y /= 2;
        }

        if (!inNet) {
            // Zero is replaced by 1 so the sign tests below never divide by zero.
            if (lastZ == 0) {
                lastZ = 1;
            }
            if (position.z == 0) {
                position.z = 1;
            }
            // A sign change in z while low means the ball crossed the net line; it is damped,
            // held in the net, and round.hitNet is called once.
            if (lastZ / Math.abs(lastZ) != position.z / Math.abs(position.z) && position.y < 1024) {
                velocity.z = -velocity.z / 10;
                velocity.x = velocity.x / 2;
                velocity.y = velocity.y / 2;
                position.z = 0;
                inNet = true;
                round.hitNet();
            }
        }

        // Nothing more happens while y is not below 0.
        if (position.y >= 0) {
            lastZ = position.z;
            return;
        }

        // Inside the court box only a second bounce awards the point to the other side; outside, a
        // second bounce does the same and a first bounce scores for the current turn.
        if (position.x < 4460 && position.x > -4460 && position.z < 8620 && position.z > -8620) {
            if (bounces == 1) {
                if (round.getTurn() != 1) {
                    round.scorePoint(1);
                } else {
                    round.scorePoint(2);
                }
            }
        } else if (bounces == 1) {
            if (round.getTurn() != 1) {
                round.scorePoint(1);
            } else {
                round.scorePoint(2);
            }
        } else if (round.getTurn() == 1) {
            round.scorePoint(1);
        } else {
            round.scorePoint(2);
        }

        position.y = 0;
        // The rebound keeps two thirds of the impact speed minus 10, never below 0.
        velocity.y = (-velocity.y << 1) / 3 - 10;
        if (velocity.y < 0) {
            velocity.y = 0;
        }

        bounces++;
        // The sound plays only on the first bounce.
        if (bounces == 1) {
            round.getGame().playSound(2);
        }

        lastZ = position.z;
    }

    public final Motion getPosition() {
        return position;
    }

    public final Motion getVelocity() {
        return velocity;
    }

    public final int getBounces() {
        return bounces;
    }
}
