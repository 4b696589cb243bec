/*
 * Maps service error codes through CirrusExceptions and treats status 200 and every status from
 * 400 to 599 as valid.
 */
package com.amazon.mp3.net.cirrus;

import com.amazon.mp3.net.CoralHttpClient;
import com.amazon.mp3.net.service.ServiceException;

public class CirrusHttpClient extends CoralHttpClient {

    @Override
    protected ServiceException getMappedException(String exceptionCode, String exceptionMessage) {
        return CirrusExceptions.getMappedException(exceptionCode, exceptionMessage);
    }

    @Override
    protected boolean validateHttpStatusCode(int statusCode) {
        // A 404 or 503 passes here so its error body can be mapped, while 201 or 302 fails.
        return statusCode == 200
                || (statusCode >= 400 &&
                statusCode <= 599);
    }
}
