/*
 * Elliptic-curve helpers that move keys as fixed-length byte arrays: a raw 32-byte private scalar
 * and a 65-byte uncompressed public point. generateKeyPair produces such a pair, and
 * deriveSharedSecret rebuilds JCA key objects from these arrays on each call to agree a 32-byte
 * secret. hkdf does one HMAC extract-and-expand step, and encrypt seals data with GCM parameters
 * under a 32-byte key and 12-byte IV. These four catch GeneralSecurityException, report it through
 * ErrorReporter and return null; failed length checks also log and return null, so callers must
 * null-check every result.
 */
package ads.bridge;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import diagnostics.ValueLogger;
import dispatch.ErrorReporter;
import logging.TokenLogger;

public final class EcCrypto {

    public static final String KEY_ALGORITHM = StringFog.decrypt("", "");
    public static final String KEY_AGREEMENT_ALGORITHM = StringFog.decrypt("", "");
    public static final String MAC_ALGORITHM = StringFog.decrypt("", "");
    public static final String CIPHER_TRANSFORMATION = StringFog.decrypt("", "");
    public static final String CURVE_NAME = StringFog.decrypt("", "");

    public static final byte[] PRIMARY_LABEL = StringFog.decrypt("", "").getBytes(StandardCharsets.US_ASCII);
    public static final byte[] SECONDARY_LABEL = StringFog.decrypt("", "").getBytes(StandardCharsets.US_ASCII);

    /**
     * Only generateKeyPair passes this source to its generator; deriveSharedSecret initializes its
     * own generator without it.
     */
    public final SecureRandom random = new SecureRandom();

    /** Generates a key pair as a raw 32-byte private scalar and a 65-byte uncompressed public point. */
    public final KeyPairResult generateKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(KEY_ALGORITHM);
            generator.initialize(new ECGenParameterSpec(CURVE_NAME), random);

            KeyPair pair = generator.generateKeyPair();
            ECPrivateKey priv = (ECPrivateKey) pair.getPrivate();
            ECPublicKey pub = (ECPublicKey) pair.getPublic();

            // getS can return 33 bytes with a leading sign byte, or fewer than 32 for a small
            // scalar; toFixedBytes32 turns either into exactly 32.
            byte[] priv32 = toFixedBytes32(priv.getS());

            java.security.spec.ECPoint W = pub.getW();
            byte[] x = toFixedBytes32(W.getAffineX());
            byte[] y = toFixedBytes32(W.getAffineY());
            // The uncompressed layout is a 0x04 prefix, then 32-byte big-endian X at offset 1 and
            // 32-byte Y at offset 33.
            byte[] uncompressed = new byte[65];
            uncompressed[0] = 0x04;
            System.arraycopy(x, 0, uncompressed, 1, 32);
            System.arraycopy(y, 0, uncompressed, 33, 32);

