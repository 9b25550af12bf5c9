/*
 * Single-method callback that receives an ArrayList of BankItem2 items through onLoaded.
 */
package app.callback2;

import app.resources.model.BankItem2;

import java.util.ArrayList;

public interface IdProofCallback {

    void onLoaded(ArrayList<BankItem2> IDProofList);
}
