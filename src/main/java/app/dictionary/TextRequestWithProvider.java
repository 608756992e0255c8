/*
 * Gson-mapped request body like a plain text request, but it also names a provider and carries a
 * premium-user flag under "provider" and "isPremiumUser". The constructor sets all five fields and
 * each has a setter; there are no getters, so the values are only read when Gson serializes the
 * object.
 */
package app.dictionary;

import com.google.gson.annotations.SerializedName;

public class TextRequestWithProvider {

    @SerializedName("from")
    private String from;

    @SerializedName("isPremiumUser")
    private boolean isPremiumUser;

    @SerializedName("provider")
    private String provider;

    @SerializedName("text")
    private String text;

    @SerializedName("to")
    private String to;

    public TextRequestWithProvider(String from, String to, String text, String provider, boolean isPremiumUser) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.provider = provider;
        this.isPremiumUser = isPremiumUser;
    }

    public final void setFrom(String from) {
        this.from = from;
    }

    /**
     * The setter name drops the "is" prefix, but the JSON key stays "isPremiumUser" because the
     * annotation fixes it.
     */
    public final void setPremiumUser(boolean isPremiumUser) {
        this.isPremiumUser = isPremiumUser;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTo(String to) {
        this.to = to;
    }
}
