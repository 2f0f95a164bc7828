package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into equal frames laid side by side, numbered from the left.
 */
public final class FrameSprite {
    private Image image;
    private int frameWidth;
    private int frameHeight;

    public FrameSprite(String path, int frameWidth, int frameHeight, boolean load) {
        this.image = GameCanvas.loadImage(path);
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /**
     * The frames span the whole image height and share its width equally.
     */
    public FrameSprite(String path, int frameCount, boolean load) {
        this.image = GameCanvas.loadImage(path);
        // Integer division: columns left over after frameCount equal frames are never drawn.
        this.frameWidth = image.getWidth() / frameCount;
        this.frameHeight = image.getHeight();
    }

    /**
     * frame counts from 0 and is not checked against the image width.
     */
    public final void drawFrame(int x, int y, int frame, Graphics g) {
        g.setClip(x, y, frameWidth, frameHeight);
        // The image shifts left by whole frames so the wanted frame sits at x; the clip hides the
        // rest.
        g.drawImage(image, x - frame * frameWidth, y, Graphics.TOP | Graphics.LEFT);
        // Restores the full-screen clip for later drawing.
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    public final int getFrameWidth() {
        return frameWidth;
    }

    public final int getFrameHeight() {
        return frameHeight;
    }
}
