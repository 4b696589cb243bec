package com.amazon.music.languagepreference;

/**
 * Exception thrown when an error occurs while attempting to fetch data from the LanguagePreference
 */
public class LanguagePreferenceException extends Exception {
    /**
     * Only wrapping constructor; every throw site wraps a VolleyError.
     */
    public LanguagePreferenceException(Throwable cause) {
        super(cause);
    }
}
