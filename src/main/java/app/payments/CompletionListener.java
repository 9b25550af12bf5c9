/*
 * Callback with a single no-argument onComplete notification and no result.
 */
package app.payments;

public interface CompletionListener {

    void onComplete();

}
