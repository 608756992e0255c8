/*
 * Builds rows in one pass in a fixed order, each through add, which drops blank text. Because of
 * that, the number of rows depends on which parts the answer has. Lists are read by casting each
 * element to the expected dictionary type.
 */
package app.shared;

import java.util.ArrayList;
import java.util.List;

import app.dictionary.ExampleSentence;
import app.dictionary.RelatedWords;
import app.dictionary.Sense;
import app.dictionary.TextPair;
import app.dictionary.WordResult;

/**
 * Turns a dictionary answer into the rows of the result panel's list (TextPair: label, text): the
 * word with its phonetic and main meaning, each definition, example and phrase, then synonyms and
 * antonyms. Empty parts give no row.
 */
public final class DictionaryItems {

    public static List build(WordResult result) {
        ArrayList rows = new ArrayList();
        String word = result.getWord() == null ? "" : result.getWord();
        String phonetic = result.getPhonetic();
        // Example: word "run" with phonetic "/rʌn/" gives the label "run  /rʌn/", with two spaces
        // between them. An empty phonetic gives just "run".
        add(rows, phonetic == null || phonetic.isEmpty() ? word : word + "  " + phonetic, result.getMainMeaning());
        if (result.getDefinitions() != null) {
            for (Object item : result.getDefinitions()) {
                // An element of another type here throws ClassCastException.
                Sense sense = (Sense) item;
                add(rows, sense.getPartOfSpeech(), sense.getMeaning());
            }
        }
        addSentences(rows, "Example", result.getExamples());
        addSentences(rows, "Phrase", result.getPhrases());
        RelatedWords related = result.getRelated();
        if (related != null) {
            add(rows, "Synonyms", join(related.getSynonyms()));
            add(rows, "Antonyms", join(related.getAntonyms()));
        }
        return rows;
    }

    public static void addSentences(ArrayList rows, String label, List sentences) {
        if (sentences == null) {
            return;
        }
        for (Object item : sentences) {
            ExampleSentence sentence = (ExampleSentence) item;
            String meaning = sentence.getMeaning();
            add(rows, label, meaning == null || meaning.isEmpty() ? sentence.getText() : sentence.getText() + "\n" + meaning);
        }
    }

    public static void add(ArrayList rows, String label, String text) {
        // Blank means empty after trimming, so "  " is dropped too. The label itself may be null.
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        TextPair pair = new TextPair();
        pair.first = label;
        pair.second = text;
        rows.add(pair);
    }

    public static String join(List words) {
        if (words == null || words.isEmpty()) {
            // Returning null rather than an empty string makes add skip the row.
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (Object word : words) {
            if (builder.length() > 0) {
                builder.append(", ");
            }
            // Example: ["fast", "quick"] gives "fast, quick". Elements are appended through their
            // string form.
            builder.append(word);
        }
        return builder.toString();
    }
}
