package app.ui;

// Holds a position and a dialog reference

public final class IndexedRef {
    /**
     * Position held together with the picker dialog it belongs to.
     */
    public final int index; // selection index
    public final LanguagePickerDialog ref; // dialog reference

    public IndexedRef(LanguagePickerDialog ref, int index) {
        this.index = index;
        this.ref = ref;
    }
}
