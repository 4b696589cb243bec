/*
 * Declares the first-time-use events that callers report, with sign-in events tagged by where they
 * began: store, cloud or device.
 */
package com.amazon.mp3.service.metrics;

public interface FirstTimeUseMetrics {

    void recordFirstAppOpen();

    void recordFirstSignInAttempt(Source source);

    void recordFirstSuccessfulSignIn(Source source);

    void recordFirstVisitToStore();

    void recordFirstVisitToStoreWhileSignedIn();

    void recordFirstCloudImportOrBuy();

    enum Source {
        STORE, CLOUD, DEVICE
    }

}
