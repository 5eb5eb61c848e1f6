/*
 * Decrypts Base64 text that was AES-CBC encrypted with PKCS7 padding, returning the plaintext
 * decoded as UTF-8.
 */
package com.alsalin.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {
    public static final String UTF_8 = "UTF-8";
    private static final String Padding = "AES/CBC/PKCS7Padding";
    private static final String ALGORITHM = "AES";

    public static String decrypt(String key, String encryptStr) throws Exception {
        IvParameterSpec iv = new IvParameterSpec(key.getBytes(UTF_8));//使用CBC模式，需要一个向量iv，可增加加密算法的强度
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(UTF_8), ALGORITHM);
        Cipher cipher = Cipher.getInstance(Padding);
        // The key's UTF-8 bytes also form the IV, which CBC requires to be one 16-byte block, so
        // keys of any other byte length make init throw.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
        byte[] encrypted = Base64.decode(encryptStr,Base64.DEFAULT);
        return new String(cipher.doFinal(encrypted), UTF_8);
    }

}
