/*
 * Stand-in for the operator's billing service, which cannot be had here: it answers the calls
 * LoadingCanvas makes. The token is the phone's platform string, the priority code is made from
 * it unless a test has set one, and the payment answers unpaid unless a test has called
 * setPaid(true).
 */
package other;

public final class PaymentGateway {
    public static boolean enabled = true;
    private static boolean paid;
    private static String priorityCode;

    public static void setPaid(boolean answer) {
        paid = answer;
    }

    public static void setPriorityCode(String code) {
        priorityCode = code;
    }

    static String fetchToken() {
        return System.getProperty("microedition.platform");
    }

    static String fetchPriorityCode(String token) {
        if (priorityCode != null) {
            return priorityCode;
        }
        return new StringBuffer().append('P').append(Integer.toHexString(token.hashCode())).toString();
    }

    static boolean pay(String token, String priorityCode, int point, int count) {
        System.out.println(new StringBuffer().append("计费点").append(point).append(" x").append(count).append(paid ? " 已支付" : " 未支付").toString());
        return paid;
    }
}
