package com.amazon.bolthttp;

import com.amazon.bolthttp.internal.Dispatcher;
import com.amazon.bolthttp.internal.ExecutionTracker;
import com.amazon.bolthttp.internal.Logger;
import com.amazon.bolthttp.internal.SyncResponseHandler;
import com.google.common.base.Preconditions;

/**
 * This is the actual client that end-consumers utilize to actually make
 * HTTP requests.
 */
public final class BoltHttpClient {
    // The dispatcher
    private final Dispatcher mDispatcher;
    
    // Logger object
    private final Logger mLogger;
    
    /**
     * Constructor.
     * 
     * @param config the Bolt configuration; can't be null
     */
    public BoltHttpClient(final BoltConfig config) {
        // Checked before the logger is built, so a null config fails immediately with
        // NullPointerException.
        Preconditions.checkNotNull(config, "config");
        
        // Setup the logger
        mLogger = new Logger(config);
        
        // And setup the dispatcher
        mDispatcher = new Dispatcher(config, mLogger);
    }
        
    /**
     * Execute a request synchronously.
     * 
     * @param request the request to execute; can't be null
     * @return the response
     */
    public <T> Response<T> executeSync(final Request<T> request) {
        // Create the handler and setup a request tracking context
        final SyncResponseHandler<T> handler =
            new SyncResponseHandler<T>(ExecutionTracker.start());
        
        // Now initiate the request operation. This will queue it
        // for execution.
        mDispatcher.initiateRequest(
            Preconditions.checkNotNull(request, "request"), handler);
            
        // Wait for the response
        return handler.awaitResponse();
    }
}
