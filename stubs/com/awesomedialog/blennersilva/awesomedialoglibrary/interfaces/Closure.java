// Stand-in for AwesomeDialog (com.github.blennerSilva:AwesomeDialog, not served): the action a dialog button runs.
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

/** Runs when the dialog button it is set on is clicked; the dialog is dismissed afterwards. */
public interface Closure {
    void exec();
}
