package com.amazon.mp3.configuration.managers;

import com.amazon.mp3.configuration.models.EndPoint;
import com.amazon.mp3.util.Log;

import java.util.HashMap;
import java.util.Set;

/**
 * End points management.
 */
public class EndPointManager {
    private static final String TAG = EndPointManager.class.getName();

    private HashMap<String, EndPoint> mEndPoints;

    public EndPointManager(HashMap<String, EndPoint> endPoints) {
        mEndPoints = endPoints;
    }

    /**
     * Find an {@link EndPoint} by id.
     * @throws UnknownEndpointException if the id is not defined.
     */
    public EndPoint id(String id) throws UnknownEndpointException {
        EndPoint endPoint = mEndPoints.get(id);
        if (endPoint == null) {
            // The id is substituted into a format string, so the log shows "$" followed by the id.
            Log.error(TAG, "$%s id not defined in the environment file.", id);
            throw new UnknownEndpointException();
        }
        return endPoint;
    }
    
    /**
     * Returns the live key view of the backing map, so removing a key here also removes its
     * endpoint.
     */
    public Set<String> idSet() {
        return mEndPoints.keySet();
    }

    /**
     * Thrown when a endpoint id is not found.
     */
    public static class UnknownEndpointException extends Exception {}
}
