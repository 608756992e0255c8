/*
 * Gson maps each JSON key named in @SerializedName onto its field; a missing coordinate stays 0,
 * and missing text stays null.
 */
package api;

import com.google.gson.annotations.SerializedName;

/**
 * One text block of the cloud OCR reply: its text and its box in image pixels.
 */
public final class TextElement {
    @SerializedName("text")
    public String text;
    @SerializedName("left")
    public int left;
    @SerializedName("top")
    public int top;
    @SerializedName("right")
    public int right;
    @SerializedName("bottom")
    public int bottom;
}
