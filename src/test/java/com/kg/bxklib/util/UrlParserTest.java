/*
 * Covers UrlParser.parse and decodeParams on one URL. That URL has a repeated key, an encoded
 * value, a key with no value, one with two '=', an empty value and a fragment.
 */
package com.kg.bxklib.util;

import org.junit.Test;

import java.io.UnsupportedEncodingException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class UrlParserTest {

    /**
     * The "#f=9" part is the fragment, so "f" must never appear as a query parameter.
     */
    private static final String URL = "https://h.example/p?a=1&b=%E4%BD%A0+x&c&d=1=2&e=&a=3#f=9";

    @Test
    public void splitsPathQueryAndFragmentAndReadsRawValuesBeforeDecoding() {
        UrlParser parser = UrlParser.parse(URL);
        assertEquals("https://h.example/p", parser.path);
        assertEquals("f=9", parser.fragment);
        // Before decodeParams: the first match, undecoded; the fragment is not searched.
        assertEquals("1", parser.getParam("a"));
        assertEquals("%E4%BD%A0+x", parser.getParam("b"));
        assertNull(parser.getParam("f"));

        // With no '?' or '#', the whole text is the path and there are no parameters.
        UrlParser plain = UrlParser.parse("https://h.example/p");
        assertEquals("https://h.example/p", plain.path);
        assertNull(plain.fragment);
        assertNull(plain.getParam("a"));
    }

    @Test
    public void decodeParamsKeepsOnlyPairsWithOneValueAndTheLastDuplicate() throws UnsupportedEncodingException {
        // decodeParams returns the parser, so it chains; it may throw
        // UnsupportedEncodingException.
        UrlParser parser = UrlParser.parse(URL).decodeParams();
        // After decoding, the later "a=3" has replaced the first "a=1".
        assertEquals("3", parser.getParam("a"));
        // The percent escapes are decoded and '+' becomes a space.
        assertEquals("你 x", parser.getParam("b"));
        // "c" (no '='), "d=1=2" (two '='), "e=" (empty value) and the fragment's "f=9" are skipped.
        assertEquals(2, parser.params.size());
    }
}
