/*
 * Decrypts hex-encoded AES ciphertext into a string. decrypt stretches the key with padKey, turns
 * the hex text into bytes with hexToBytes, then runs the cipher.
 */
package com.bridefen.android.cache;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class SecretUtil {
	public SecretUtil() {
		
	}
	
	/**
	 * Doubles the key until it reaches 16 characters, then keeps the first 16: for "abcde" the
	 * length goes 5, 10, 20, giving "abcdeabcdeabcdea". Longer keys are cut to 16.
	 */
	public static String padKey(String key){
		String temp = key;
				
		// An empty key never grows by doubling, and no cipher key can be made from it.
		if (temp.length() == 0) {
			throw new IllegalArgumentException("SecretUtil.padKey() key is empty!");
		}
		while(temp.length() < 16){
			temp = temp + temp;
		}
		temp = temp.substring(0, 16);
		return temp;
	}

	public static String decrypt(String src, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES");

		String temp = padKey(key);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(temp.getBytes(), "AES"));
		byte[] data = hexToBytes(src.getBytes());
		String res = new String(cipher.doFinal(data));

		return res;
	}
	
	/**
	 * Reads each pair of hex digits as one byte: "1f" gives 31, and "ff" gives 255, which the cast
	 * stores as -1. A non-hex pair makes parseInt throw.
	 */
	public static byte[] hexToBytes(byte[] src) {
		if((src.length % 2) != 0 ) {
			throw new IllegalArgumentException("SecretUtil.hex2byte() length is not even number!");
		}

		byte[] dest = new byte[src.length / 2];


		for(int i = 0; i < src.length; i+=2) {
			String s = new String(src, i, 2);
			int b = Integer.parseInt(s, 16);
			dest[i/2] = (byte) b;
		}

		return dest;
	}
}
