/*
 * Holds the static engine catalogue: the selected engine name stored under HAWK_TRANSLATION with
 * "Google Translate" as its default, the display order, the LLM and AI subsets, and one-letter
 * engine codes.
 */
package app.translate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import app.core4.PrefsCache;

public abstract class TranslateEngines {


    /**
     * TranslateController charges its AI quota counters only for these engines.
     */
    public static final HashSet<String> llmEngines = new HashSet<>(
            Arrays.asList(
                    "Gemini AI Translate",
                    "ChatGPT Translate"
            )
    );

    public static final ArrayList<String> engineOrder;

    public static int getSelectedEngineIndex() {
        String selected =
                (String) PrefsCache.read("Google Translate", "HAWK_TRANSLATION");

        int index = engineOrder.indexOf(selected);
        // A stored name missing from the list maps to index 0, the first engine.
        return index == -1 ? 0 : index;
    }

    static {
        // LinkedHashSet keeps the listed order and drops duplicates before the list is built.
        Set<String> set =
                new LinkedHashSet<>(Arrays.asList(
                        "Google Translate",
                        "Deep Translate",
                        "Gemini AI Translate",
                        "ChatGPT Translate",
                        "Offline Translate",
                        "Yandex Translate",
                        "Microsoft Translate",
                        "Baidu Translate"
                ));

        aiEngines = new HashSet<>(
                Arrays.asList(
                        "Gemini AI Translate",
                        "ChatGPT Translate",
                        "Offline Translate"
                )
        );

        engineOrder = new ArrayList<>(set);
    }


    /**
     * Gemini gets "A" because its first letter would repeat Google's "G". An empty name throws.
     */
    public static String getEngineCode(String name) {
        if (name.equals("Gemini AI Translate")) {
            return "A";
        }
        return name.substring(0, 1);
    }

    public static String getSelectedEngine() {
        return (String) PrefsCache.read("Google Translate", "HAWK_TRANSLATION");
    }

    /**
     * Stores the default engine, which later getSelectedEngine reads.
     */
    public static void resetSelectedEngine() {
        PrefsCache.write("Google Translate", "HAWK_TRANSLATION");
    }

    /**
     * Assigned in the static block above; it differs from llmEngines by also containing Offline
     * Translate.
     */
    public static final HashSet<String> aiEngines;
}
