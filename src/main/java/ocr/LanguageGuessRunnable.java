/*
 * Guesses the script of recognized text off the main thread and suggests a language when one is
 * found. Kind 0 reads a list of text blocks and a language hint. It counts the scripts of every
 * block and splits every block into lines. It passes the counts, the hint's script and
 * `Script.NONE` to `ScriptGuesser`. Any other kind does nothing.
 */
package ocr;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;

public final class LanguageGuessRunnable implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object request;
    public final int attempt;
    public final Object onDone;

    /**
     * Constructor argument order is owner, request, `onDone`, attempt, kind. In kind 0, `onDone`
     * holds the language hint string.
     */
    public LanguageGuessRunnable(Object owner, Object request, Object onDone, int attempt, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.request = request;
        this.onDone = onDone;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                TextRecognizer owner = (TextRecognizer) this.owner;
                ArrayList request = (ArrayList) this.request;
                String languageHint = (String) onDone;
                int attempt = this.attempt;
                try {
                    ScriptCounts counter = new ScriptCounts();
                    ArrayList list = new ArrayList();
                    int size = request.size();
                    int index = 0;
                    while (index < size) {
                        Object item = request.get(index);
                        index++;
                        String text = (String) item;
                        counter.countScripts(text);
                        // Lines from every block are collected in order. For example, blocks
                        // "a\nb" and "c" give [a, b, c].
                        Collections.addAll(list, text.split("\n"));
                    }
                    // `NONE` serves as the fallback and as the "nothing found" signal.
                    Script fallback = Script.NONE;
                    Script detected = ScriptGuesser.guessScript(counter, fallback, ScriptGuesser.scriptOf(languageHint));
                    // A suggestion is made only when a script other than the fallback is found.
                    // The attempt counter is passed on unchanged.
                    if (detected != fallback) {
                        owner.suggestLanguage(detected, counter, false, list, attempt);
                    }
                } catch (Throwable error) {
                    // A failure is only logged, so a failed guess never interrupts recognition.
                    Log.e("RecognizeText", "Language guess failed", error);
                }
                return;
            }
        }
    }
}
