/*
 * Single-method callback handed an AmbilWarnaDialog and an int value on update.
 */
package app.colorpicker;

import yuku.ambilwarna.AmbilWarnaDialog;

public interface ColorPickerCallback {
    void update(AmbilWarnaDialog dialog, int value);
}
