// Stand-in for ML Kit's MlKitException (com.google.mlkit:common), raised by the text-recognition
// stand-in when a script's model (here: Tesseract's trained data) is not installed.
package com.google.mlkit.common;

public class MlKitException extends Exception {
    public static final int UNAVAILABLE = 14;

    private final int errorCode;

    public MlKitException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
