package com.amazon.mp3.net.dmls;

/**
 * Factory class for creating DMLS API objects
 *
 */
public class DMLSApiProvider {

    /**
     * Enumeration of the supported DMLS API types
     */
    public enum DMLSApiType
    {
        DEFAULT,
        TEST,
        HARDCODE
    }

    /**
     * Never changed by the code here, so get() always returns the default API unless sType is set
     * from elsewhere.
     */
    private static DMLSApiType sType = DMLSApiType.DEFAULT;

    /**
     * Returns the DMLS API for the currently specified API type
     * @return
     *          the DMLS API
     */
    public static DMLSApi get() {
        switch(getType()) {
            case TEST:
                return TestDMLSApi.getInstance();
            case HARDCODE:
                return HardcodeDMLSApi.getInstance();
            case DEFAULT:
            // Any unlisted type falls back to the default implementation.
            default:
                return DefaultDMLSApi.getInstance();
        }
    }

    /**
     * Returns the current DMLS API type
     * @return
     *          DMLS API type
     */
    public static DMLSApiType getType() {
        return sType;
    }
}
