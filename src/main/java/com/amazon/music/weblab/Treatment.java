package com.amazon.music.weblab;

/**
 * Weblab treatments: C is the control, T1 to T5 the test treatments. The names match the
 * treatment strings the weblab service returns, so {@link #valueOf(String)} reads them.
 */
public enum Treatment {
    /**
     * Renaming any constant breaks valueOf for the matching treatment string from the service.
     */
    C,
    T1,
    T2,
    T3,
    T4,
    T5
}
