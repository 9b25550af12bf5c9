package app.callback2;

/**
 * Single callback that passes one message string through onError.
 */
public interface BalanceCallback {
    void onError(String message);
}
