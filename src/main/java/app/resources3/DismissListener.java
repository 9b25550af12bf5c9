/*
 * Dialog button listener that only dismisses its dialog; the constructor ignores its TopupRequest
 * argument.
 */
package app.resources3;

import android.content.DialogInterface;

import com.obnelia.TopupRequest;

public class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener(TopupRequest requestTop) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
