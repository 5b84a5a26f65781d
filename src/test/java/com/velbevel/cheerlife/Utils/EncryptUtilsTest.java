/*
 * Tests EncryptUtils' XOR cipher and Base64 helpers, and checks that AB_Preference values are
 * shared between instances on one context.
 */
package com.velbevel.cheerlife.Utils;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    @Test
    public void xorRepeatsTheKeyAndReversesItself() {
        // One-character example: 'A' (0x41) XOR ' ' (0x20) gives 0x61, 'a'.
        assertEquals("a", EncryptUtils.XOREncrypt("A", " "));
        // The three-character key is shorter than the ten-digit text. Decrypting with the same key
        // restores the text.
        String secret = EncryptUtils.XOREncrypt("1700000000", "k3y");
        assertNotEquals("1700000000", secret);
        assertEquals("1700000000", EncryptUtils.XORDecrypt(secret, "k3y"));
        // A null text or an empty key gives "" instead of throwing.
        assertEquals("", EncryptUtils.XOREncrypt(null, "k"));
        assertEquals("", EncryptUtils.XOREncrypt("abc", ""));
    }

    @Test
    public void base64BreaksLinesAndFailsSoft() {
        String encoded = EncryptUtils.base64Encode("hello");
        // The encoded text ends in a newline, so callers get line breaks in Base64 output.
        assertEquals("aGVsbG8=\n", encoded);
        assertEquals("hello", EncryptUtils.base64Decode(encoded));
        assertTrue(EncryptUtils.base64Encode(new String(new char[100]).replace('\0', 'x')).contains("\n"));
        // "a" is not valid Base64, so decoding gives null instead of throwing.
        assertNull(EncryptUtils.base64Decode("a"));
    }

    @Test
    public void preferencesKeepValuesAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        AB_Preference first = new AB_Preference(context);
        // An unset key reads as "".
        assertEquals("", first.getStringValue(AB_Preference.ACCESS_TOKEN));
        first.putStringData(AB_Preference.ACCESS_TOKEN, "t1");
        first.putArraylist(AB_Preference.SEARCH_RECORD, Collections.singleton("coffee"));
        // A second instance sees what the first wrote, so values live in the context's storage,
        // not in the object.
        AB_Preference second = new AB_Preference(context);
        assertEquals("t1", second.getStringValue(AB_Preference.ACCESS_TOKEN));
        assertEquals(Collections.singleton("coffee"), second.getArraylist(AB_Preference.SEARCH_RECORD));
        second.removeData(AB_Preference.ACCESS_TOKEN);
        // The removal made through the second instance shows in the first, and the two-argument
        // getter falls back to the given default.
        assertEquals("none", first.getStringValue(AB_Preference.ACCESS_TOKEN, "none"));
    }
}
