package com.amazon.avod.media.playback;

import com.amazon.avod.event.AdEventTransport;

/**
 * Provides the {@link AdEventTransport} used for QOS communication.
 */
public class AloysiusCommunicationService implements QOSCommunicationService {

    /*
     * Instances handled by Singleton Holder pattern
     */
    private AdEventTransport mAdEventTransport;

    /**
     * Private so the only instance is the one built by SingletonHolder; every caller shares one
     * AdEventTransport.
     */
    private AloysiusCommunicationService() {
        mAdEventTransport = new AdEventTransport();
    }

    public static AloysiusCommunicationService getInstance() {
        return AloysiusCommunicationService.SingletonHolder.INSTANCE;
    }

    /*
     * Transport pipe to use
     */
    @Override
    public AdEventTransport getEventTransport() {
        return mAdEventTransport;
    }

    /*
     * Nested class implementing singleton pattern using holder
     */
    static class SingletonHolder {
        /**
         * The JVM initializes this holder class lazily and only once, so the instance is created
         * on the first getInstance() call without locking.
         */
        private static final AloysiusCommunicationService INSTANCE =
                    new AloysiusCommunicationService();
    }
}
