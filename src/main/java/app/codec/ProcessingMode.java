/*
 * Two processing modes, each carrying a fixed integer returned by getNumber: UNKNOWN 0, TRANSLATE
 * 1.
 */
package app.codec;

public enum ProcessingMode implements NumberProvider {
    UNKNOWN(0),
    TRANSLATE(1);

    public final int number;

    ProcessingMode(int i) {
        this.number = i;
    }

    @Override
    public final int getNumber() {
        return this.number;
    }
}
