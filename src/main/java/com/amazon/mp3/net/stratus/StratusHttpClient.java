package com.amazon.mp3.net.stratus;

import com.amazon.mp3.net.RequestIdInjectingHttpClient;

/**
 * HTTP client for Stratus that lets error statuses through so their JSON body can be read and
 * mapped to exceptions.
 */
public class StratusHttpClient extends RequestIdInjectingHttpClient
{

    /**
     * Validate the HTTP status code of the response
     * @param valueToValidate  the value to validate.
     * @return true if the value is valid.
     */
    @Override
    protected boolean validateHttpStatusCode(int valueToValidate) {
        // Statuses 400 to 500 are accepted here so validateResponse can read the error body
        // instead of failing on the status.
        return ((valueToValidate == 200) ||
                (valueToValidate >= 400 && valueToValidate <= 500));
    }

    @Override
    protected void validateResponse() throws StratusExceptions.StratusServiceException, StratusExceptions.StratusResourceNotFoundException
    {
         StratusExceptions.validateCoralResponse(this);
    }
}
