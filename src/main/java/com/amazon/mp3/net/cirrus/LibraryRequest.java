/*
 * Defines the Cirrus library calls as enum constants, each wrapping a CirrusRequestDelegate built
 * from its path, API version and a lazily created static dispatcher. Calls with a body go through
 * doExecute. It retries once when the service reports the account as not found and a customer-home
 * lookup says a cloud player account exists. Calls without a body go straight to the delegate with
 * no retry. Each dispatcher is created on first use and then reused, so every constant built with
 * the same flag shares one instance.
 */
package com.amazon.mp3.net.cirrus;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.util.Log;

import org.json.JSONObject;

public enum LibraryRequest implements CirrusRequest {
    ListStreamingDevices("listStreamingDevices", CirrusApi.Version2),
    RevokeStreamingDevice("revokeStreamingDevice", CirrusApi.Version2),
    GenerateNonce("generateNonce", CirrusApi.Version2);

    public static final String TAG = LibraryRequest.class.getSimpleName();

    /**
     * Passed as the initial shouldRetry by execute(JSONObject), which allows at most one extra
     * attempt per call.
     */
    private static final boolean RETRY_ON_ACCOUNT_NOT_FOUND = true;

    private CirrusRequest mDelegate;
    private static volatile CirrusRequestDispatcher sDispatcher;
    private static volatile CirrusRequestDispatcher sBluemoonDispatcher;

    /**
     * Each constant uses this constructor, so each routes through the non-bluemoon library
     * dispatcher.
     */
    private LibraryRequest(String path, CirrusApi apiVer) {
        this(path, apiVer, false);
    }

    private LibraryRequest(String path, CirrusApi apiVer, boolean isBluemoonException) {
        mDelegate = new CirrusRequestDelegate(
                path,
                apiVer,
                isBluemoonException ? getBluemoonLibraryDispatcher() : getLibraryDispatcher());
    }

    /**
     * The recursive call passes shouldRetry as false, so a second AccountNotFoundException is
     * rethrown instead of retried. Other exceptions from the delegate pass through untouched.
     */
    private JSONObject doExecute(JSONObject body, boolean shouldRetry) throws CirrusExceptions.CirrusException,
            AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException,
            AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException {

        try {
            return mDelegate.execute(body);
        } catch (CirrusExceptions.AccountNotFoundException e) {
            Log.debug(TAG,"%s attempt failed: AccountNotFoundException", this.getRequestName());
            boolean shouldRetryForUser = shouldRetry && isDiscoverCustomerHomeUpdated();
            if(shouldRetryForUser){
                Log.debug(TAG, "Cirrus end point identified. %s will retry...", this.getRequestName());
                return doExecute(body, false);
            } else {
                // A shouldRetry that is still true here means the customer-home check returned
                // false; false means this was already the retry.
                Log.debug(TAG, shouldRetry ? "%s retry aborded because Cloud player account does not exist" :
                        "%s retry aborded because retry limit reached" , this.getRequestName());
            }
            throw e;
        }
    }

    @Override
    public JSONObject execute() throws CirrusExceptions.CirrusException, AbstractHttpClient.CanceledException,
            AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException,
            AbstractHttpClient.IncompleteResultException {
        return mDelegate.execute();
    }

    @Override
    public JSONObject execute(JSONObject body) throws CirrusExceptions.CirrusException,
            AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException,
            AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException {
        return doExecute(body, RETRY_ON_ACCOUNT_NOT_FOUND);
    }

    @Override
    public CirrusApi getApiVersion() {
        return mDelegate.getApiVersion();
    }

    @Override
    public String getRequestName() {
        return mDelegate.getRequestName();
    }

    @Override
    public CirrusRequestDispatcher getDispatcher() {
        return mDelegate.getDispatcher();
    }

    private static CirrusRequestDispatcher getLibraryDispatcher(){
        if(sDispatcher == null ){
            sDispatcher = new LibraryRequestDispatcher(false);
        }
        return sDispatcher;
    }

    private static CirrusRequestDispatcher getBluemoonLibraryDispatcher(){
        if(sBluemoonDispatcher == null){
            sBluemoonDispatcher = new LibraryRequestDispatcher(true);
        }

        return sBluemoonDispatcher;
    }

    /**
     * Decides whether a retry is worthwhile by fetching the customer home and reading its cloud
     * player account flag. If the fetch throws, it returns true, so the request is still retried
     * once.
     */
    private boolean isDiscoverCustomerHomeUpdated(){
        try {
            Log.debug(TAG, "Cirrus end point discovery required before retrying.");
            return AccountRequestUtil.getCustomerHome(AmazonApplication.getContext()).getCloudPlayerAccountExists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


}
