package app.colorpicker;

import androidx.appcompat.app.d_2;

/**
 * Callback that receives the dialog together with an int value.
 */
public interface ColorPickerCallback {
    void update(d_2 dialog, int value);
}
