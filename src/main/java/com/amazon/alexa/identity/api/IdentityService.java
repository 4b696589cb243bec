package com.amazon.alexa.identity.api;

import rx.Observable;

/** Definition of interface for getting identity related information. */
public interface IdentityService {
    /**
     * This function retrieves a list of native cookies from the given directed ID.
     *
     * @param targetDirectedId The directed id of the Alexa account for which the native cookies are
     *     required.
     * @param sourceDirectedId The directed id of the Alexa account that is requesting the native
     *     cookies.
     * @return An {@link Observable} for the cookies generated for the given directed id.
     */
    Observable<String[]> getCookiesFromDirectedId(String targetDirectedId, String sourceDirectedId);
}
