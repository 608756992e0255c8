/*
 * Fetches a remote payload on a worker thread, decodes it, caches it and reports the outcome to a
 * listener on the main thread. execute checks connectivity first. While offline, or when a failure
 * happens offline, schedule parks a DelegatingTask in the connectivity receiver's listener list
 * instead of reporting. A 200 response goes through decryptPayload, which returns plain JSON
 * unchanged or decrypts an embedded base64 field and inflates it if it is gzip-framed. A 403 or
 * 404 on certain URLs clears a flag on the shared request and hands it back to the host's
 * getCachedValue, and every other failure posts a ResultTask with a null result.
 */
package ads.bridge;

import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.internal.ads.gz;
import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.security.Key;
import java.util.Arrays;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import http.ResponseMeta;
import strings.MessageFormat;

public final class ConfigFetchTask extends SafeTask {

    public final AdQualityClient host;
    public final String url;
    public final AdRequestKey request;
    public final String cacheKey;
    public final ErrorListener2 callback;

    public ConfigFetchTask(AdQualityClient host, String str, AdRequestKey adRequestKey, String str2, ErrorListener2 errorListener2) {
        this.host = host;
        this.url = str;
        this.request = adRequestKey;
        this.cacheKey = str2;
        this.callback = errorListener2;
    }

