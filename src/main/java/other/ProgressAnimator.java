package other;

final class ProgressAnimator implements Runnable {
    private final LoadingCanvas canvas;

    ProgressAnimator(LoadingCanvas loadingCanvas) {
        this.canvas = loadingCanvas;
    }

    /**
     * Advances the bar every 350 ms until it reaches the screen width; screens wider than 240 move
     * 2 per tick to finish in similar time.
     */
    public final void run() {
        while (canvas.progress < LoadingCanvas.screenWidth) {
            if (LoadingCanvas.screenWidth <= 240) {
                canvas.progress++;
            } else {
                canvas.progress += 2;
            }
            canvas.repaint();
            try {
                Thread.sleep(350L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
