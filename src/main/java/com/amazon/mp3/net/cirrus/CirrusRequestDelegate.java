/*
 * Holds a request name, API version and dispatcher, and executes by handing itself and its JSON
 * parameters to the dispatcher. Cirrus exceptions are logged and rethrown unchanged, while any
 * other ServiceException is logged and replaced by a plain CirrusException, so callers only need
 * to catch the Cirrus type. The original exception goes only to the log; it is not passed to the
 * new one.
 */
package com.amazon.mp3.net.cirrus;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.util.Log;

import org.json.JSONObject;

public class CirrusRequestDelegate implements CirrusRequest {
    public static final String TAG = CirrusRequestDelegate.class.getSimpleName();
    
    private String mName;
    private CirrusApi mApiVersion;
    private CirrusRequestDispatcher mDispatcher;

    CirrusRequestDelegate(String name, CirrusApi apiVersion, CirrusRequestDispatcher dispatcher) {
        mName = name;
        mApiVersion = apiVersion;
        mDispatcher = dispatcher;
    }

    @Override
    public JSONObject execute() throws CirrusExceptions.CirrusException, AbstractHttpClient.CanceledException,
            AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException,
            AbstractHttpClient.IncompleteResultException {
        
        // Sends an empty object rather than null, so the dispatcher always receives parameters it
        // can add to.
        JSONObject jsonParams = new JSONObject();
        
        return execute(jsonParams);
    }

    @Override
    public JSONObject execute(JSONObject jsonParameters) throws CirrusExceptions.CirrusException,
            AbstractHttpClient.CanceledException, AbstractHttpClient.FailedException,
            AbstractHttpClient.UnexpectedHttpStatusException, AbstractHttpClient.IncompleteResultException {
        
        try {
            return getDispatcher().dispatch(this, jsonParameters);
        } catch(CirrusExceptions.CirrusException e) {
            Log.error(TAG, "Cirrus Exception while dispatching " + getRequestName(), e);
            throw e;
        } catch (ServiceException e) {
            Log.error(TAG, "Service Exception while dispatching " + getRequestName(), e);
            // The replacement carries only this fixed text; the request name and original error
            // are in the log line above.
            throw new CirrusExceptions.CirrusException("Got a non-Cirrus Exception, throwing anyway");
        }
        
    }

    @Override
    public CirrusApi getApiVersion() {
        return mApiVersion;
    }

    @Override
    public CirrusRequestDispatcher getDispatcher() {
        return mDispatcher;
    }

    @Override
    public String getRequestName() {
        return mName;
    }
}
