package app.onboarding.callbacks;

import android.app.ProgressDialog;

import com.paysprint.onboardinglib.activities.PanImageActivity;

import io.reactivex.functions.Consumer;

/**
 * Rx consumer bound to a progress dialog and the PAN image screen.
 */
public final class PanImageUploadConsumer implements Consumer {

    /**
     * Progress dialog held for the Rx stream. accept() does not touch it.
     */
    public final ProgressDialog progressDialog;
    /**
     * PAN image screen this consumer was built for. It is unused by accept().
     */
    public final PanImageActivity activity;

    public PanImageUploadConsumer(ProgressDialog progressDialog, PanImageActivity activity) {
        this.progressDialog = progressDialog;
        this.activity = activity;
    }

    @Override
    public void accept(Object value) {
    }
}
