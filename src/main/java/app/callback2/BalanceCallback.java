package app.callback2;

/**
 * Single callback that passes one result string through onResult.
 */
public interface BalanceCallback {
    void onResult(String message);
}
