package com.amazon.mp3.store.html5.map;

import android.os.Bundle;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.identity.auth.device.api.MAPCallbackErrorException;
import com.amazon.identity.auth.device.api.MAPFuture;
import com.amazon.identity.auth.device.api.TokenKeys;
import com.amazon.identity.auth.device.api.TokenManagement;
import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.util.Log;

import java.util.concurrent.ExecutionException;

/**
 * Singleton manager that fetches cookies and tokens through MAP TokenManagement.
 *
 */
public class MAPCookiesManager implements CookiesManager {
    /**
     * Records whether the request now in flight was started with force refresh. A force refresh is
     * split off only when the current request is a plain one.
     */
    private boolean mPreviousForceRefresh = false;
    private MAPCallbackSimpleQueue mQueue;

    private static final String TAG = MAPCookiesManager.class.getSimpleName();
    private static CookiesManager manager;

    /**
     * Returns an instance of MAPCookiesManager.
     *
     * @return CookiesManager
     */
    public synchronized static CookiesManager getCookiesManager() {
        // Creation is lazy and guarded by the synchronized static method. fetchCookies itself is
        // not synchronized, so the queue state assumes callers do not race.
        if (manager == null) {
            manager = new MAPCookiesManager();
        }

        return manager;
    }

    /**
     * Fetches cookies from MAP for the home marketplace.
     * It is imperative that the user keeps track of when the cookies expire
     * in order to avoid firing unnecessary requests.
     *
     * @return The Future that contains the cookies
     */
    @Override
    public MAPFuture<Bundle> fetchCookies(final Callback callback, final boolean forceRefresh) {
        return fetchCookies(EndpointsProvider.get().getDomain(), callback, forceRefresh);
    }

    /**
     * Fetches cookies from MAP for a given domain.
     *
     * @return The Future that contains the cookies
     */
    @Override
    public MAPFuture<Bundle> fetchCookies(final String originDomain,
            final Callback callback, final boolean forceRefresh) {

        Log.verbose(TAG, "prefetchCookies starting... domain = %s", originDomain);

        final TokenManagement tokenMgr = new TokenManagement(AmazonApplication.getContext());
        final String accountId = AccountCredentialStorage.get().getAccountId();

        final Bundle cookieParams = new Bundle();
        cookieParams.putBoolean("com.amazon.identity.auth.device.api.cookiekeys.options.forcerefresh", forceRefresh);

        // Use a queue so that callbacks for an in-flight request share a single MAPFuture.

        if (mQueue == null) {
            mQueue = new MAPCallbackSimpleQueue();
        } else if (forceRefresh && !mPreviousForceRefresh) {
            mQueue = mQueue.drainToNewQueue();
        }

        // The callback is queued before a request starts, so a request that completes at once
        // still finds it there.
        mQueue.add(callback);

        // Later calls made while a request is pending only add their callback and return the
        // shared future. In that case forceRefresh and originDomain have no effect. A future that
        // is already done is no longer pending: it was set after its request completed.
        final MAPFuture<Bundle> pendingFuture = mQueue.getFuture();
        if (pendingFuture == null || pendingFuture.isDone()) {
            // mQueue is the MAP callback, so completion empties the queue and clears the future.
            final MAPFuture<Bundle> mapFuture = tokenMgr.getCookies(accountId, originDomain, cookieParams, mQueue);

            mQueue.setFuture(mapFuture);
            mPreviousForceRefresh = forceRefresh;
        }

        return mQueue.getFuture();
    }

    /**
     * Returns the access token for this application's package.
     *
     * @return the access token value
     * @throws InterruptedException, ExecutionException, MAPCallbackErrorException
     */
    @Override
    public String getToken() throws InterruptedException, ExecutionException, MAPCallbackErrorException {
        try {
            TokenManagement tm = new TokenManagement(AmazonApplication.getContext());
            String sampleTokenName =
                    TokenKeys.getAccessTokenKeyForPackage(AmazonApplication.getContext().getPackageName());
            String accountId = AccountCredentialStorage.get().getAccountId();
            MAPFuture<Bundle> future = tm.getToken(accountId, sampleTokenName, null, null);

            Bundle result = future.get();
            // The token comes from the result bundle's "value_key" entry.
            return result.getString("value_key");
        } catch (InterruptedException e) {
            // Each exception is logged and then rethrown unchanged, so callers still see the
            // original type.
            Log.warning(TAG, "InterruptedException", e);
            throw e;
        } catch (ExecutionException e) {
            Log.warning(TAG, "ExecutionException", e);
            throw e;
        } catch (MAPCallbackErrorException e) {
            Log.warning(TAG, "MAPCallbackErrorException", e);
            throw e;
        }
    }
}
