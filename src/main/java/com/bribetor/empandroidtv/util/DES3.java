/*
 * Encrypts a string with Triple DES and returns Base64 text; toKey is shared with SecretUtils so
 * both derive keys the same way.
 */
package com.bribetor.empandroidtv.util;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 加密(登录密码)。
 * 算法 DESede/ECB/PKCS5Padding；密钥为 key 的 UTF-8 字节，不足24字节补0、超出截取前24字节；
 * 明文按 UTF-8 编码；结果为标准 Base64(带 "=" 填充，不换行)。
 */
public class DES3 {

	private static final String ALGORITHM = "DESede";

	public static String encryptDES(String plainText, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, toKey(key));
		// PKCS5 padding rounds up to the next multiple of 8 bytes, so 5 plaintext bytes give 8 (12
		// Base64 chars) and 8 give 16 (24 chars).
		byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}

	static SecretKey toKey(String key) throws Exception {
		// The 24-byte limit counts UTF-8 bytes, so each Chinese character in the key uses three.
		return new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 24), ALGORITHM);
	}
}
