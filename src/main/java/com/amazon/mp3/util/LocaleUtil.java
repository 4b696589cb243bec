/*
 * Maps a currency code to a Locale, returning Locale.US for any code not listed.
 */
package com.amazon.mp3.util;

import java.util.Locale;

public class LocaleUtil
{

    public static Locale getLocaleFromCurrencyCode(String str)
    {
        // A String switch throws NullPointerException on null, and matching is case-sensitive, so
        // "eur" yields Locale.US, not GERMANY.
        switch (str)
        {
        case "AUD":
        case "NZD":
        case "USD":
        case "INR":
        case "MXN":
            return Locale.US;
        case "EUR":
        case "BRL":
            return Locale.GERMANY;
        case "GBP":
            return Locale.UK;
        case "CAD":
            return Locale.CANADA;
        case "JPY":
            return Locale.JAPAN;
        default:
            return Locale.US;
        }
    }
}
