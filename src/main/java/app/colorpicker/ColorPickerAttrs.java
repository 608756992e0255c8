/*
 * Exposes a one-element attribute id array, filled once by the static initializer.
 */
package app.colorpicker;

public abstract class ColorPickerAttrs {
    public static final int[] attrIds;

    static  {
        int[] attrs = new int[1];
        attrs[0] = 2130969891;
        attrIds = attrs;
    }
}