            return new KeyPairResult(priv32, uncompressed);
        } catch (GeneralSecurityException e) {
            ErrorReporter.report(StringFog.decrypt("", ""), e);
            return null;
        }
    }

    /** Derives a 32-byte shared secret from our raw private key and a remote uncompressed public key. */
    public static byte[] deriveSharedSecret(byte[] myPrivate32, byte[] remotePublicUncompressed) {
        // The lengths are checked before any JCA call. A null array here throws
        // NullPointerException rather than returning null.
        if (myPrivate32.length != 32) {
            ValueLogger.log(StringFog.decrypt("", ""), myPrivate32.length);
            return null;
        }
        if (remotePublicUncompressed.length != 65) {
            ValueLogger.log(StringFog.decrypt("", ""), remotePublicUncompressed.length);
            return null;
        }
        // Any first byte other than 0x04 is rejected, so compressed points are not accepted.
        if (remotePublicUncompressed[0] != 0x04) {
            TokenLogger.log(StringFog.decrypt("", ""));
            return null;
        }
        try {
            // Get curve parameters from a generator
            KeyPairGenerator gen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
            gen.initialize(new ECGenParameterSpec(CURVE_NAME));
            // The generated pair is discarded; only its getParams() result is used, to build both
            // key specs below.
            ECPublicKey dummy = (ECPublicKey) gen.generateKeyPair().getPublic();
            java.security.spec.ECParameterSpec params = dummy.getParams();

            // Signum 1 reads the bytes as an unsigned big-endian value, so a first byte with its
            // high bit set does not give a negative scalar.
            BigInteger s = new BigInteger(1, myPrivate32);
            ECPrivateKeySpec privSpec = new ECPrivateKeySpec(s, params);
            ECPrivateKey priv = (ECPrivateKey) KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(privSpec);

            // The checks above already ensure 65 bytes starting with 0x04, so decodePublicKey's
            // own null return is not reached from here.
            ECPublicKey remote = decodePublicKey(remotePublicUncompressed, params);

            KeyAgreement ka = KeyAgreement.getInstance(KEY_AGREEMENT_ALGORITHM);
            ka.init(priv);
            ka.doPhase(remote, true);
            byte[] secretRaw = ka.generateSecret();
            byte[] result;
            // The agreement output is normalized to 32 bytes. A shorter secret is left-padded with
            // zeros, so 31 bytes land at offsets 1 to 31 after a zero byte. A 65-byte output
            // starting with 0x04 keeps only its X coordinate, and any other longer output keeps
            // its last 32 bytes.
            if (secretRaw.length == 32) {
                result = secretRaw;
            } else if (secretRaw.length < 32) {
                result = new byte[32];
                System.arraycopy(secretRaw, 0, result, 32 - secretRaw.length, secretRaw.length);
            } else if (secretRaw.length == 65 && secretRaw[0] == 0x04) {
                result = Arrays.copyOfRange(secretRaw, 1, 33);
            } else {
                result = Arrays.copyOfRange(secretRaw, secretRaw.length - 32, secretRaw.length);
            }
            return result;
        } catch (GeneralSecurityException e) {
            ErrorReporter.report(StringFog.decrypt("", ""), e);
            return null;
        }
    }

    /** Encrypts with a 32-byte key, a 12-byte IV and a 128-bit tag, authenticating the given AAD. */
    public static EncryptedResult encrypt(byte[] key32, byte[] iv12, byte[] plaintext, byte[] aad) {
        if (key32.length != 32) {
            ValueLogger.log(StringFog.decrypt("", ""), key32.length);
            return null;
        }
        if (iv12.length != 12) {
            ValueLogger.log(StringFog.decrypt("", ""), iv12.length);
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(key32, StringFog.decrypt("", "")),
                    new GCMParameterSpec(128, iv12));
            // The AAD must be supplied before doFinal; it is authenticated but is not part of the
            // returned bytes.
            cipher.updateAAD(aad);
            // In GCM the returned array holds the ciphertext with the 128-bit (16-byte) tag
            // appended; for example, 100 plaintext bytes give 116.
            byte[] ciphertext = cipher.doFinal(plaintext);
            return new EncryptedResult(ciphertext);
        } catch (GeneralSecurityException e) {
            ErrorReporter.report(StringFog.decrypt("", ""), e);
            return null;
        }
    }

    /** HKDF-style extract followed by a single expand block. */
    public static byte[] hkdf(byte[] ikm, byte[] salt, byte[] info) {
        try {
            // Extract: PRK = HMAC(salt, ikm)
            Mac extract = Mac.getInstance(MAC_ALGORITHM);
            // SecretKeySpec rejects an empty salt with IllegalArgumentException, which is not a
            // GeneralSecurityException and so is not caught here.
            extract.init(new SecretKeySpec(salt, MAC_ALGORITHM));
            byte[] prk = extract.doFinal(ikm);

            // Expand: OKM = HMAC(prk, info || 0x01)
            byte[] expandInput = new byte[info.length + 1];
            System.arraycopy(info, 0, expandInput, 0, info.length);
            expandInput[expandInput.length - 1] = 0x01;

            Mac expand = Mac.getInstance(MAC_ALGORITHM);
            expand.init(new SecretKeySpec(prk, MAC_ALGORITHM));
            // One expand block is produced, so the output length equals the MAC's output length; a
            // 32-byte MAC yields 32 bytes.
            return expand.doFinal(expandInput);
        } catch (GeneralSecurityException e) {
            ErrorReporter.report(StringFog.decrypt("", ""), e);
            return null;
        }
    }

    /**
     * Rebuilds a public key from the 65-byte uncompressed encoding against the given curve
     * parameters. Malformed input is logged and returns null, while JCA failures propagate to the
     * caller.
     */
    public static ECPublicKey decodePublicKey(byte[] uncompressed, java.security.spec.ECParameterSpec params)
            throws java.security.NoSuchAlgorithmException, InvalidKeySpecException {
        if (uncompressed.length != 65 || uncompressed[0] != 0x04) {
            TokenLogger.log(StringFog.decrypt("", ""));
            return null;
        }
        // The coordinates are read as unsigned big-endian integers from bytes 1 to 32 and 33 to
        // 64.
        BigInteger x = new BigInteger(1, Arrays.copyOfRange(uncompressed, 1, 33));
        BigInteger y = new BigInteger(1, Arrays.copyOfRange(uncompressed, 33, 65));
        java.security.spec.ECPoint w = new java.security.spec.ECPoint(x, y);
        ECPublicKeySpec spec = new ECPublicKeySpec(w, params);
        return (ECPublicKey) KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(spec);
    }

    /**
     * Converts a non-negative BigInteger to exactly 32 big-endian bytes. A longer array, such as
     * 33 bytes with a 0x00 sign byte, keeps its last 32, and a shorter one is left-padded with
     * zeros, so 31 bytes are copied to offset 1.
     */
    public static byte[] toFixedBytes32(BigInteger n) {
        byte[] b = n.toByteArray();
        if (b.length == 32) return b;
        if (b.length > 32) {
            return Arrays.copyOfRange(b, b.length - 32, b.length);
        }
        byte[] padded = new byte[32];
        System.arraycopy(b, 0, padded, 32 - b.length, b.length);
        return padded;
    }
}
