package com.amazon.avod.ads.parser.parsers;

/**
 * Enum for various types of error codes that we use when we come across invalid VMAP.
 */
public enum VmapError {
    
    /** Errors when there are multiple child tags for <AdSource> */
    ADSOURCE_MULTIPLE_CHILD_TAGS("AdSource: There should be be exactly 1 child tag for <AdSource>"),
    /**
     * The semicolon ends the constant list, so new constants go above it. This constant is also
     * used when <AdSource> has no child.
     */
    ;
    
    private final String mErrorMessage;

        
    /**
     * @param errorMessage a general description of the error.
     */
    private VmapError(final String errorMessage) {
        mErrorMessage = errorMessage;
    }
    
    /**
     * @return the error message string representing this error.
     */
    public String getErrorMessage() {
        return mErrorMessage;
    }

}
