/*
 * Single-method callback that receives an ArrayList of String values through onLoaded.
 */
package app.callback2;

import java.util.ArrayList;

public interface PathListener {
    void onLoaded(ArrayList<String> paths);
}
