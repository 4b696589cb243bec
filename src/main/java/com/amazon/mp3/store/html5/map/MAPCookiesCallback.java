/*
 * Receives the result of a MAP cookie request. On success it writes every returned cookie into the
 * WebView cookie store for one URL, records when the user cookie should be refreshed, flushes the
 * store, and broadcasts the cookies as JSON once the bootstrap feature-flag observer emits. On
 * error it only logs the code and message from the error bundle. The expiration it records is read
 * back later by MAPCookiesUtil to decide whether another forced fetch is due.
 */
package com.amazon.mp3.store.html5.map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.amazon.identity.auth.device.api.Callback;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.activity.BootstrapSingletonTask;
import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.store.html5.util.StoreUtil;
import com.amazon.mp3.util.Log;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;

import rx.functions.Action1;

/**
 * Handles cookies fetched from MAP by storing them in the WebView cookie store.
 */
public class MAPCookiesCallback implements Callback {
    private static final String TAG = MAPCookiesUtil.class.getSimpleName();
    private static final List<String> AMAZON_DOMAINS = EndpointsProvider.get().getSupportedDomains();

    protected final Context mContext;
    protected final Handler mHandler;
    private final String mUrl;

    /**
     * Constructor
     */
    public MAPCookiesCallback(final Context context) {
        // Without an explicit URL, cookies are set against the WebView environment's URL.
        mUrl = Environment.WEBVIEW.get().toURL();
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Constructor
     */
    public MAPCookiesCallback(final Context context, final String url) {
        mUrl = url;
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Replaces domain in cookie if domain is not null.
     */
    private String replaceDomain(final String domain, final String cookie) {
        // The pattern replaces each "domain=...;" attribute up to its first semicolon. For
        // example, "a=b; domain=.x.com; path=/" with domain "y.com" becomes "a=b; domain=y.com;
        // path=/". A domain attribute with no trailing semicolon is left unchanged.
        if (domain == null) {
            return cookie;
        }

        return cookie.replaceAll("domain=.*?;", "domain=" + domain + ";");
    }

    @Override
    public void onError(final Bundle errorBundle) {
        // Missing keys read as 0 and null, so the warning is still logged.
        final int errorCode = errorBundle.getInt("com.amazon.dcp.sso.ErrorCode");
        final String errorMessage = errorBundle.getString("com.amazon.dcp.sso.ErrorMessage");
        Log.warning(TAG, "Failed to fetch cookies. Error %s: %s", errorCode, errorMessage);
    }

    @Override
    public void onSuccess(final Bundle authBundle) {
        // Taken once before the loop, so every matching cookie yields the same expiration.
        final long epochTime = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
        Log.verbose(TAG, "prefetchCookies complete");

        CookieSyncManager syncMgr;
        try {
            // getInstance throws IllegalStateException until createInstance has run, so the first
            // caller here creates the manager.
            syncMgr = CookieSyncManager.getInstance();
        } catch (IllegalStateException e) {
            Log.verbose(TAG, "Creating CookieSyncManager");
            syncMgr = CookieSyncManager.createInstance(mContext);
        }

        final String[] cookieArray = authBundle.getStringArray("com.amazon.identity.auth.device.api.cookiekeys.all");
        // A null or empty array sets nothing, skips the sync and sends no broadcast.
        if (cookieArray != null && cookieArray.length > 0) {
            final CookieManager cookieMgr = CookieManager.getInstance();
            cookieMgr.setAcceptCookie(true);

            for (String cookie : cookieArray) {
                cookieMgr.setCookie(mUrl, replaceDomain(null, cookie));

                // Keep track of when the current user's cookies expire
                if (MAPCookiesUtil.cookieExists(cookie)) {
                    // Give ourselves an early expiration date so we refresh the token before it is killed
                    long expTime = epochTime + MAPCookiesUtil.getCookieExpirationPeriod() -
                            MAPCookiesUtil.getCookiePreExpirationPeriod();
                    // With the default periods of one hour and fifteen minutes, a fetch at time T
                    // stores T + 2,700,000 ms. If several cookies match, the last one written
                    // wins.
                    AccountCredentialStorage.get().setAtMainCookieExpirationDate(expTime);
                }
            }

            // Must immediately sync here since we don't manage the lifecycle of the CookieSyncManager
            syncMgr.sync();

            final JSONArray cookiesJson = MAPCookiesUtil.cookiesToJson(cookieArray);

            // take(1) limits the broadcast to the observer's first emission. An error from the
            // observer is only logged and nothing is broadcast.
            BootstrapSingletonTask.get(mContext).registerFeatureFlagObserver().take(1).subscribe(
                new Action1() {
                    @Override
                    public void call(Object input) {
                        StoreUtil.broadcastCredentials(mContext, cookiesJson);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.warning(TAG, "BootstrapSingletonTask error: " + throwable.getMessage());
                    }
                });
        } else {
            Log.warning(TAG, "Failed to retrieve cookies");
        }
    }
}
