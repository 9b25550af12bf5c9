/*
 * Pairs a ProgressDialog with an AadhaarEKYCActivity inside a raw-typed RxJava Consumer; the
 * constructor sets both public final fields once, and they stay readable from outside for the
 * object's lifetime.
 */
package app.onboarding.callbacks;

import android.app.ProgressDialog;

import com.paysprint.onboardinglib.activities.AadhaarEKYCActivity;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer bound to a progress dialog and the Aadhaar eKYC screen.
 */
public final class AadhaarEkycStatusConsumer implements Consumer {

    public final ProgressDialog progressDialog;
    public final AadhaarEKYCActivity activity;

    public AadhaarEkycStatusConsumer(ProgressDialog progressDialog, AadhaarEKYCActivity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
    }
}
