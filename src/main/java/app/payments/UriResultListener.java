/*
 * Callback handed one android.net.Uri through onUriSelected, carrying no other data.
 */
package app.payments;

import android.net.Uri;

public interface UriResultListener {

    void onUriSelected(Uri fileUri);

}
