package ocr;

// Library code that R8 merged into DismissClickListener; it stays out of the build because the relocated colour-picker dialog library is not part of this program.

public final class DismissClickListenerLibraryParts {

    public final int kind;

    public DismissClickListenerLibraryParts(androidx.appcompat.app.d_2 dialog) {
        kind = 1;
    }

}
