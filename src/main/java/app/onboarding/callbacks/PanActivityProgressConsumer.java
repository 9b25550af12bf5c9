/*
 * Wraps a ProgressDialog and a PanActivity as a raw-typed RxJava Consumer; the constructor stores
 * both once in public final fields, which cannot be replaced afterwards.
 */
package app.onboarding.callbacks;

import android.app.ProgressDialog;

import com.paysprint.onboardinglib.activities.PanActivity;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer bound to a progress dialog and the PAN screen.
 */
public final class PanActivityProgressConsumer implements Consumer {

    public final ProgressDialog progressDialog;
    public final PanActivity activity;

    public PanActivityProgressConsumer(ProgressDialog progressDialog, PanActivity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
    }
}
