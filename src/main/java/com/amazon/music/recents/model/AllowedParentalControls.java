package com.amazon.music.recents.model;

/**
 * Supported parental controls on the returned items.
 */
public class AllowedParentalControls {

    /**
     * If false, items with explicit language will be filtered out.
     */
    private Boolean hasExplicitLanguage;

    /**
     * Null means the control was never set, which callers must treat apart from false.
     */
    public Boolean getHasExplicitLanguage() {
        return hasExplicitLanguage;
    }
}
