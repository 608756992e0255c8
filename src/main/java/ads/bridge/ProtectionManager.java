/*
 * Builds an integrity report by combining stored filter settings, network toggles and a list of
 * signal providers into a score and several code lists, and decrypts payloads against cached key
 * material. init must run first: it keeps the application context, builds a CheckerConfig with
 * four collectors and calls collectResults, which otherwise logs and returns null. Each
 * collectResults call replaces the volatile result field. The constructor starts that field as an
 * IntegrityResult over an empty report. decryptCached takes one entry out of cacheStore, derives a
 * 32-byte key with EcCrypto.hkdf and opens the payload with GCM.
 */
package ads.bridge;

import android.content.Context;

import com.google.android.gms.internal.ads.m80;
import com.ironsource.adqualitysdk.sdk.StringFog;

import diagnostics.LengthReporter;
import integrity.IntegrityResult;
import dispatch.ErrorLogger;
import dispatch.Logger;
import logging.TokenLogger;
import ratelimit.RateLimiter;
import text.MessageBuilder;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ProtectionManager {
    public Context context;
    public CheckerConfig checkerConfig;
    /**
     * Volatile so that threads reading the report see the one most recently stored by
     * collectResults.
     */
    public volatile IntegrityResult result;
    public final ProtectionCallbacks callbacks;
    public final EcCrypto crypto;
    public final RateLimiter limiter;
    public final Verifier verifier;
    public final androidx.recyclerview.widget.j_2 cacheStore;

    public ProtectionManager(ProtectionCallbacks callbacks) {
        EcCrypto ecCrypto = new EcCrypto();
        m80 emptyReport = new m80();
        this.result = new IntegrityResult(emptyReport);
        this.callbacks = callbacks;
        this.crypto = ecCrypto;
        this.limiter = new RateLimiter(1);
        // The verifier shares this manager's crypto, limiter and callbacks instances.
        this.verifier = new Verifier(this.crypto, this.limiter, callbacks);
        this.cacheStore = new androidx.recyclerview.widget.j_2(23);
    }

    public final IntegrityResult collectResults() {
        CheckerConfig config = this.checkerConfig;
        if (config == null) {
            Logger.log(StringFog.decrypt("", ""));
            return null;
        }
        // errors collects messages from failed reads and providers. allCodes gathers codes from
        // the settings, then the toggles, then each provider in list order.
        ArrayList errors = new ArrayList();
        ArrayList allCodes = new ArrayList();
        FilterSettings filterSettings;
        try {
            filterSettings = PrefsStore.readSettings(config.appContext);
        } catch (Exception e) {
            errors.add(StringFog.decrypt("", "") + e.getMessage());
            ArrayList fallbackCodes = new ArrayList();
            fallbackCodes.add(7);
            filterSettings = new FilterSettings(true, true, fallbackCodes);
        }
        allCodes.addAll(filterSettings.values);
        ToggleSet toggleSet;
        try {
            toggleSet = NetworkClient.readToggles(config.appContext);
        } catch (Exception e2) {
            errors.add(StringFog.decrypt("", "") + e2.getMessage());
            ArrayList fallbackCodes = new ArrayList();
            fallbackCodes.add(21);
            toggleSet = new ToggleSet(true, true, true, true, fallbackCodes);
        }
        allCodes.addAll(toggleSet.items);
        HashMap details = new HashMap();
        ArrayList groupedCodes = new ArrayList();
        ArrayList rangeCodes = new ArrayList();
        ArrayList results = new ArrayList();
        for (Object item : config.pluginList) {
            SignalProvider signalProvider = (SignalProvider) item;
            try {
                SignalResult signalResult = signalProvider.collect();
                results.add(new NamedSignalResult(signalProvider.getName(), signalResult));
                allCodes.addAll(signalResult.codes);
                // An error is recorded only for a provider that reported no detection and also
                // carried an error text.
                if (!signalResult.detected && signalResult.error != null) {
                    errors.add(signalProvider.getName() + StringFog.decrypt("", "") + signalResult.error);
                }
                if (signalResult.details != null) {
                    details.put(signalProvider.getName(), signalResult.details);
                }
                signalProvider.getName();
                // Codes 30-33, 40-42 and 44 are not grouped; 60-64 and 50-56 each go to their own list
                for (Integer code : (List<Integer>) signalResult.codes) {
                    int value = code;
                    // For example, code 63 goes to groupedCodes, 52 goes to rangeCodes, and 45
                    // goes to neither, though all three stay in allCodes.
                    if (value != 30 && value != 31 && value != 33 && value != 32 && value != 40 && value != 42 && value != 44 && value != 41) {
                        if (value == 63 || value == 64 || value == 61 || value == 62 || value == 60) {
                            groupedCodes.add(code);
                        } else if (value >= 50 && value <= 56) {
                            rangeCodes.add(code);
                        }
                    }
                }
            } catch (Exception e3) {
                errors.add(signalProvider.getName() + StringFog.decrypt("", "") + e3.getMessage());
                // A provider that throws is still listed, as not detected and with no codes, so it
                // adds no weight to the score.
                results.add(new NamedSignalResult(signalProvider.getName(), new SignalResult(null, Collections.EMPTY_LIST, null, false)));
            }
        }
        boolean filterPrimary = filterSettings.primary;
        boolean filterSecondary = filterSettings.secondary;
        boolean togglePrimary = toggleSet.primary;
        boolean toggleSecondary = toggleSet.secondary;
        boolean toggleTertiary = toggleSet.tertiary;
        boolean toggleQuaternary = toggleSet.quaternary;
        // Worked example: filterPrimary false, filterSecondary true, all four toggles false, and
        // one detected signal with no weight gives 1 + 0 + 2 + 1 = 4.
        int score = !filterPrimary ? 1 : 0;
        if (!filterSecondary) {
            score++;
        }
        // The bonus of 2 applies only when every one of the four toggles is false.
        if (!togglePrimary && !toggleSecondary && !toggleTertiary && !toggleQuaternary) {
            score += 2;
        }
        // Each detected signal adds its configured weight, or 1 when none is set
        for (Object item : results) {
            NamedSignalResult namedResult = (NamedSignalResult) item;
            if (namedResult.result.detected) {
                Integer weight = (Integer) CheckerConfig.weights.get(namedResult.name);
                score += weight != null ? weight.intValue() : 1;
            }
        }
        m80 report = new m80();
        // The report carries the score, the grouped and range code lists, the per-provider
        // details, every code and every error message.
        report.a = score;
        report.b = groupedCodes;
        report.c = rangeCodes;
        report.d = details;
        report.e = allCodes;
        report.f = errors;
        IntegrityResult integrityResult = new IntegrityResult(report);
        // Stored before it is returned, so later reads of result see this report.
        this.result = integrityResult;
        return integrityResult;
    }

    public final void init(Context context) {
        this.context = context.getApplicationContext();
        // The four collectors are called in this order, which also sets the order of results and
        // codes in the report.
        this.checkerConfig = new CheckerConfig(this.context, Arrays.asList(new SignalProvider[]{new NetworkInfoCollector(this.context), new EnvironmentSignalCollector(this.context), new DeviceSignalCollector(this.context), new SensorSignalCollector(this.context)}));
        collectResults();
    }

    public final byte[] decryptCached(String key, byte[] payload) {
        androidx.recyclerview.widget.j_2 store = this.cacheStore;
        // The entry is removed on lookup, so each key can decrypt at most once. An entry is
        // dropped when the current time is more than store.c milliseconds past its expiresAt.
        CacheEntry cacheEntry = (CacheEntry) ((ConcurrentHashMap) store.d).remove(key);
        if (cacheEntry == null || System.currentTimeMillis() - cacheEntry.expiresAt > store.c) {
            cacheEntry = null;
        }
        if (cacheEntry == null) {
            Logger.log(MessageBuilder.build("", "", key));
            return null;
        } else if (payload.length < 29) {
            TokenLogger.log(TargetClassDescriptor.concat(new StringBuilder().append(StringFog.decrypt("", "")).append(payload.length), "", ""));
            return null;
        } else {
            // Payload layout: [nonce length][nonce][ciphertext with tag]
            int nonceEnd = (payload[0] & 255) + 1;
            if (nonceEnd > payload.length) {
                TokenLogger.log(StringFog.decrypt("", ""));
                return null;
            }
            byte[] nonce = Arrays.copyOfRange(payload, 1, nonceEnd);
            byte[] cipherText = Arrays.copyOfRange(payload, nonceEnd, payload.length);
            // The ciphertext must hold at least the 16-byte authentication tag.
            if (cipherText.length < 16) {
                TokenLogger.log(StringFog.decrypt("", ""));
                return null;
            }
            byte[] infoPrefix = EcCrypto.infoBytes;
            // The info passed to hkdf is EcCrypto.infoBytes followed by the three bytes 0, 1 and
            // 2.
            byte[] infoSuffix = {0, 1, 2};
            byte[] info = new byte[infoPrefix.length + 3];
            System.arraycopy(infoPrefix, 0, info, 0, infoPrefix.length);
            System.arraycopy(infoSuffix, 0, info, infoPrefix.length, 3);
            byte[] hkdf = EcCrypto.hkdf(cacheEntry.data, nonce, info);
            // The entry's key string is authenticated as additional data, so a payload made for
            // another key fails the tag check.
            byte[] aad = cacheEntry.key.getBytes(TextEncoding.charset);
            // Key and nonce lengths are checked after derivation. A nonce of any length other than
            // 12 is rejected, even when the payload sizes pass.
            if (hkdf.length != 32) {
                LengthReporter.report(StringFog.decrypt("", ""), hkdf.length);
                return null;
            } else if (nonce.length != 12) {
                LengthReporter.report(StringFog.decrypt("", ""), nonce.length);
                return null;
            } else if (cipherText.length < 16) {
                TokenLogger.log(StringFog.decrypt("", ""));
                return null;
            } else {
                try {
                    Cipher cipher = Cipher.getInstance(EcCrypto.cipherTransformation);
                    // Mode 2 is Cipher.DECRYPT_MODE, and 128 is the GCM tag length in bits.
                    cipher.init(2, new SecretKeySpec(hkdf, StringFog.decrypt("", "")), new GCMParameterSpec(128, nonce));
                    cipher.updateAAD(aad);
                    return cipher.doFinal(cipherText);
                } catch (GeneralSecurityException e) {
                    ErrorLogger.log(StringFog.decrypt("", ""), e);
                    return null;
                }
            }
        }
    }
}
