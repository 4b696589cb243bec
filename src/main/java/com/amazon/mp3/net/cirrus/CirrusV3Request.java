/*
 * Lists the V3 library service operations, each carrying the request name sent on the wire.
 * execute(JSONObject) dispatches through a CirrusV3RequestDispatcher created on first use, times
 * the call and logs name, elapsed milliseconds and parameters in debug builds. getApiVersion
 * returns null, which CirrusV3RequestDispatcher.getEndPointURL treats as no path to append.
 */
package com.amazon.mp3.net.cirrus;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.BaseRequestDispatcher;
import com.amazon.mp3.net.service.ServiceApi;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.net.service.ServiceRequest;
import com.amazon.mp3.util.Log;

import org.json.JSONObject;

public enum CirrusV3Request implements ServiceRequest {

    Sync("sync"),
    InsertTracksByAsin("insertTracksByAsin"),
    GetTracksById("getTracksById"),
    DeleteTracks("deleteTracks"),
    ReportEvent("reportEvent"),
    GetLibraryCounts("getLibraryCounts");
    
    private final String mRequestName;
    
    /**
     * An instance field despite its prefix, so each enum constant creates and keeps its own
     * dispatcher.
     */
    private CirrusV3RequestDispatcher sDispatcher;
    
    private static final String TAG = CirrusV3Request.class.getSimpleName();
    
    private CirrusV3Request(String requestName) {
        mRequestName = requestName;
    }
    
    @Override
    public String getRequestName() {
        return mRequestName;
    }
    
    public JSONObject execute() {
        // Callers must use execute(JSONObject), passing an empty object when there are no
        // parameters.
        throw new UnsupportedOperationException();
    }

    @Override
    public JSONObject execute(JSONObject jsonParameters) throws AbstractHttpClient.CanceledException,
            AbstractHttpClient.FailedException, AbstractHttpClient.UnexpectedHttpStatusException,
            AbstractHttpClient.IncompleteResultException, ServiceException {
        long start = System.currentTimeMillis();
        
        JSONObject returnObj = getDispatcher().dispatch(this, jsonParameters);
        
        // Measured only when dispatch returns; if it throws, nothing is timed or logged here.
        long elapsed = System.currentTimeMillis() - start;
        Log.debugBuildOnly(TAG, "CirrusV3Request request %s return in %dms \n with parameters %s", getRequestName(), elapsed, jsonParameters);
        
        return returnObj;
    }

    @Override
    public ServiceApi getApiVersion() {
        return null;
    }
    
    public BaseRequestDispatcher getDispatcher() {
        if(sDispatcher == null) {
            sDispatcher = new CirrusV3RequestDispatcher();
        }
        
        return sDispatcher;
    }
}
