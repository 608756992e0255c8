/*
 * Detector contract that OnDeviceTextRecognizer loads, calls once per image, and closes.
 */
package ocr.recognizer;

import image.ImageData;

import recognition.ScanResult;

public interface TextDetector {
    ScanResult detect(ImageData imageData);

    void close();

    void load();
}
