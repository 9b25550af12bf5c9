package app.payments;

import com.norvalia.ImagePickerNew.PickerManager;

/**
 * Process-wide holder; pickerManager has no setter here and stays null until the public field is
 * assigned.
 */
public final class PickerHolder {

    public static final Companion Companion = new Companion();
    public PickerManager pickerManager;
    public static final PickerHolder INSTANCE = new PickerHolder();


    public static  PickerHolder getInstance() {
        return INSTANCE;
    }


    public final PickerManager getPickerManager() {
        return pickerManager;
    }


    /**
     * Companion.getInstance returns the same INSTANCE as the static getInstance.
     */
    public static final class Companion {
        public final PickerHolder getInstance() {
            return PickerHolder.getInstance();
        }

    }
}
