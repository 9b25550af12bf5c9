// Stand-in for the Fabric kit loader, which no registry here serves: the crash-reporting service is not rebuilt,
// so no kit is started.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
