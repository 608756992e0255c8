/*
 * Receives the language string of a tapped row in LanguageAdapter.
 */
package app.ui;

public interface LanguageSelectListener {
    void onLanguageSelected(String language);
}
