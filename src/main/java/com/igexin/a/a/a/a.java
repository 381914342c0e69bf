package com.igexin.a.a.a;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes and decodes stored data with a key: AES/CBC with a key from the SHA-256 of the key
 * text, and a random IV written in front of the encoded bytes.
 */
public class a
{
	private static final int IV_LENGTH = 16;

	/** Decodes what b(data, key) encoded. */
	public static byte[] a(byte[] data, String key)
	{
		try
		{
			// data must start with the 16-byte IV written by b. The rest is the cipher text.
			return cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(data, IV_LENGTH)).doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		}
		catch (GeneralSecurityException e)
		{
			// Wrong keys and corrupt data surface as IllegalArgumentException.
			throw new IllegalArgumentException(e);
		}
	}

	public static byte[] b(byte[] data, String key)
	{
		try
		{
			byte[] iv = new byte[IV_LENGTH];
			// A new random IV is used per call, so equal data encodes differently each time.
			new SecureRandom().nextBytes(iv);
			byte[] body = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data);
			// Layout is IV then body. Example: 5 data bytes pad to one 16-byte block, giving 32
			// bytes.
			byte[] encoded = Arrays.copyOf(iv, IV_LENGTH + body.length);
			System.arraycopy(body, 0, encoded, IV_LENGTH, body.length);
			return encoded;
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalArgumentException(e);
		}
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException
	{
		// SHA-256 yields 32 bytes, so any key text gives an AES-256 key.
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
