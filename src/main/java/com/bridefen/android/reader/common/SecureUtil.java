/*
 * Converts hex text to bytes and applies a repeating-key XOR to a byte array in place.
 */
package com.bridefen.android.reader.common;

import android.util.Log;

public class SecureUtil {
	private static String TAG = "SecureUtil";
	public static byte[] hexToBytes(String hexString)
    {
        byte[] result = null;
        if (hexString != null)
        {
            int len = hexString.length();
            // Null or odd-length input returns null. Each digit pair becomes one byte, so "ff"
            // gives -1.
            if ((len % 2) != 1)
            {
                result = new byte[len/2];
                for (int i=0, n=len/2;i!=n;++i)
                {
                    String hex = hexString.substring(i<<1, (i<<1) + 2);
                    result[i] = (byte)Integer.parseInt(hex, 16);
                }
                
            }
        }
        return result;
    }
	public static byte[] xorBytes(final byte[] content,byte[] key){
		Log.v(TAG, "content.length="+content.length);
		Log.v(TAG, "=====> key.length="+key.length);
		// Overwrites content and returns the same array, reusing key bytes by index modulo key
		// length; applying the same key twice restores the input.
		for (int i = 0; i < content.length; i++) {
			content[i] = (byte) (content[i] ^ key[i % key.length]);
		}
		return content;
	}

}
