/*
 * Wraps a ProgressDialog and an AadhaarVerificationActivity as a raw-typed RxJava Consumer. Both
 * references are fixed by the constructor in public final fields, so a subscriber callback can
 * reach the dialog and that screen.
 */
package app.onboarding.callbacks;

import android.app.ProgressDialog;

import com.paysprint.onboardinglib.activities.AadhaarVerificationActivity;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer bound to a progress dialog and the Aadhaar verification screen.
 */
public final class AadhaarVerificationProgressConsumer implements Consumer {

    public final ProgressDialog progressDialog;
    public final AadhaarVerificationActivity activity;

    public AadhaarVerificationProgressConsumer(ProgressDialog progressDialog, AadhaarVerificationActivity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
    }
}
