/*
 * Builds one OkHttp client and, on first use, one Retrofit instance for each of two services,
 * keeping all three in public static fields. getOcrApi and getTranslateApi each read a base URL
 * from PrefsCache and fall back to a fixed default when it is null or empty. Both reuse
 * getOkHttpClient, so the two services share one connection pool and one set of timeouts.
 * Preferences are read only when an instance is first built, so a later change takes effect only
 * after the matching static field is set back to null.
 */
package app.core4;

import android.util.Log;

import com.google.gson.Gson;

import ocr.OcrApi;
import app.translate.TranslateApi;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Provides the shared HTTP client and lazily built API clients for the OCR and translation endpoints.
 */

public abstract class ApiClients {
    public static OkHttpClient okHttpClient = null;
    public static Retrofit translateRetrofit = null;
    public static Retrofit ocrRetrofit = null;

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            Log.e("okhttp", "new OkHttpClient");
            // The timeout comes from PrefsCache under "timeout" and defaults to 16 seconds. The
            // value must be stored as an Integer, or the unboxing cast throws ClassCastException.
            int timeoutSeconds = (int) PrefsCache.read(16, "timeout");
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // Level NONE means the interceptor is attached but logs nothing about requests or
            // responses.
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectionPool(new ConnectionPool());
            builder.retryOnConnectionFailure(true);
            TimeUnit timeUnit = TimeUnit.SECONDS;
            // Connecting is capped at 5 seconds whatever the preference says; the preference sets
            // only the write, read and whole-call limits. With the default of 16, a call may take
            // at most 16 seconds end to end, and that includes the connect.
            builder.connectTimeout(5L, timeUnit);
            long timeout = timeoutSeconds;
            builder.writeTimeout(timeout, timeUnit);
            builder.readTimeout(timeout, timeUnit);
            builder.callTimeout(timeout, timeUnit);
            builder.addInterceptor(httpLoggingInterceptor);
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * Lazy OCR API client.
     */
    public static OcrApi getOcrApi() {
        if (ocrRetrofit == null) {
            // The stored URL must end in "/", because Retrofit's baseUrl rejects a URL whose path
            // lacks the trailing slash.
            String url = (String) PrefsCache.read("https://api.service.example/", "urlOCR");
            if (url == null || url.isEmpty()) {
                url = "https://api.service.example/";
            }
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(url);
            OkHttpClient client = getOkHttpClient();
            Objects.requireNonNull(client, "client == null");
            builder.client(client);
            Gson gson = new Gson();
            GsonConverterFactory factory = GsonConverterFactory.create(gson);
            builder.addConverterFactory(factory);
            // Callbacks run on the main thread, as Retrofit does by default on Android's runtime.
            builder.callbackExecutor(ThreadPools.mainHandler::post);
            ocrRetrofit = builder.build();
        }
        // Only the Retrofit instance is cached, and create() is invoked on every call.
        return ocrRetrofit.create(OcrApi.class);
    }

    /**
     * Lazy Translation API client.
     */
    public static TranslateApi getTranslateApi() {
        if (translateRetrofit == null) {
            Log.e("okhttp", "new retrofitTranslate");
            // The key differs from the OCR one while the default is the same, so the two services
            // may point at different hosts but share one host unless configured.
            String url = (String) PrefsCache.read("https://api.service.example/", "urlTranslate");
            if (url == null || url.isEmpty()) {
                url = "https://api.service.example/";
            }
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(url);
            OkHttpClient client = getOkHttpClient();
            Objects.requireNonNull(client, "client == null");
            builder.client(client);
            Gson gson = new Gson();
            GsonConverterFactory factory = GsonConverterFactory.create(gson);
            builder.addConverterFactory(factory);
            // Callbacks run on the main thread, as Retrofit does by default on Android's runtime.
            builder.callbackExecutor(ThreadPools.mainHandler::post);
            translateRetrofit = builder.build();
        }
        return translateRetrofit.create(TranslateApi.class);
    }
}
