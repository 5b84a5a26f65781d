/*
 * Tests GeneralUtils' date comparison, the thirty-day offset of get_date, the XOR-and-Base64
 * timestamp round trip and the parsing of id lists.
 */
package com.velbevel.cheerlife.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralUtilsTest {

    @Test
    public void datesCompareFieldByFieldAcrossFormats() {
        assertTrue(GeneralUtils.isDateOneBigger("2020-05-02 00:00:00", "2020-05-01 23:59:59"));
        assertFalse(GeneralUtils.isDateOneBigger("2020-05-01 23:59:59", "2020-05-02 00:00:00"));
        // Equal dates are not bigger, so the ticket sort never sees 0.
        assertFalse(GeneralUtils.isDateOneBigger("2020-05-01 08:00:00", "2020-05-01 08:00:00"));
        // When the formats differ, a date with a time of one second past midnight still counts as
        // bigger than the bare date of the same day.
        assertTrue(GeneralUtils.isDateOneBigger("2020-05-01 00:00:01", "2020-05-01"));
        // Slashes and dashes both parse, and a missing seconds field is accepted.
        assertTrue(GeneralUtils.isDateOneBigger("2020/12/01", "2020-11-30 23:59"));
        assertTrue(GeneralUtils.isDateOneBigger("9999-12-12 12:12:12", "2030-01-01 00:00:00"));
        // Numbers, not text: month 10 is after month 9.
        assertTrue(GeneralUtils.isDateOneBigger("2020-10-01", "2020-9-30"));
    }

    @Test
    public void updateTimeIsThirtyDaysBackInTheStoredFormat() throws Exception {
        // The "yyyy-MM-dd HH:mm" pattern must match get_date's output, or parse throws and the
        // test fails.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        String now = GeneralUtils.get_date();
        String monthAgo = GeneralUtils.get_date(-30);
        // Milliseconds divided by 3600000 give hours, and hours divided by 24 give whole days. A
        // daylight-saving shift makes 30 days 719 hours, and 719 / 24 = 29, hence the 29 to 30
        // range.
        long days = (format.parse(now).getTime() - format.parse(monthAgo).getTime()) / 3600000L / 24;
        assertTrue(days >= 29 && days <= 30);
        assertTrue(GeneralUtils.isDateOneBigger(now, monthAgo));
    }

    @Test
    public void encryptedTimestampDecodesWithTheServersKey() {
        String timestamp = String.valueOf(GeneralUtils.get_timestamp());
        // The timestamp is XOR'd with get_encrypt's key, then Base64-encoded, as the app sends it.
        String sent = EncryptUtils.base64Encode(EncryptUtils.XOREncrypt(timestamp, GeneralUtils.get_encrypt()));
        String body = EncryptUtils.base64Decode(sent);
        // Decoding only undoes the Base64, so the body is still the XOR'd text, not the timestamp.
        assertFalse(timestamp.equals(body));
        // The replacement server holds the same key.
        assertEquals(timestamp, EncryptUtils.XORDecrypt(body, "CheerLifeLocalKey"));
    }

    @Test
    public void idListsParseInOrder() {
        assertEquals(Arrays.asList(5, 2), GeneralUtils.arrayStringToIntArray("[5,2]"));
        // Quoted numbers and spaces after commas parse too, and their order is kept.
        assertEquals(Arrays.asList(7, 3, 11), GeneralUtils.arrayStringToIntArray("[\"7\", \"3\", \"11\"]"));
        assertEquals(Collections.emptyList(), GeneralUtils.arrayStringToIntArray("[]"));
    }
}
