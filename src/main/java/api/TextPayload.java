/*
 * Gson fills elements from the JSON array "blocks", and getElements returns that same list, or
 * null when the key is absent.
 */
package api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cloud OCR reply of POST api/v1/ocr_v2: the text blocks found on the image.
 */
public final class TextPayload {
    @SerializedName("blocks")
    public List<TextElement> elements;

    public List<TextElement> getElements() {
        return elements;
    }
}
