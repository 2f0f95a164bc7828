package other;

/**
 * The session token, shared by every payment of the program's run.
 */
public final class UserSession {
    private static UserSession session;
    /**
     * null until set.
     */
    private String token;

    /**
     * Built on the first call and kept for the run, so every payment sees the same token.
     */
    public static UserSession instance() {
        if (session == null) {
            session = new UserSession();
        }
        return session;
    }

    public final String getToken() {
        return token;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
