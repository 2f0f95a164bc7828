package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Loads sprite tables from /res.png, image data from /resimg.png and frame data from /resUI.bin,
 * and keeps per-image reference counts so images stay loaded only while some frame uses them.
 */
public final class SpriteLoader {
    private int viewWidth = 0;
    private int viewHeight = 0;
    private String resPath = "/res.png";
    private String imgPath = "/resimg.png";
    private String uiPath = "/resUI.bin";
    private Image[] images;
    private static byte[] imageUse;
    private int[][] offsets;
    private int[] tileIndex;
    private static Vector[] frameCache;
    private static short[] tileFlags;
    private static int[][] tileRefs;

    public SpriteLoader(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
        load();
    }

    /**
     * Any read error abandons loading silently, leaving later tables null.
     */
    private void load() {
        try {
            InputStream is = getClass().getResourceAsStream(resPath);
            DataInputStream dis = new DataInputStream(is);

            int headerVal = dis.readInt();
            // The top byte of the header gives the number of offset tables; table 3 holds image
            // offsets and table 4 frame offsets.
            offsets = new int[headerVal >> 24][];
            for (int i = 0; i < offsets.length; i++) {
                offsets[i] = (int[]) readArray(dis, 0, 1);
            }

            images = new Image[offsets[3].length];
            imageUse = new byte[images.length];
            frameCache = new Vector[offsets[4].length];
            for (int i = 0; i < frameCache.length; i++) {
                frameCache[i] = new Vector();
            }
            for (int i = 0; i < imageUse.length; i++) {
                imageUse[i] = 0;
            }

            // These fields are read only to move the stream past them.
            dis.readUTF();
            readArray(dis, 0, 0);
            readArray(dis, 0, 1);
            readArray(dis, 0, 1);

            tileFlags = (short[]) readArray(dis, 0, 2);

            // Two ints per glyph: source position, then flip and size.
            tileIndex = new int[dis.readShort() << 1];
            tileIndex = (int[]) readArray(dis, tileIndex.length, 1);

            int tileCount = dis.readShort();
            tileRefs = new int[tileCount][];
            for (int i = 0; i < tileCount; i++) {
                tileRefs[i] = (int[]) readArray(dis, 0, 1);
            }

            dis.close();
        } catch (Exception e) {
            return;
        }
    }

    // type: 0 = String, 1 = int, 2 = short, 3 = byte, 4 = boolean; size <= 0 reads the length from the stream
    private static Object readArray(DataInputStream dis, int size, int type) throws IOException {
        // A size taken from the stream is a signed short, so at most 32767 items; zero or negative
        // yields null.
        if (size <= 0) {
            size = dis.readShort();
        }
        if (size <= 0) {
            return null;
        }

        switch (type) {
            case 0:
                String[] strArr = new String[size];
                for (int i = 0; i < strArr.length; i++) {
                    strArr[i] = dis.readUTF();
                }
                return strArr;
            case 1:
                int[] intArr = new int[size];
                for (int i = 0; i < intArr.length; i++) {
                    intArr[i] = dis.readInt();
                }
                return intArr;
            case 2:
                short[] shortArr = new short[size];
                for (int i = 0; i < shortArr.length; i++) {
                    shortArr[i] = dis.readShort();
                }
                return shortArr;
            case 3:
                byte[] byteArr = new byte[size];
                dis.readFully(byteArr);
                return byteArr;
            case 4:
                boolean[] boolArr = new boolean[size];
                for (int i = 0; i < boolArr.length; i++) {
                    boolArr[i] = dis.readBoolean();
                }
                return boolArr;
            default:
                return null;
        }
    }

    /**
     * Releases the frame's old images first, then loads image ids and tile data from the frame's
     * offset, and adds references with load (action 3). Always returns true, even if reading
     * failed.
     */
    final boolean loadFrame(int frameIndex, Vector frame, boolean flag) {
        releaseFrame(frame);

        InputStream is = getClass().getResourceAsStream(uiPath);
        DataInputStream dis = new DataInputStream(is);
        short[] imgIds = null;
        try {
            try {
                dis.skipBytes(offsets[4][frameIndex]);
                imgIds = (short[]) readArray(dis, 0, 2);
                short[] dataArr = (short[]) readArray(dis, 0, 2);

                frame.addElement(imgIds);
                frame.addElement(dataArr);
            } catch (Exception e) {
            }
            dis.close();
            updateImageUse(imgIds, 3, null);
        } catch (Exception e2) {
        }
        return true;
    }

