/*
 * Library dispatcher that points every Cirrus call at the cloud environment's base URL with the
 * API's own path appended. When built with the bluemoon flag set, it uses a plain CirrusHttpClient
 * instead of whatever client the parent dispatcher would create.
 */
package com.amazon.mp3.net.cirrus;

import com.amazon.mp3.environment.Environment;
import com.amazon.mp3.environment.url.EndPointURL;
import com.amazon.mp3.net.service.ServiceApi;

public class LibraryRequestDispatcher extends CirrusRequestDispatcher {

    private static final String TAG = LibraryRequestDispatcher.class.getSimpleName();
    private boolean mIgnoreBluemoonExceptions = false;

    public LibraryRequestDispatcher(boolean isBluemoonException){
        mIgnoreBluemoonExceptions = isBluemoonException;
    }

    @Override
    protected CirrusHttpClient createCirrusHttpClient() {
        if(mIgnoreBluemoonExceptions){
            return new CirrusHttpClient();
        } else {
            return super.createCirrusHttpClient();
        }

    }
    @Override
    protected EndPointURL getEndPointURL(ServiceApi api) {
        EndPointURL url = Environment.CLOUD.get();
        url.appendPath(api.getPath());
        return url;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

}
