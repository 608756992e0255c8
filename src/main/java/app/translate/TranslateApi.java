package app.translate;

import app.dictionary.LanguageText;
import app.dictionary.ProviderResult;
import app.dictionary.Segments;
import app.dictionary.TextRequest;
import app.dictionary.TextRequestWithProvider;
import app.dictionary.WordRequest;
import app.dictionary.WordResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit service of the app's translate and dictionary server (base URL from the "urlTranslate"
 * setting, see ApiClients). As with the OCR endpoint, the key is sent in a header named "key".
 */
public interface TranslateApi {

    /** Default (hub) translation of text from one language to another. */
    @POST("api/v1/translate_hub")
    Call<ProviderResult> translateHub(@Header("key") String key, @Body TextRequest request);

    /** Translation through a named provider; the response names the provider that answered. */
    @POST("api/v1/translate")
    Call<ProviderResult> translateText(@Header("key") String key, @Body TextRequestWithProvider request);

    /** Dictionary entry for one word. */
    @POST("api/v1/dictionary")
    Call<WordResult> translateWord(@Header("key") String key, @Body WordRequest request);

    /** Splits a text into its words. */
    @POST("api/v1/segments")
    Call<Segments> segments(@Header("key") String key, @Body LanguageText request);
}
