package com.amazon.mp3.net.dmls;

import com.amazon.mp3.net.JsonHttpClient;

/**
 * Http client specific to DMLS.
 *
 */
public class DMLSHttpClient extends JsonHttpClient
{
    /**
     * Any status outside 200 and 400–599 (for example 201 or 3xx) is rejected before the body is
     * read.
     */
    @Override
    protected boolean validateHttpStatusCode(int statusCode)
    {
        /*
         * DMLS uses user-level errors (4xx and 5xx) that are indicated via HTTP status code and
         * a corresponding JSON body. For these to be processed, they must be defined as a valid
         * status code.
         */
        return statusCode == 200 ||
        (statusCode >= 400 && statusCode <= 599);
    }

    /**
     * Runs after the HTTP status passes, so 4xx and 5xx bodies are turned into StatusCodeException
     * here.
     */
    @Override
    protected void validateResponse() throws DMLSExceptions.DMLSException
    {
        DMLSExceptions.validateCoralResponse(this);
    }
}
