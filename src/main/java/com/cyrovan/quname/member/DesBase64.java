package com.cyrovan.quname.member;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The name database's own encoding of its characters (name.namechr): DES/CBC with the project's
 * key and a fixed IV, then Base64. It is deterministic, so the same text always gives the same
 * string, and SQL equality and String.contains match on it.
 */
public class DesBase64 {
	private static final byte[] KEY = "QuNm8Cyv".getBytes(Charset.forName("US-ASCII"));
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static Cipher cipher(int mode) throws Exception {
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)),
				new IvParameterSpec(KEY));
		return c;
	}

	/** Encrypts the UTF-8 text and returns it as Base64; "" or null gives "". */
	public static String StrtoBase64Des(String str) {
		if (str == null || str.length() == 0)
			return "";
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes(UTF8)), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/** The inverse of StrtoBase64Des; "", null or a string that does not decode gives "". */
	public static String Base64toDes(String str) {
		if (str == null || str.length() == 0)
			return "";
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(str, Base64.NO_WRAP)), UTF8);
		} catch (Exception e) {
			return "";
		}
	}
}
