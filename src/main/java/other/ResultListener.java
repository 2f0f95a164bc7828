package other;

/**
 * What the commands of a ResultForm lead to.
 */
public interface ResultListener {
    /**
     * index is the position, from 0, in the array given to showRanking.
     */
    void onRankingChosen(int index);

    void onClose();

    void onWatchGame();
}
