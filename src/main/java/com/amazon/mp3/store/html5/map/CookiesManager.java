package com.amazon.mp3.store.html5.map;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;

import java.util.concurrent.ExecutionException;

/**
 * Contract for obtaining MAP cookies and the package access token. Callers reach the shared
 * implementation through MAPCookiesManager.getCookiesManager(), so all requests go through one
 * queue of callbacks.
 */
public interface CookiesManager {

    /**
     * Fetches cookies from MAP.
     * @param callback to handle these cookies on success/failure
     * @param aForceRefresh if true, this will force a new network request to retrieve cookies
     * @return MAPFuture containing the Bundle of cookies
     */
    MAPFuture<Bundle> fetchCookies(Callback callback, boolean aForceRefresh);

    /**
     * Fetches cookies from MAP for a given domain.
     * @param originDomain domain to fetch the cookies for
     * @param callback to handle these cookies on success/failure
     * @param forceRefresh if true, this will force a new network request to retrieve cookies
     * @return MAPFuture containing the Bundle of cookies
     */
    MAPFuture<Bundle> fetchCookies(String originDomain, Callback callback, boolean forceRefresh);

    /**
     * Returns the access token for this application's package.
     * @return the access token value
     * @throws InterruptedException, ExecutionException, MAPCallbackErrorException
     */
    String getToken() throws InterruptedException, ExecutionException, MAPCallbackErrorException;
}
