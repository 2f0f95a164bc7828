package other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Phone;

public class PaymentTest {
    @BeforeClass
    public static void start() throws Exception {
        // Starts the emulated phone once for all tests here.
        Phone.start();
    }

    @After
    public void reset() {
        // The gateway's state is static, so each test's changes are undone.
        PaymentGateway.setPaid(false);
        PaymentGateway.setPriorityCode(null);
        PaymentGateway.enabled = true;
    }

    @Test
    public void tokenIsFetchedOnceThenTakenFromTheSession() {
        LoadingCanvas first = new LoadingCanvas();
        // With the gateway's paid flag off, pay fails but the token is still fetched and kept in
        // the session.
        assertFalse(first.pay(8, 1));
        String token = UserSession.instance().getToken();
        assertEquals(System.getProperty("microedition.platform"), token);
        // The bar is full once pay returns.
        assertEquals(0, first.progress - LoadingCanvas.screenWidth);

        // A token already in the session is used instead of a new fetch.
        UserSession.instance().setToken("session");
        PaymentGateway.setPaid(true);
        LoadingCanvas second = new LoadingCanvas();
        assertTrue(second.pay(8, 1));
        assertEquals("session", LoadingCanvas.getSessionToken(second));
    }

    @Test
    public void priorityCodeStartingWithDSkipsPaymentUnlessTheGatewayIsOff() {
        PaymentGateway.setPaid(true);
        PaymentGateway.setPriorityCode("D100");
        // A code starting with D blocks the payment even though the gateway would pay.
        assertFalse(new LoadingCanvas().pay(8, 1));
        PaymentGateway.enabled = false;
        // With the gateway off, the same code no longer blocks it.
        assertTrue(new LoadingCanvas().pay(8, 1));
    }
}
