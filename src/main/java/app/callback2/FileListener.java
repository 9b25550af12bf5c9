/*
 * Single-method callback that hands one File to its onFileReady method.
 */
package app.callback2;

import java.io.File;

public interface FileListener {
    void onFileReady(File file);
}
