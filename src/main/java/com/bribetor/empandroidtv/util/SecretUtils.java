/*
 * Encrypts byte arrays with Triple DES under the built-in key, deriving the key through
 * DES3.toKey.
 */
package com.bribetor.empandroidtv.util;

import javax.crypto.Cipher;

/**
 * 支付金额加密：用内置密钥做 3DES(DESede/ECB/PKCS5Padding) 加密，密钥处理同 DES3
 */
public class SecretUtils {

	/** 内置密钥(24字节) */
	private static final String PAY_KEY = "PAY_FEE_KEY_PLACEHOLDER_";

	/**
	 * 加密数据，失败时返回null
	 */
	public static byte[] encryptMode(byte[] src) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, DES3.toKey(PAY_KEY));
			// Raw cipher bytes are returned, so encoding them for transport is the caller's job;
			// any exception is logged and gives null.
			return cipher.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
