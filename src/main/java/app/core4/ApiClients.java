package app.core4;

import android.util.Log;

import connection.ActivityTask;
import converter.JsonConverterFactory;
import http.HttpClient;
import http.HttpClientBuilder;
import json.JsonMapper;
import logging.LogLevel;
import logging.LoggingInterceptor;
import ocr.OcrApi;
import rest.RestClient;
import app.shared.SharedDispatcher;
import tasks.TaskScheduler;
import app.core2.Timezones;
import app.translate.BillingClient2;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Provides the shared HTTP client and lazily built API clients for the OCR and translation endpoints.
 */

public abstract class ApiClients {
    /**
     * Shared by both API clients, so they use one connection pool and one set of timeouts.
     */
    public static HttpClient okHttpClient = null;
    public static RestClient translateRetrofit = null;
    public static RestClient ocrRetrofit = null;

    public static HttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            Log.e("okhttp", "new OkHttpClient");
            // Timeout in seconds, default 16. It drives write, read and call limits, while connect
            // stays fixed at 5 s. The stored value must be an Integer or the cast fails.
            int connectTimeout = (int) PrefsCache.read(16, "timeout");
            LoggingInterceptor httpLoggingInterceptor = new LoggingInterceptor();
            // Level NONE means the interceptor produces no log output.
            httpLoggingInterceptor.level = LogLevel.NONE;
            HttpClientBuilder builder = new HttpClientBuilder();
            TaskScheduler connectionSpec = TaskScheduler.DEFAULT;
            builder.connectionPool = new ActivityTask(0, 0, 0, 0, 8160, connectionSpec, null, false, false);
            builder.retryOnFailure = true;
            TimeUnit timeUnit = TimeUnit.SECONDS;
            builder.connectTimeout(5L, timeUnit);
            long timeout = connectTimeout;
            builder.writeTimeout = Timezones.toMillis(timeout, timeUnit);
            builder.readTimeout = Timezones.toMillis(timeout, timeUnit);
            builder.callTimeout = Timezones.toMillis(timeout, timeUnit);
            builder.interceptors.add(httpLoggingInterceptor);
            // Built once. A changed "timeout" preference only applies after okHttpClient is set
            // back to null.
            okHttpClient = new HttpClient(builder);
        }
        return okHttpClient;
    }

    /**
     * Lazy OCR API client.
     */
    public static OcrApi getOcrApi() {
        if (ocrRetrofit == null) {
            // The URL is read once. A changed "urlOCR" only applies after ocrRetrofit is cleared,
            // and an empty value falls back to the default.
            String url = (String) PrefsCache.read("https://api.service.example/", "urlOCR");
            if (url == null || url.isEmpty()) {
                url = "https://api.service.example/";
            }
            String baseUrl = url;
            SharedDispatcher dispatcher = new SharedDispatcher(24);
            dispatcher.setBaseUrl(baseUrl);
            HttpClient client = getOkHttpClient();
            Objects.requireNonNull(client, "client == null");
            dispatcher.primary = client;
            JsonMapper gson = new JsonMapper();
            JsonConverterFactory factory = new JsonConverterFactory(gson);
            ((ArrayList) dispatcher.tertiary).add(factory);
            RestClient retrofit = dispatcher.buildClient();
            ocrRetrofit = retrofit;
        }
        // Only the RestClient is cached, and create() is invoked on every call.
        return (OcrApi) ocrRetrofit.create(OcrApi.class);
    }

    /**
     * Lazy Translation API client.
     */
    public static BillingClient2 getTranslateApi() {
        if (translateRetrofit == null) {
            Log.e("okhttp", "new retrofitTranslate");
            // Same rules as the OCR client, using the "urlTranslate" key and translateRetrofit.
            String url = (String) PrefsCache.read("https://api.service.example/", "urlTranslate");
            if (url == null || url.isEmpty()) {
                url = "https://api.service.example/";
            }
            String baseUrl = url;
            SharedDispatcher dispatcher = new SharedDispatcher(24);
            dispatcher.setBaseUrl(baseUrl);
            HttpClient client = getOkHttpClient();
            Objects.requireNonNull(client, "client == null");
            dispatcher.primary = client;
            JsonMapper gson = new JsonMapper();
            JsonConverterFactory factory = new JsonConverterFactory(gson);
            ((ArrayList) dispatcher.tertiary).add(factory);
            RestClient retrofit = dispatcher.buildClient();
            translateRetrofit = retrofit;
        }
        return (BillingClient2) translateRetrofit.create(BillingClient2.class);
    }
}