    /**
     * Throws JSONException when the input is not a JSON object, and execute's catch handles that.
     * Any decryption or decoding failure is logged and returns an empty string rather than
     * throwing.
     */
    public static String decryptPayload(String jsonResponse) throws JSONException {
        JSONObject responseObj = new JSONObject(jsonResponse);
        String base64Data = responseObj.optString(StringFog.decrypt("", ""));

        // A response without the data field, or with it empty, is returned unchanged, so
        // unencrypted responses pass straight through.
        if (TextUtils.isEmpty(base64Data)) {
            return jsonResponse;
        }

        String ivHex = responseObj.optString(StringFog.decrypt("", ""));
        String saltHex = responseObj.optString(StringFog.decrypt("", ""));
        String passphrase = AdQualityClient.logTag;
        String tag = Constants2.tag;

        byte[] decryptedBytes = null;

        try {
            byte[] decodedData = Base64.decode(base64Data.getBytes(), Base64.DEFAULT);
            // The first 16 decoded bytes are dropped before decryption. Data shorter than 16 bytes
            // makes copyOfRange throw, which the outer catch logs.
            byte[] finalData = Arrays.copyOfRange(decodedData, 16, decodedData.length);

            InputStream cipherStream = null;
            try {
                // Convert hex IV and salt back to bytes
                int ivLength = ivHex.length();
                // Each pair of hex digits becomes one byte, so "0aff" becomes {0x0a, 0xff}. An odd
                // length throws on charAt(i + 1), and that exception is caught and logged below.
                byte[] ivBytes = new byte[ivLength / 2];
                for (int i = 0; i < ivLength; i += 2) {
                    ivBytes[i / 2] = (byte) ((Character.digit(ivHex.charAt(i), 16) << 4) +
                            Character.digit(ivHex.charAt(i + 1), 16));
                }

                int saltLength = saltHex.length();
                byte[] saltBytes = new byte[saltLength / 2];
                for (int i = 0; i < saltLength; i += 2) {
                    saltBytes[i / 2] = (byte) ((Character.digit(saltHex.charAt(i), 16) << 4) +
                            Character.digit(saltHex.charAt(i + 1), 16));
                }

                Cipher cipher = Cipher.getInstance(StringFog.decrypt("", ""));
                // Derives a 256-bit key from the passphrase and the decoded salt with an iteration
                // count of 1. The server side has to use the same parameters, or the decrypted
                // bytes will not match.
                PBEKeySpec pbeKeySpec = new PBEKeySpec(passphrase.toCharArray(), saltBytes, 1, 256);
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(StringFog.decrypt("", ""), StringFog.decrypt("", ""));
                Key secretKey = keyFactory.generateSecret(pbeKeySpec);

                // Only the first block-size bytes of the IV are used. An IV shorter than the
                // cipher's block size throws IllegalArgumentException, which is caught below.
                IvParameterSpec ivSpec = new IvParameterSpec(ivBytes, 0, cipher.getBlockSize());
                cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

                cipherStream = new CipherInputStream(new ByteArrayInputStream(finalData), cipher);
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

                int bytesRead;
                byte[] buffer = new byte[8192];
                // Reads the decrypted stream in 8 KB chunks until read returns -1, collecting the
                // whole plaintext in memory.
                for (bytesRead = cipherStream.read(buffer); bytesRead > -1; bytesRead = cipherStream.read(buffer)) {
                    outputStream.write(buffer, 0, bytesRead);
                }

                decryptedBytes = outputStream.toByteArray();
            } catch (Throwable decryptError) {
                BaseBridge.logError(
                        decryptError,
                        tag,
                        false,
                        StringFog.decrypt("", ""));
            } finally {
                // The stream is closed even after a failure, and an error while closing is ignored
                // so it cannot replace the result.
                if (cipherStream != null) {
                    try {
                        cipherStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable dataProcessError) {
            BaseBridge.logError(
                    dataProcessError,
                    tag,
                    false,
                    StringFog.decrypt("", ""));
        }

        // Handle gzip decompression if needed
        if (decryptedBytes != null) {
            try {
                // 31 and 139 are the two gzip magic bytes 0x1f 0x8b. Only data starting with them
                // is inflated, and anything else is decoded as it is.
                if (decryptedBytes.length >= 2 &&
                        (decryptedBytes[0] & 255) == 31 &&
                        (decryptedBytes[1] & 255) == 139) {
                    decryptedBytes = BaseBridge.gunzip(decryptedBytes);
                }
                return new String(decryptedBytes, StringFog.decrypt("", ""));
            } catch (IOException ioException) {
                BaseBridge.logError(
                        ioException,
                        StringFog.decrypt("", ""),
                        false,
                        StringFog.decrypt("", ""));
                // Inflation errors and unsupported-charset errors are both IOExceptions, and both
                // give an empty result.
                return "";
            }
        }
        // Reached only when decryption failed. The empty string then leads execute to report a
        // null result.
        return "";
    }

    @Override
    public final void execute() {
        String requestUrl = this.url;
        AdRequestKey request = this.request;
        String cacheKey = this.cacheKey;
        ErrorListener2 callback = this.callback;

        // The flag is read under the receiver's lock. When offline, no request is made and the
        // callback stays parked until schedule's listener is used.
        ConnectivityReceiver connectivityReceiver = this.host.connectivityMonitor.receiver;
        boolean isConnected;
        synchronized (connectivityReceiver) {
            isConnected = connectivityReceiver.connected;
        }
        if (!isConnected) {
            schedule(request, callback);
            return;
        }

        try {
            gz response = HttpFetcher.fetch(requestUrl);

            // A null response is treated like a failed status, but only 403 and 404 qualify for
            // the cached-value fallbacks below.
            if (response == null || ((ResponseMeta) response.c).statusCode != 200) {
                boolean shouldHandleError = false;
                if (response != null) {
                    int statusCode = ((ResponseMeta) response.c).statusCode;
                    shouldHandleError = (statusCode == 403 || statusCode == 404);
                }

                ConnectivityReceiver receiver = host.connectivityMonitor.receiver;
                // Connectivity is checked again, because a failure caused by losing the network
                // should be parked rather than reported.
                if (!receiver.isConnected()) {
                    schedule(request, callback);
                } else if (shouldHandleError && requestUrl.contains(StringFog.decrypt("", ""))) {
                    // This mutates the shared request object before handing it back to the host,
                    // so later uses of the same request see the flag cleared.
                    request.includeSession = false;
                    host.getCachedValue(request, callback);
                } else if (shouldHandleError && requestUrl.endsWith(StringFog.decrypt("", ""))) {
                    request.enabled = false;
                    host.getCachedValue(request, callback);
                } else {
                    // -1 marks "no response" in the logged message, because a null response has no
                    // status code.
                    int responseCode = response != null ? ((ResponseMeta) response.c).statusCode : -1;
                    BaseBridge.logError(
                            null,
                            StringFog.decrypt("", ""),
                            false,
                            StringFog.decrypt("", "") + requestUrl + StringFog.decrypt("", "") + responseCode);
                    ResultTask resultTask = new ResultTask(callback, null);
                    ThreadUtils.postToMain(resultTask);
                }
                return;
            }

            String responseBody = decryptPayload((String) response.b);
            // A body that the named charset cannot encode is rejected with a null result instead
            // of being cached.
            CharsetEncoder encoder = Charset.forName(StringFog.decrypt("", "")).newEncoder();
            boolean canEncode = encoder.canEncode(responseBody);

            if (canEncode) {
                // An empty string here also covers the case where decryptPayload failed.
                if (!TextUtils.isEmpty(responseBody)) {
                    MultiTypeWrapper storage = this.host.cache;
                    storage.putEncrypted(cacheKey, responseBody);
                    String timestamp = cacheKey + StringFog.decrypt("", "");
                    String tag = Constants2.tag;
                    // The body and its fetch time in epoch milliseconds are stored under two keys:
                    // cacheKey, and cacheKey with a fixed suffix.
                    storage.putEncrypted(timestamp, Long.toString(Calendar.getInstance().getTimeInMillis()));

                    ResultTask resultTask = new ResultTask(callback, responseBody);
                    ThreadUtils.postToMain(resultTask);
                } else {
                    BaseBridge.logError(
                            null,
                            StringFog.decrypt("", ""),
                            false,
                            StringFog.decrypt("", "") + requestUrl);

                    ResultTask resultTask = new ResultTask(callback, null);
                    ThreadUtils.postToMain(resultTask);
                }
            } else {
                BaseBridge.logError(
                        null,
                        StringFog.decrypt("", ""),
                        false,
                        StringFog.decrypt("", "") + requestUrl + StringFog.decrypt("", ""));
                ResultTask resultTask = new ResultTask(callback, null);
                ThreadUtils.postToMain(resultTask);
            }
        } catch (Exception exception) {
            // Exceptions include network errors and JSONException from decryptPayload. Offline
            // ones are parked, and the rest are logged and answered with null.
            ConnectivityReceiver checkReceiver = this.host.connectivityMonitor.receiver;
            if (!checkReceiver.isConnected()) {
                schedule(request, callback);
            } else {
                BaseBridge.logError(
                        exception,
                        StringFog.decrypt("", ""),
                        false,
                        MessageFormat.format("", "", requestUrl));

                ResultTask resultTask = new ResultTask(callback, null);
                ThreadUtils.postToMain(resultTask);
            }
        }
    }

    /**
     * Adds a DelegatingTask that holds this task, the request and the callback to the receiver's
     * listener list, under the receiver's lock so concurrent adds do not collide.
     */
    public final void schedule(AdRequestKey request, ErrorListener2 callback) {
        ConnectivityReceiver receiver = this.host.connectivityMonitor.receiver;
        DelegatingTask delegatingTask = new DelegatingTask(this, request, callback, 0);

        synchronized (receiver) {
            receiver.listeners.add(delegatingTask);
        }
    }
}
