/*
 * Process-wide singleton holding the PickerManager most recently stored, which is how
 * ImagePicker.launch makes its manager reachable.
 */
package app.picker;

import com.norvalia.ImagePickerNew.PickerManager;

public class PickerHolder {

    public static PickerHolder INSTANCE = new PickerHolder();
    public PickerManager pickerManager;

    public static PickerHolder getInstance() {
        return INSTANCE;
    }

    public PickerManager getPickerManager() {
        return pickerManager;
    }

    public void setPickerManager(PickerManager pickerManager) {
        this.pickerManager = pickerManager;
    }

}
