package com.kg.bxklib.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Checks the empty string and "abc" against their standard MD5 digests in lower-case hex.
 */
public class Md5UtilTest {

    @Test
    public void givesKnownDigestsWithTwoDigitsPerByte() {
        // Both digests hold bytes below 16 (00, 09, 04, 01), which must keep their leading zero.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.md5("abc"));
    }
}