    final void drawFrame(Graphics g, Vector frame, int x, int y, int data, int limit) {
        if (frame.size() >= 2) {
            drawTile(g, (short[]) frame.elementAt(1), x, y, data, -1, null);
        }
    }

    private void drawTile(Graphics g, short[] tiles, int x, int y, int data, int limit, short[] clipRect) {
        int elementCount = tiles.length;
        // data wraps modulo the tile count, so any non-negative value selects a tile.
        int slot = data % elementCount;
        int tile = tiles[slot];
        int[] element = tileRefs[tile];
        for (int i = 0; i < element.length; i++) {
            if (limit < 0 || i == limit) {
                // high bit set: reference to another frame; otherwise a single image piece
                if (element[i] >> 31 != 0) {
                    if (element[i] >> 30 == -1) {
                        // Packed as 10-bit fields; offsets are stored biased by 512, so raw 500
                        // means -12.
                        int gid = (element[i] >> 20) & 1023;
                        int ox = ((element[i] >> 10) & 1023) - 512;
                        int oy = ((element[i] >> 0) & 1023) - 512;

                        int index1 = (tileFlags[gid] >> 8) & 255;
                        int index2 = tileFlags[gid] & 255;

                        // Referenced frames load lazily the first time they are drawn and then
                        // stay cached.
                        if (frameCache[index1].size() <= 0) {
                            loadFrame(index1, frameCache[index1], true);
                        }
                        drawFrame(g, frameCache[index1], x + ox, y + oy, index2, -1);
                    }
                } else {
                    try {
                        // Glyph id is 11 bits, offsets again biased by 512.
                        int glyphId = (element[i] >> 20) & 2047;
                        int ox = ((element[i] >> 10) & 1023) - 512;
                        int oy = ((element[i] >> 0) & 1023) - 512;

                        int imgIndex = 0;
                        int drawX = x + ox;
                        int drawY = y + oy;
                        int idx = glyphId << 1;
                        Image img = null;

                        // An unsigned shift of the top byte is never negative, so this test always
                        // passes.
                        if ((imgIndex = tileIndex[idx] >>> 24) >= 0) {
                            img = images[imgIndex];

                            // Source coordinates are 12-bit and biased by 2048; a negative result
                            // trims the piece's left or top edge.
                            int srcX = ((tileIndex[idx] >> 12) & 4095) - 2048;
                            int srcY = ((tileIndex[idx] >> 0) & 4095) - 2048;
                            int flip = tileIndex[idx + 1] >>> 24;
                            int width = (tileIndex[idx + 1] >> 12) & 4095;
                            int height = (tileIndex[idx + 1] >> 0) & 4095;

                            if (img != null) {
                                // Pieces are placed by their centre: a 20x10 piece at (100,50)
                                // starts at (90,45).
                                int left = drawX - (width >> 1);
                                int top = drawY - (height >> 1);
                                int clipLeft = left;
                                int clipTop = top;
                                int clipRight = width + clipLeft;
                                int clipBottom = height + clipTop;

                                if (clipRect != null) {
                                    if (clipLeft < clipRect[0]) clipLeft = clipRect[0];
                                    if (clipTop < clipRect[1]) clipTop = clipRect[1];
                                    if (clipRight > clipRect[2]) clipRight = clipRect[2];
                                    if (clipBottom > clipRect[3]) clipBottom = clipRect[3];
                                }

                                // Skips pieces clipped to nothing or lying fully off the top or
                                // left.
                                if (clipRight > clipLeft && clipBottom > clipTop && clipRight > 0 && clipBottom > 0) {
                                    if (srcX < 0) {
                                        width += srcX;
                                        left -= srcX;
                                        srcX = 0;
                                    }
                                    if (srcY < 0) {
                                        height += srcY;
                                        top -= srcY;
                                        srcY = 0;
                                    }
                                    if (srcX + width > img.getWidth()) {
                                        width = img.getWidth() - srcX;
                                    }
                                    if (srcY + height > img.getHeight()) {
                                        height = img.getHeight() - srcY;
                                    }

                                    // Flips 1 and 3 rotate by 90 degrees, swapping width and
                                    // height, so the clip is re-centred on the rotated box.
                                    if (flip == 3 && width != height) {
                                        g.setClip(clipLeft + (width - height) / 2, clipTop + (height - width) / 2, height, width);
                                    } else if (flip == 1 && width != height) {
                                        g.setClip(clipLeft + (width - height) / 2, clipTop + (height - width) / 2, height, width);
                                    } else {
                                        g.setClip(clipLeft, clipTop, clipRight - clipLeft, clipBottom - clipTop);
                                    }

                                    switch (flip) {
                                        case 0:
                                            g.drawImage(img, left - srcX, top - srcY, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 1:
                                            g.drawRegion(img, srcX, srcY, width, height, Sprite.TRANS_ROT270, left + (width - height) / 2, top + (height - width) / 2, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 2:
                                            g.drawRegion(img, srcX, srcY, width, height, Sprite.TRANS_ROT180, left, top, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 3:
                                            g.drawRegion(img, srcX, srcY, width, height, Sprite.TRANS_ROT90, left + (width - height) / 2, top + (height - width) / 2, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 4:
                                            g.drawRegion(img, srcX, srcY, width, height, Sprite.TRANS_MIRROR, left, top, Graphics.TOP | Graphics.LEFT);
                                            break;
                                        case 5:
                                            g.drawRegion(img, srcX, srcY, width, height, Sprite.TRANS_MIRROR_ROT180, left, top, Graphics.TOP | Graphics.LEFT);
                                            break;
                                    }
                                    // Restores the full view clip so later drawing is not cut off.
                                    g.setClip(0, 0, viewWidth, viewHeight);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // action bit 1: add (else remove) references; bit 2: drop unused images and load missing ones
    private void updateImageUse(short[] imgIds, int action, short[] dummy) {
        if (imgIds != null) {
            for (int i = 0; i < imgIds.length; i++) {
                int id = imgIds[i];
                if (id >= 0 && id < images.length) {
                    if ((action & 1) != 0) {
                        imageUse[id]++;
                    } else {
                        imageUse[id]--;
                    }
                }
            }
        }

        // Only bit 2 frees unused images and reads missing ones; images with a count of 0 or below
        // are dropped.
        if ((action & 2) != 0) {
            int unloaded = 0;
            for (int i = 0; i < imageUse.length; i++) {
                if (imageUse[i] <= 0) {
                    images[i] = null;
                } else if (images[i] == null) {
                    unloaded++;
                }
            }

            if (unloaded > 0) {
                // Collects freed images before new ones are decoded.
                System.gc();
                try {
                    InputStream is = getClass().getResourceAsStream(imgPath);
                    DataInputStream dis = new DataInputStream(is);
                    dis.skipBytes(offsets[3][0]);

                    for (int i = 0; i < imageUse.length; i++) {
                        if (imageUse[i] > 0 && images[i] == null) {
                            // Each image is prefixed by a two-byte length read as unsigned, so
                            // 0xFFFF gives 65535.
                            int size = dis.readShort();
                            if (size < 0) {
                                size += 65536;
                            }
                            byte[] buf = new byte[size];
                            dis.readFully(buf);
                            images[i] = Image.createImage(buf, 0, buf.length);
                        } else if (i + 1 < imageUse.length) {
                            dis.skipBytes(offsets[3][i + 1] - offsets[3][i]);
                        }
                    }
                    dis.close();
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Drops the frame's references and unloads images no longer used, but does not load new ones.
     */
    final void releaseFrame(Vector frame) {
        if (frame.size() > 0) {
            updateImageUse((short[]) frame.elementAt(0), 2, null);
        }
        frame.removeAllElements();
    }
}
