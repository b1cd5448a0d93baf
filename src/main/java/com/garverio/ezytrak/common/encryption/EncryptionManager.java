/*
 * Static AES helpers that turn text into Base64 cipher text and back, with the key derived from a
 * string by secretKey. encrypt and decrypt return null for null input, and each call builds a new
 * Cipher.
 */
package com.garverio.ezytrak.common.encryption;

import android.util.Base64;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the personal data that the DB managers store. The same text and key always give the same
 * cipher text, because stored values are compared in queries.
 */
public class EncryptionManager {

	private static final String TAG = EncryptionManager.class.getSimpleName();

	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static String encrypt(String key, String plainText) {
		if (plainText == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key));
			// NO_WRAP keeps the Base64 output on one line, so it is stored and compared as a
			// single value; decrypt decodes with the same flag.
			return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, "encrypt: " + e.toString());
			return plainText;
		}
	}

	public static String decrypt(String key, String cipherText) {
		if (cipherText == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key));
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, "decrypt: " + e.toString());
			return cipherText;
		}
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		// SHA-256 yields 32 bytes and only the first 16 are used, which makes an AES-128 key. The
		// same key string always gives the same key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, 0, 16, "AES");
	}
}
