package unnamed;

/**
 * The sound setting and, for each of the four opponents, the games of the kept match result.
 */
public final class MatchRecord {
    public boolean soundEnabled;
    /**
     * One row per opponent 0..3; column 0 the player's games, column 1 the opponent's.
     */
    private int[][] scores = new int[4][2];

    /**
     * which 1 gives the player's games, 2 the opponent's.
     */
    public final int getScore(int opponent, int which) {
        // which outside 1..2 throws ArrayIndexOutOfBoundsException.
        return scores[opponent][which - 1];
    }

    public final void setScore(int opponent, int player, int other) {
        scores[opponent][0] = player;
        scores[opponent][1] = other;
    }
}
