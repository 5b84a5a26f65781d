/*
 * String helpers for Base64 and for a repeating-key XOR transform. Base64 encodes the UTF-8 bytes
 * with Base64.DEFAULT and decodes them the same way. XOR combines each character with the key
 * character at the same position modulo the key length, so running it twice with one key restores
 * the input, and XORDecrypt just calls XOREncrypt. Errors are logged through ABLog instead of
 * thrown.
 */
package com.velbevel.cheerlife.Utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class EncryptUtils {

    public static String base64Encode(String source) {

        // DEFAULT output breaks lines every 76 characters and ends in a newline; "hi" encodes to
        // "aGk=" plus a newline.
        byte[] data = null;
        try {
            data = source.getBytes("UTF-8");

        } catch (UnsupportedEncodingException e) {
            //做Log.w(value)處理
            ABLog.w("Exception occurred during parameter Encode", e.toString());
        }

        //將加碼後的參數透過Base64.DEFAULT保存方式封裝
        return Base64.encodeToString(data, Base64.DEFAULT);
    }


    public static String base64Decode(String source) {

        // Stays null if decoding throws, for example on invalid Base64, so callers get null
        // instead of an exception.
        String temp = null;

        try {
            //將加碼後的參數利用Base64.DEFAULT方式進行解碼
            temp = new String(Base64.decode(source, Base64.DEFAULT), "UTF-8");

        } catch (Exception e) {

            //做Log.w(value)處理
            ABLog.w("Exception occurred during parameter Decode", e.toString());
        }

        return temp;
    }

    public static String XOREncrypt(String source, String key)
    {
        String result = "";
        // A null source or key gives an empty string, not null.
        if ((source == null) || (key == null)) {
            return result;
        }

        try {
            char[] keys = key.toCharArray();
            char[] plaintext = source.toCharArray();
            int ch = 0;
            int g = 0;
            // An empty key makes i % glen throw ArithmeticException for any non-empty source; the
            // catch logs it and the empty result is returned.
            int glen = keys.length;
            int clen = plaintext.length;
            char[] ciphertext = new char[clen];
            for (int i =0; i < clen; i++) {
                ch = plaintext[i];
                // Key characters repeat in a cycle: with key "ab" and source "xyz", positions 0, 1
                // and 2 use 'a', 'b', 'a'. Whole 16-bit chars are XORed, so the output can contain
                // control characters.
                g = keys[(i % glen)];
                ciphertext[i] = (char)(ch ^ g);
            }
            result = new String(ciphertext);
        } catch (Exception ioe) {
            ABLog.e("Encrypt Error occurred", ioe.toString());
        }
        return result;
    }

    public static String XORDecrypt(String source, String key)
    {
        return XOREncrypt(source, key);
    }

}
