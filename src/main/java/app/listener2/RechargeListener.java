/*
 * Callback for reporting progress up to a given maximum and signalling completion.
 */
package app.listener2;

public interface RechargeListener {

    void onProgress(int max);

    void onComplete();

}
