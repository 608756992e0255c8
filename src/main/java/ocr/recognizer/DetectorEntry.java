/*
 * Holds a recognizer factory together with a detector configuration; both are fixed at
 * construction.
 */
package ocr.recognizer;

import common.DetectorConfig;

public final class DetectorEntry {
    public final OnDeviceTextRecognizerFactory factory;
    public final DetectorConfig config;

    public DetectorEntry(OnDeviceTextRecognizerFactory factory, DetectorConfig config) {
        this.factory = factory;
        this.config = config;
    }
}
