package unnamed;

import javax.microedition.lcdui.Graphics;

public final class WipeTransition {
    private int mode;
    private int width;
    private int height;
    private int color;
    private int steps;
    public int speed;
    private int cellSize;
    private int columns;
    private int[] heights;
    private int[] speeds;
    private int phase;

    /**
     * Mode 0 is falling column curtains; any other mode wipes horizontal bands in steps rows.
     */
    public WipeTransition(int width, int height, int mode, int color) {
        cellSize = -1;
        columns = 10;
        steps = 20;
        phase = 0;
        speed = 2;

        heights = new int[columns];
        speeds = new int[columns];
        this.width = width;
        this.height = height;
        this.mode = mode;
        this.color = color;
    }

    /**
     * Mode 0 returns true when the wipe has finished; other modes return false then.
     */
    public final boolean paintStep(Graphics g) {
        int count;
        int y;

        if (mode == 0) {
            if (cellSize == -1) {
                // Adding 1 to the cell size covers the remainder of integer division, e.g. width
                // 176 gives cells of 18.
                cellSize = width / columns + 1;
                for (int i = 0; i < columns; i++) {
                    // Negative starts stagger the columns: column i stays fully filled for 2i
                    // frames before it begins to fall.
                    heights[i] = -i << 1;
                }
            }

            // Heights are fixed-point in units of 1/64; done once the last column's edge passes
            // the bottom.
            if (heights[heights.length - 1] >> 6 >= height) {
                return true;
            }

            g.setColor(color);

            for (int i = 0; i < columns; i++) {
                if (heights[i] < 0) {
                    heights[i]++;
                    g.fillRect(i * cellSize, 0, cellSize, height);
                } else {
                    // Even columns move the top edge down and odd ones shrink upward from the
                    // bottom, so alternate columns open from opposite ends.
                    if (i % 2 == 0) {
                        g.fillRect(i * cellSize, heights[i] >> 6, cellSize, height - (heights[i] >> 6) + 1);
                    } else {
                        g.fillRect(i * cellSize, 0, cellSize, height - (heights[i] >> 6));
                    }

                    heights[i] += speeds[i];
                    // Speed grows by 30 each frame, giving an accelerating fall.
                    speeds[i] += 30;
                }
            }

            return false;
        }
        if (phase == 0) {
            cellSize = height / steps;
        }

        g.setColor(color);
        boolean fullDraw = false;

        for (int i = 0; i <= steps + 1; i++) {
            // Every third row starts one frame later; speed slows growth by dividing the phase.
            count = phase / speed - i / 3;
            y = i * cellSize + count;

            if (y > i * cellSize && y <= i * cellSize + cellSize) {
                g.fillRect(0, i * cellSize, width, y - i * cellSize);
                fullDraw = false;
            } else if (y > i * cellSize + cellSize) {
                g.fillRect(0, i * cellSize, width, cellSize);
                fullDraw = true;
            }
        }

        phase++;

        // Only the last row drawn counts: it runs on while a partial band or none was drawn.
        if (!fullDraw) {
            return true;
        }

        return false;
    }
}
