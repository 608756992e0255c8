// Stand-in for ML Kit's LanguageIdentification entry point (com.google.mlkit:language-id, not
// served here). The client it returns is a small identifier built on script and common-word
// statistics (LanguageIdentifier).
package com.google.mlkit.nl.languageid;

public final class LanguageIdentification {
    private LanguageIdentification() {
    }

    public static LanguageIdentifier getClient() {
        return new LanguageIdentifier();
    }
}
