package com.solritra.cfmoneytransfer;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.drawable2.ViewIds;
import app.moneytransfer.fragments.AddBeneficiaryFragment;

/**
 * Add-recipient screen of the CF money transfer, started for result (RequestCodes.ADD_RECIPIENT)
 * by CFMTSend and CFMTSend_Activity. It hosts AddBeneficiaryFragment, which does the work: after
 * an OTP-confirmed add it sets RESULT_OK and finishes, so the caller reloads the sender's
 * beneficiaries.
 */
public class CFAddRecipient extends CFBasePage {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The fixed id lets the transaction target this container and lets the fragment manager
        // find it again after recreation.
        container.setId(ViewIds.container);
        setContentView(container);
        // The fragment is added only on first creation. After recreation the manager restores it,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(ViewIds.container, new AddBeneficiaryFragment())
                    .commit();
        }
    }
}
