/*
 * Single-method callback whose onFinished takes no arguments and returns nothing.
 */
package app.callback2;

public interface ActivityCallbacks {
    void onFinished();
}
