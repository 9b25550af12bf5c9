/*
 * Bundles a ProgressDialog and an AddressUpdateActivity into a raw-typed RxJava Consumer. Both are
 * set once by the constructor and kept in public final fields, so any stream element type can be
 * passed to it.
 */
package app.onboarding.callbacks;

import android.app.ProgressDialog;

import com.paysprint.onboardinglib.activities.AddressUpdateActivity;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer bound to a progress dialog and the address update screen.
 */
public final class AddressUpdateDialogConsumer implements Consumer {

    public final ProgressDialog progressDialog;
    public final AddressUpdateActivity activity;

    public AddressUpdateDialogConsumer(ProgressDialog progressDialog, AddressUpdateActivity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
    }
}
