/*
 * Holds one shared PickerHolder, reachable through INSTANCE, getInstance or the Companion object.
 * Its pickerManager field starts null and is only returned here, never assigned, so callers must
 * set it before use.
 */
package app.payments;

import com.nornenix.NPPickerManager;

public final class PickerHolder {

    public static final Companion Companion = new Companion();
    public NPPickerManager pickerManager;
    public static final PickerHolder INSTANCE = new PickerHolder();


    public static  PickerHolder getInstance() {
        return INSTANCE;
    }


    public final NPPickerManager getPickerManager() {
        return pickerManager;
    }


    public static final class Companion {
        public final PickerHolder getInstance() {
            return PickerHolder.getInstance();
        }

    }
}
