// Stand-in for ML Kit's LanguageIdentificationOptions (com.google.mlkit:language-id, not served).
package com.google.mlkit.nl.languageid;

public class LanguageIdentificationOptions {
    public static final LanguageIdentificationOptions DEFAULT_OPTIONS = new Builder().build();

    private final float confidenceThreshold;

    private LanguageIdentificationOptions(float confidenceThreshold) {
        this.confidenceThreshold = confidenceThreshold;
    }

    public float getConfidenceThreshold() {
        return confidenceThreshold;
    }

    public static class Builder {
        private float confidenceThreshold = 0.01f;

        public Builder setConfidenceThreshold(float confidenceThreshold) {
            this.confidenceThreshold = confidenceThreshold;
            return this;
        }

        public LanguageIdentificationOptions build() {
            return new LanguageIdentificationOptions(confidenceThreshold);
        }
    }
}
