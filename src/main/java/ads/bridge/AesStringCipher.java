/*
 * Encrypts and decrypts strings with a symmetric key derived from a package name, version name,
 * installer and salt. The constructor derives the key through SecretKeyFactory with a PBEKeySpec
 * (1024 iterations, 256 bits), falling back to a MessageDigest over the key string if that fails.
 * It then builds one encrypt Cipher and one decrypt Cipher, which both public methods share.
 * Encryption prepends PREFIX and returns hex, and decryption reverses this and rejects text
 * without PREFIX at its start. Both methods are synchronized because they reuse the same Cipher
 * objects, and after a failure they rebuild them through initCiphers.
 */
package ads.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.StringFog;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesStringCipher {

	public static final String CHARSET;
	public static final String CIPHER_ALGORITHM;
	public static final String PREFIX;
	public static final byte[] EMPTY_IV;

	static {
		StringFog.decrypt("", "");
		CHARSET = StringFog.decrypt("", "");
		StringFog.decrypt("", "");
		CIPHER_ALGORITHM = StringFog.decrypt("", "");
		PREFIX = StringFog.decrypt("", "");
		EMPTY_IV = new byte[]{};
	}

	/**
	 * Set once in the constructor; initCiphers reinitialises both ciphers from it.
	 */
	public final SecretKeySpec secretKey;
	public Cipher decryptCipher;
	public Cipher encryptCipher;

	public AesStringCipher(String packageName, String versionName, String installer, byte[] salt) {
		// The key material is a plain concatenation, so "a"+"bc"+"d" and "ab"+"c"+"d" give the
		// same key string and the same key.
		final String keyString = packageName + versionName + installer;

		byte[] key;

		try {
			key = SecretKeyFactory.getInstance(StringFog.decrypt("", ""))
				.generateSecret(new PBEKeySpec(keyString.toCharArray(), salt, 1024, 256))
				.getEncoded();

		} catch (final GeneralSecurityException ex) {
			final String tag = StringFog.decrypt("", "");
			final String message = StringFog.decrypt("", "");
			final String logTag = LogConfig.TAG;
			ErrorLogger.log(tag, message);
			try {
				final MessageDigest digest = MessageDigest.getInstance(StringFog.decrypt("", ""));
				// Fallback key: digest of each character truncated to its low byte
				for (final char c : keyString.toCharArray()) {
					digest.update((byte) c);
				}
				key = digest.digest();
			} catch (final NoSuchAlgorithmException exception) {
				dispatch.ErrorReporter.report(StringFog.decrypt("", ""), exception);
				throw null;
			}
		}

		secretKey = new SecretKeySpec(key, StringFog.decrypt("", ""));
		// Must come after secretKey is assigned, because initCiphers reads it.
		initCiphers();
	}

	public final synchronized String encrypt(String value) {
		// Null and empty input come back unchanged, so an empty value is never prefixed or
		// encrypted.
		if (TextUtils.isEmpty(value)) {
			return value;
		}

		// PREFIX is the marker that decrypt checks to tell a correct decryption from other output.
		final String input = PREFIX + value;

		try {
			return Utils.encodeHex(encryptCipher.doFinal(input.getBytes(CHARSET)));
		} catch (final UnsupportedEncodingException e) {
			// Rebuilds the ciphers before rethrowing, so the next call starts from freshly
			// initialised cipher objects.
			initCiphers();
			throw new RuntimeException(StringFog.decrypt("", ""), e);
		} catch (final GeneralSecurityException e) {
			initCiphers();
			throw new RuntimeException(StringFog.decrypt("", ""), e);
		}
	}

	/**
	 * Creates new Cipher instances for both directions. On failure it only reports the error, so
	 * any field not yet reassigned keeps its previous cipher.
	 */
	public final void initCiphers() {
		final SecretKeySpec secretKey = this.secretKey;
		final byte[] iv = EMPTY_IV;
		try {
			encryptCipher = Cipher.getInstance(CIPHER_ALGORITHM);
			encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(iv));
			decryptCipher = Cipher.getInstance(CIPHER_ALGORITHM);
			decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(iv));
		} catch (final GeneralSecurityException e) {
			dispatch.ErrorReporter.report(StringFog.decrypt("", ""), e);
		}
	}

	public final synchronized String decrypt(String value) throws BridgeException {
		// Unlike encrypt, null or empty input yields null rather than the input itself.
		if (TextUtils.isEmpty(value)) {
			return null;
		}

		try {
			final String s = new String(decryptCipher.doFinal(Utils.decodeHex(value)), AesStringCipher.CHARSET);

			// The marker must sit at index 0. Decrypted text without it is rejected with a
			// BridgeException that carries the original input.
			if (s.indexOf(AesStringCipher.PREFIX) != 0) {
				throw new BridgeException(
					StringFog.decrypt("", "") + value);
			}

			// Strips the marker, so a plaintext of PREFIX+"abc" returns "abc".
			return s.substring(AesStringCipher.PREFIX.length(), s.length());
		} catch (final DecodeException ex) {
			// Hex-decoding, block-size and padding failures reset the ciphers and surface as
			// BridgeException. An encoding failure instead becomes a RuntimeException without a
			// reset.
			initCiphers();
			throw new BridgeException(Utils.buildMessage("", "", value, new StringBuilder().append(ex.getMessage())));
		} catch (final IllegalBlockSizeException e) {
			initCiphers();
			throw new BridgeException(Utils.buildMessage("", "", value, new StringBuilder().append(e.getMessage())));
		} catch (final BadPaddingException e) {
			initCiphers();
			throw new BridgeException(Utils.buildMessage("", "", value, new StringBuilder().append(e.getMessage())));
		} catch (final UnsupportedEncodingException e) {
			throw new RuntimeException(StringFog.decrypt("", ""), e);
		}
	}
}
