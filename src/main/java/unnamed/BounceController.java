package unnamed;

public final class BounceController {
    private Round game;
    private Motion accel = new Motion();
    private Motion velocity = new Motion();
    private int bounces;
    private boolean grounded;
    private int lastVy;

    /**
     * Starting position and velocity are fixed-point values; the ball is placed at the start of a
     * serve.
     */
    public BounceController(Round game) {
        this.game = game;
        this.accel.x = 0;
        this.accel.z = -49920;
        this.accel.y = 6400;
        this.velocity.x = 0;
        this.velocity.y = 100;
        this.velocity.z = -100;
    }

    public final void resetBounces() {
        bounces = 0;
    }

    public final void step() {
        accel.x += velocity.x;
        accel.y += velocity.y;
        accel.z += velocity.z;
        // Each step keeps 300/301 of the velocity as drag, then gravity takes 15 from y.
        velocity.x = velocity.x * 300 / 301;
        velocity.y = velocity.y * 300 / 301;
        velocity.z = velocity.z * 300 / 301;
        velocity.y -= 15;

        // Passing the far z limit clamps the ball and reflects it at half speed.
        if (accel.z > 28160) {
            accel.z = 28159;
            velocity.z = -velocity.z / 2;
            velocity.x /= 2;
            velocity.y /= 2;
        }

        if (!grounded) {
            // Zero is replaced by 1 so the sign tests below never divide by zero.
            if (lastVy == 0) {
                lastVy = 1;
            }
            if (accel.z == 0) {
                accel.z = 1;
            }
            // A sign change in z while low means the ball crossed the net line; it is damped,
            // grounded, and game.act is called once.
            if (lastVy / Math.abs(lastVy) != accel.z / Math.abs(accel.z) && accel.y < 1024) {
                velocity.z = -velocity.z / 10;
                velocity.x = velocity.x / 2;
                velocity.y = velocity.y / 2;
                accel.z = 0;
                grounded = true;
                game.act();
            }
        }

        // Nothing more happens while y is not below 0.
        if (accel.y >= 0) {
            lastVy = accel.z;
            return;
        }

        // Inside the court box only a second bounce awards the point to the other side; outside, a
        // second bounce does the same and a first bounce scores for the current turn.
        if (accel.x < 4460 && accel.x > -4460 && accel.z < 8620 && accel.z > -8620) {
            if (bounces == 1) {
                if (game.getTurn() != 1) {
                    game.playTurn(1);
                } else {
                    game.playTurn(2);
                }
            }
        } else if (bounces == 1) {
            if (game.getTurn() != 1) {
                game.playTurn(1);
            } else {
                game.playTurn(2);
            }
        } else if (game.getTurn() == 1) {
            game.playTurn(1);
        } else {
            game.playTurn(2);
        }

        accel.y = 0;
        // The rebound keeps two thirds of the impact speed minus 10, never below 0.
        velocity.y = (-velocity.y << 1) / 3 - 10;
        if (velocity.y < 0) {
            velocity.y = 0;
        }

        bounces++;
        // The sound plays only on the first bounce.
        if (bounces == 1) {
            game.getGame().playSound(2);
        }

        lastVy = accel.z;
    }

    public final Motion getAccel() {
        return accel;
    }

    public final Motion getVelocity() {
        return velocity;
    }

    public final int getBounces() {
        return bounces;
    }
}
