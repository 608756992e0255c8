package app.codec;

import android.util.Log;

import app.dictionary.ProviderResult;
import app.translate.TranslateController;
import app.tts.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's part of an R8-merged class (the rest is in MultiTypeHolderLibraryParts): kind 7 is the
 * Retrofit callback of TranslateController.translateViaServer ("aihub" provider request).
 */
public final class MultiTypeHolder implements Callback<ProviderResult> {
    public final int kind;
    public Object primary;
    public Object secondary;
    public Object auxiliary;
    public Object tertiary;
    public Object quaternary;

    /**
     * Arguments land in fields by position: controller in auxiliary, source text in primary,
     * provider in secondary, source and target language in tertiary and quaternary. The callbacks
     * cast them back to these types, so other types fail with ClassCastException.
     */
    public MultiTypeHolder(Object controller, Object sourceText, Object provider, Object sourceLanguage, Object targetLanguage, int kind) {
        this.kind = kind;
        this.auxiliary = controller;
        this.primary = sourceText;
        this.secondary = provider;
        this.tertiary = sourceLanguage;
        this.quaternary = targetLanguage;
    }

    @Override
    public void onResponse(Call<ProviderResult> call, Response<ProviderResult> aihubResponse) {
        String targetLanguage = (String) this.quaternary;
        String sourceLanguage = (String) this.tertiary;
        String provider = (String) this.secondary;
        ProviderResult body = aihubResponse.body();
        TranslateController translateController = (TranslateController) this.auxiliary;
        String sourceText = (String) this.primary;
        // If the response has no body, body.getText() throws inside this try and the request is
        // retried through the catch below.
        try {
            String translated = body.getText();
            // A translation is accepted only when its line count equals the source's, so a
            // three-line source needs a three-line result; otherwise the text is retried and
            // logged as a failure.
            if (AppUtil.countLines(translated) == AppUtil.countLines(sourceText)) {
                // The controller's retryOnFailure flag picks which callback gets the accepted
                // text.
                if (translateController.retryOnFailure) {
                    translateController.callback.onResult(translated);
                } else {
                    translateController.callback.onTranslated(translated);
                }
            } else {
                TranslateController.retryTranslate(translateController, sourceText);
                AppUtil.logProviderTranslateFailure(provider, sourceLanguage, targetLanguage, sourceText, translated);
            }
            // Runs whether the text was accepted or retried; a provider name that differs,
            // ignoring case, is only logged.
            String actualProvider = body.getProvider();
            if (actualProvider != null && !actualProvider.equalsIgnoreCase(provider)) {
                AppUtil.logNotRealProviderProviderFailure(provider, sourceLanguage, targetLanguage, sourceText, translated);
            }
        } catch (Exception e) {
            Log.e("abcb", "response aihub error: .....");
            TranslateController.retryTranslate(translateController, sourceText);
        }
    }

    @Override
    public void onFailure(Call<ProviderResult> call, Throwable th) {
        TranslateController translateController = (TranslateController) this.auxiliary;
        // A transport failure schedules a usage report before the same text is retried.
        translateController.scheduleUsageReport();
        TranslateController.retryTranslate(translateController, (String) this.primary);
        Log.e("abcb", "error aihub: " + th.getMessage());
    }
}
