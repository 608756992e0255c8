/*
 * Enumerates four file types, each carrying a fixed number from 0 to 3 that getNumber returns.
 */
package app.tts;

public enum FileType implements NumberedEnum {
    TYPE_UNKNOWN(0),

    TYPE_THIN(1),

    TYPE_THICK(2),

    TYPE_GMV(3);

    public final int value;

    FileType(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return value;
    }

}
