package com.library.utl;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple DES (DESede/CBC/PKCS5Padding) of UTF-8 text. The key is the 24 bytes of the key text,
 * the iv the 8 bytes of the iv text; the cipher text is Base64 on one line.
 */
public class DESedeCrypto {

    private static final String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    /**
     * The key text must encode to 24 UTF-8 bytes and the iv to 8, or init throws. Encryption is
     * static, unlike decryptText.
     */
    public static String encryptText(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
    }

    /**
     * A wrong key, wrong iv or damaged text makes doFinal or init throw. Nothing is caught here.
     */
    public String decryptText(String text, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
    }

}
