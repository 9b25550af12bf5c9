/*
 * Declares one no-argument void method, so a lambda can implement it.
 */
package app.callback;

public interface Callback {
    void onDone();
}
