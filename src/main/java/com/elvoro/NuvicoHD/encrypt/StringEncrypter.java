/*
 * Turns a password into stored text and back with one process-wide AES key. Each encryption draws
 * a fresh random IV and prepends it to the cipher text before Base64 encoding. Decryption splits
 * the IV from the rest again. Null input and every cipher or decoding failure surface as
 * EncryptionException.
 */
package com.elvoro.NuvicoHD.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts stored passwords with AES/CBC: the text kept is Base64 of a random IV followed by the
 * cipher text.
 */
public class StringEncrypter {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final int IV_LENGTH = 16;
	private static StringEncrypter sInstance;

	private final SecretKeySpec mKey;
	private final SecureRandom mRandom = new SecureRandom();

	private StringEncrypter() {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(
					"com.elvoro.NuvicoHD.database".getBytes(StandardCharsets.UTF_8));
			// The first 16 bytes of the SHA-256 digest give a 128-bit AES key, the same on every
			// run.
			mKey = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Synchronized, so concurrent first calls build only one instance.
	 */
	public static synchronized StringEncrypter getInstance() {
		if (sInstance == null) {
			sInstance = new StringEncrypter();
		}
		return sInstance;
	}

	public String encrypt(String plain) throws EncryptionException {
		if (plain == null) {
			throw new EncryptionException("nothing to encrypt");
		}
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A new IV per call means the same password encrypts to different text each time.
			mRandom.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, mKey, new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
			// The IV is copied in first, then the body goes after it, e.g. a 5-byte password pads
			// to 16 bytes, giving 32 bytes and 44 Base64 characters.
			byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
			System.arraycopy(body, 0, out, IV_LENGTH, body.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new EncryptionException(e.toString());
		}
	}

	public String decrypt(String encrypted) throws EncryptionException {
		if (encrypted == null) {
			throw new EncryptionException("nothing to decrypt");
		}
		try {
			byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// The IV is read back from the first 16 decoded bytes; the rest is the cipher text.
			cipher.init(Cipher.DECRYPT_MODE, mKey, new IvParameterSpec(in, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
			return new String(plain, StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			throw new EncryptionException(e.toString());
		}
	}

	public static class EncryptionException extends Exception {
		public EncryptionException(String message) {
			super(message);
		}
	}
}
