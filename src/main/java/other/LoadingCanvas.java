package other;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The SDK's payment screen: a logo and a bar that grows while UpdateTask asks the billing
 * service for the session token, the priority code and the payment.
 */
public final class LoadingCanvas extends Canvas {
    /**
     * Static, so the most recently built canvas sets it for every instance.
     */
    public static int screenWidth;
    public int progress;
    public Image logo;
    private String token;
    private StringBuffer priorityCode = new StringBuffer();
    private int point;
    private int count;
    private boolean paid;

    public LoadingCanvas() {
        screenWidth = getWidth();
    }

    /**
     * Runs ProgressAnimator on its own thread and UpdateTask on the caller's; the bar is then
     * filled, which ends the animator. True when the payment succeeded.
     */
    public final boolean pay(int point, int count) {
        this.point = point;
        this.count = count;
        // Cleared so a second pay on the same canvas cannot return the previous success.
        paid = false;
        progress = 0;
        // The animator runs beside the blocking UpdateTask below; setting progress to screenWidth
        // afterwards is what ends it.
        new Thread(new ProgressAnimator(this)).start();
        new UpdateTask(this).run();
        progress = screenWidth;
        repaint();
        return paid;
    }

    protected final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        if (logo != null) {
            g.drawImage(logo, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        g.setColor(0x00A000);
        // A bar 6 px high, 20 px above the bottom, progress px long from the left edge.
        g.fillRect(0, getHeight() - 20, progress, 6);
    }

    /**
     * result is not read; only success is recorded.
     */
    public final void onPaymentSuccess(int result) {
        paid = true;
    }

    static String getSessionToken(LoadingCanvas canvas) {
        return canvas.token;
    }

    static void setSessionToken(LoadingCanvas canvas, String token) {
        canvas.token = token;
    }

    static StringBuffer getPriorityCode(LoadingCanvas canvas) {
        return canvas.priorityCode;
    }

    static boolean callFetchToken(LoadingCanvas canvas) {
        canvas.token = PaymentGateway.fetchToken();
        // A null token counts as a failed fetch.
        return canvas.token != null;
    }

    static boolean callUpdatePriorityCode(LoadingCanvas canvas) {
        String code = PaymentGateway.fetchPriorityCode(canvas.token);
        if (code == null) {
            return false;
        }
        // The buffer is reused: a failed fetch leaves the previous code in place, a good one
        // replaces it.
        canvas.priorityCode.setLength(0);
        canvas.priorityCode.append(code);
        return true;
    }

    static void enterPayment(LoadingCanvas canvas) {
        if (PaymentGateway.pay(canvas.token, canvas.priorityCode.toString(), canvas.point, canvas.count)) {
            canvas.onPaymentSuccess(canvas.point);
        } else {
            // A refusal only logs, so paid stays false and pay returns false.
            System.out.println("支付失败");
        }
    }
}
