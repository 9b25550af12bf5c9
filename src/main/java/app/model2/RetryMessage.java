package app.model2;

/**
 * Retry count starts at zero and the message starts empty, so an unset instance reads as no
 * retries.
 */
public final class RetryMessage {
    public int retryCount;
    public String message = "";

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
