/*
 * Converts a finished Stratus HTTP response into exceptions. A 200 status returns quietly. A
 * status from 400 to 500 reads the JSON error body's "__type" and "message", logs them, and throws
 * either a not-found or a general service exception. Any other status returns without throwing.
 */
package com.amazon.mp3.net.stratus;

import com.amazon.mp3.net.AbstractHttpClient;
import com.amazon.mp3.net.service.ServiceException;
import com.amazon.mp3.util.Log;

import org.json.JSONObject;

public class StratusExceptions
{
    private static final String TAG = StratusExceptions.class.getSimpleName();

    public static void validateCoralResponse(StratusHttpClient client) throws StratusServiceException, StratusResourceNotFoundException
    {

        int errorCode = client.getStatusCode();
        if(errorCode == 200)
        {
            // All good
            return;
        }

        // The range includes 500 itself, but only codes below 500 can become the not-found
        // exception, so a 500 whose type names ResourceNotFoundException still throws the general
        // one.
        if(errorCode >= 400 && errorCode <= 500)
        {
            JSONObject errorObj = null;
            try
            {
                errorObj = client.getResult();
            }
            catch (AbstractHttpClient.IncompleteResultException e)
            {
                Log.error(TAG, "Unable to validate coral response", e);
                throw new StratusServiceException("HttpClient said IncompleteResult");
            }

            // optString returns an empty string for a missing key, so an absent type falls through
            // to the general exception.
            String errorType = errorObj.optString("__type");
            String errorMessage = errorObj.optString("message");

            Log.error(TAG, "%s: %s", errorType, errorMessage);

            if (errorType != null && (errorCode < 500) && errorType.contains("ResourceNotFoundException"))
            {
                throw new StratusResourceNotFoundException(errorType);
            }

            // All other errors from 400-500 level.
            throw new StratusServiceException(errorType);

        }


    }



    /**
     * Thrown for every 400 to 500 error that is not a sub-500 not-found, and when the error body
     * cannot be read.
     */
    public static class StratusServiceException extends ServiceException
    {
        StratusServiceException(String reason)
        {
            super(reason);
        }
    }

    public static class StratusResourceNotFoundException extends ServiceException
    {
        StratusResourceNotFoundException(String reason)
        {
            super(reason);
        }
    }

}
