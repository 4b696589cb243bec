/*
 * Shared helpers for the pull-parser VAST readers. They check whether the cursor sits on a given
 * end tag, collect an element's trimmed text, and convert strings to enums, booleans, currencies,
 * ints and URIs. Each conversion failure is thrown again as an XmlPullParserException that names
 * the bad value, so callers only deal with parser and I/O exceptions.
 */
package com.amazon.avod.ads.parser.parsers;

import static com.google.common.base.Preconditions.checkNotNull;

import java.io.IOException;
import java.net.URI;
import java.util.Currency;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class ParserUtils {


    /**
     * True only when the current event is END_TAG with exactly this name, compared
     * case-sensitively. The element parsers loop on this check to find where their own element
     * ends.
     */
    static boolean closingTagReached(final XmlPullParser parser, final String tagName) 
    throws XmlPullParserException, IOException {
        checkNotNull(parser, "parser");
        checkNotNull(tagName, "tag");

        final int eventType = parser.getEventType();
        final String name = parser.getName();
        
        return eventType == XmlPullParser.END_TAG && name.equals(tagName);
    }

    /**
     * The string must match a constant name exactly, including case. Anything else, such as a
     * lower-case spelling of an upper-case constant, becomes an XmlPullParserException.
     */
    static <T extends Enum<T>> T enumValueOf(final Class<T> enumClass, final String name) 
    throws XmlPullParserException {
        checkNotNull(name, "name");
    
        T result;
        try {
            result = Enum.valueOf(enumClass, name);
        } catch (IllegalArgumentException e) {
            throw new XmlPullParserException("Error while parsing enum value: " + name);
        }
        return result;
    }

    /**
     * Moves the parser forward until it reaches the end tag with this name and returns the last
     * TEXT event seen, trimmed, or null if there was none. It leaves the parser on that end tag,
     * where the callers' loops detect it. Since the check comes before each step, a call made
     * while already on that end tag returns null without moving. If text appears around child
     * elements, only the last piece is kept.
     */
    static String getTextNode(final XmlPullParser parser, final String node) 
    throws XmlPullParserException, IOException {
        checkNotNull(parser, "parser");
        checkNotNull(node, "endTag");

        String result = null;

        while(!closingTagReached(parser, node)) {
            parser.next();
            
            if (parser.getEventType() == XmlPullParser.TEXT) {
                result = parser.getText();   // Output text node
                result = result.trim();
            }
        }

        return result;
    }
    
    /**
     * Accepts only true or false in any letter case: TRUE gives true, but yes or 1 throws.
     * Boolean.parseBoolean on its own would quietly turn those into false.
     */
    static boolean parseBoolean(final String val) throws XmlPullParserException {
        checkNotNull(val, "val");
        
        if (!val.equalsIgnoreCase("true") && !val.equalsIgnoreCase("false")) {
            throw new XmlPullParserException("Error while parsing Boolean value: " + val);
        }

        return Boolean.parseBoolean(val);
    }

    /**
     * Expects an ISO 4217 currency code such as USD. Lower-case or unknown codes are rejected by
     * Currency.getInstance.
     */
    static Currency parseCurrency(final String val) throws XmlPullParserException {
        checkNotNull(val, "val");

        Currency currencyObj;
        try{
            currencyObj = Currency.getInstance(val);  //isoCurrencyCode
        }
        catch(IllegalArgumentException exp){
            throw new XmlPullParserException("Error while parsing Currency value: " + val);
        }
        return currencyObj;
    }

    /**
     * Takes decimal digits with an optional sign only. An empty string, spaces, or a value outside
     * the int range, such as 2147483648, throws.
     */
    static int parseInt(final String val) throws XmlPullParserException {
        checkNotNull(val, "val");

        int result;
        try {
            result = Integer.parseInt(val);
        } catch(NumberFormatException e) {
            throw new XmlPullParserException("Error while parsing Integer value: " + val);
        }

        return result;
    }

    /**
     * Reads the element's text through getTextNode, so the parser ends on endTag. An element with
     * no text gives an empty URI instead of null, so callers always get a non-null value.
     */
    static URI parseUri(final XmlPullParser parser, final String endTag) 
    throws XmlPullParserException, IOException {
        checkNotNull(parser, "parser");
        checkNotNull(endTag, "endTag");

        final String uriString = getTextNode(parser, endTag);

        URI result;
        try {
            if (uriString == null) {
                result = URI.create("");
            } else {
                result = URI.create(uriString);
            }
        } catch (IllegalArgumentException e) {
            throw new XmlPullParserException("Error while parsing URI string: " + uriString);
        }

        return result;
    }

}
