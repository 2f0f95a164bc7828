package b;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import other.LoadingCanvas;

/**
 * The game's door to the payment SDK: the activation is a purchase made on the SDK's
 * LoadingCanvas.
 */
public final class Resources {
    private static LoadingCanvas loadingCanvas;
    private static Displayable gameCanvas;

    /**
     * Must run before setImage and activate, which both use the LoadingCanvas it makes.
     */
    public static void init() {
        loadingCanvas = new LoadingCanvas();
    }

    /**
     * The logo that the LoadingCanvas shows above its bar; a missing image leaves none.
     */
    public static void setImage(String path) {
        try {
            loadingCanvas.logo = Image.createImage(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the LoadingCanvas while it pays count times at charge point point. Blocks until the
     * payment has answered, and returns true only when it was paid; the game's canvas is then
     * shown again, else restore does that.
     */
    public static boolean activate(Display display, Displayable canvas, int point, int count) {
        // Kept for restore, which the caller needs after an unpaid activation.
        gameCanvas = canvas;
        display.setCurrent(loadingCanvas);
        // Blocks this thread, since pay runs the whole UpdateTask on it.
        boolean paid = loadingCanvas.pay(point, count);
        if (paid) {
            restore(display);
        }
        return paid;
    }

    public static void restore(Display display) {
        display.setCurrent(gameCanvas);
    }
}
