package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class MainMIDlet extends MIDlet {
    /**
     * Static so other classes reach the display; set on the first start.
     */
    public static Display display;
    private GameCanvas canvas;

    /**
     * Builds the one GameCanvas on the first start; a resume after pauseApp keeps it.
     */
    protected final void startApp() {
        if (canvas == null) {
            display = Display.getDisplay(this);
            canvas = new GameCanvas(this);
            display.setCurrent(canvas);
            canvas.startThread();
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void exit() {
        // The platform does not call destroyApp after notifyDestroyed, so it is called here first.
        destroyApp(true);
        notifyDestroyed();
    }
}
