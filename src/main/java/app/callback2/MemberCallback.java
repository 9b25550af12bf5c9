/*
 * Single-method callback that receives an ArrayList of MemberItem items through onLoaded.
 */
package app.callback2;

import app.resources.model.MemberItem;

import java.util.ArrayList;

public interface MemberCallback {
    void onLoaded(ArrayList<MemberItem> members);
}
