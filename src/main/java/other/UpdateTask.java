package other;

final class UpdateTask implements Runnable {
    private final LoadingCanvas canvas;

    UpdateTask(LoadingCanvas loadingCanvas) {
        this.canvas = loadingCanvas;
    }

    /**
     * Reuses a token from the canvas or shared session before fetching one, and stores a fetched
     * token in the session for later runs.
     */
    public final void run() {
        boolean success = true;
        if (LoadingCanvas.getSessionToken(canvas) == null && UserSession.instance().getToken() == null) {
            success = LoadingCanvas.callFetchToken(canvas);
            if (success) {
                System.out.println(new StringBuffer().append("获取UA成功，UA为").append(LoadingCanvas.getSessionToken(canvas)).append("\n").toString());
                UserSession.instance().setToken(LoadingCanvas.getSessionToken(canvas));
            } else {
                System.out.println("获取UA失败");
            }
        } else if (LoadingCanvas.getSessionToken(canvas) == null) {
            LoadingCanvas.setSessionToken(canvas, UserSession.instance().getToken());
        }
        // The priority code is updated only when a token is available or was fetched.
        if (success) {
            success = LoadingCanvas.callUpdatePriorityCode(canvas);
            if (success) {
                System.out.println(new StringBuffer().append("更新优先码成功，新的优先码为").append(LoadingCanvas.getPriorityCode(canvas).toString()).append("\n").toString());
            } else {
                System.out.println("更新优先码失败\n");
            }
        }
        // Payment starts only when every step succeeded and the code is non-empty and does not
        // start with 'D'; otherwise, with the gateway disabled, success is reported with 0.
        if (!(!success || LoadingCanvas.getPriorityCode(canvas).length() <= 0 || LoadingCanvas.getPriorityCode(canvas).charAt(0) == 'D')) {
            LoadingCanvas.enterPayment(canvas);
        } else if (!PaymentGateway.enabled) {
            canvas.onPaymentSuccess(0);
        }
    }
}
