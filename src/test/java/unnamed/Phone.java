package unnamed;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import other.PaymentGateway;

/**
 * Runs the game as a phone does (MicroEmulator's headless runner, a 240x320 screen, behind the
 * emulator check through PhoneClassLoader) and works its keys and reads its state and screen.
 */
public final class Phone {
    public static GameCanvas canvas;

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static GameCanvas start() throws Exception {
        if (canvas == null) {
            Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240", "320", "unnamed.MainMIDlet" });
            waitFor(new Condition() { public boolean holds() { return MainMIDlet.display.getCurrent() != null; } });
            canvas = (GameCanvas) MainMIDlet.display.getCurrent();
        }
        return canvas;
    }

    /**
     * Starts, pays the activation (the test's own call) and turns the sound on: the main menu,
     * once its wipe is over.
     */
    public static GameCanvas startInMenu() throws Exception {
        start();
        PaymentGateway.setPaid(true);
        press(-6, inState(0));
        press(-6, inState(2));
        waitFor(new Condition() { public boolean holds() throws Exception { return frames() > 80; } });
        return canvas;
    }

    /**
     * Holds key, once the input lock and any loading screen are past, until the game has acted.
     */
    public static void press(int key, Condition acted) throws Exception {
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return System.currentTimeMillis() - GameCanvas.inputLockTime > 1500L && state() != 4;
            }
        });
        canvas.keyPressed(key);
        waitFor(acted);
        canvas.keyReleased(key);
    }

    public static Condition inState(final int state) {
        return new Condition() { public boolean holds() throws Exception { return state() == state; } };
    }

    public static Condition menuMode(final int mode) {
        return new Condition() { public boolean holds() { return GameCanvas.menuMode == mode; } };
    }

    public static Condition volume(int level) {
        return field(GameCanvas.class, "volumeLevel", level);
    }

    public static Condition field(final Object owner, final String name, final int value) {
        return new Condition() { public boolean holds() throws Exception { return ((Integer) get(owner, name)).intValue() == value; } };
    }

    public static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 120000L;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out in state " + state() + ", menu " + GameCanvas.menuMode);
            }
            Thread.sleep(20);
        }
    }

    public static int state() throws Exception {
        return ((Integer) get(canvas, "state")).intValue();
    }

    public static int frames() throws Exception {
        return ((Integer) get(canvas, "frameCount")).intValue();
    }

    /**
     * A field of owner, or a static one of owner when it is a Class.
     */
    public static Object get(Object owner, String name) throws Exception {
        Field field = field(owner, name);
        return field.get(owner);
    }

    private static Field field(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static void set(Object owner, String name, Object value) throws Exception {
        Field field = field(owner, name);
        field.set(owner, value);
    }

    public static int pixel(int x, int y) {
        int[] rgb = new int[1];
        ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage().getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    public static boolean running() {
        return MIDletBridge.getCurrentMIDlet() instanceof MainMIDlet;
    }

    public static byte[] record(String store) throws Exception {
        RecordStore rs = RecordStore.openRecordStore(store, true);
        byte[] data = rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
        rs.closeRecordStore();
        return data;
    }
}
