/*
 * Accepts every first-time-use call and does nothing: it sends no events, writes no preferences
 * and ignores the source argument, even a null one.
 */
package com.amazon.mp3.service.metrics;

public class NoOpFirstTimeUseMetrics implements FirstTimeUseMetrics {

    @Override
    public void recordFirstAppOpen() {
    }

    @Override
    public void recordFirstSignInAttempt(Source source) {
    }

    @Override
    public void recordFirstSuccessfulSignIn(Source source) {
    }

    @Override
    public void recordFirstVisitToStore() {
    }

    @Override
    public void recordFirstVisitToStoreWhileSignedIn() {
    }

    @Override
    public void recordFirstCloudImportOrBuy() {
    }

}
