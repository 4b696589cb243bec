package com.amazon.music.casting.providers;

import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.CastingService;
import com.amazon.musicplayqueueservice.client.common.LoginResponse;
import com.android.volley.VolleyError;

import org.apache.commons.lang3.Validate;

/**
 * A wrapper around {@link CastingService}.
 * <p/>
 * <code>LoginProvider</code> is responsible for getting <code>LoginResponse</code>.
 */
public class LoginProvider {

    /**
     * Casting service used to make API requests
     */
    private final CastingService service;

    /**
     * A null service fails at construction, not at login time.
     */
    public LoginProvider(CastingService service) {
        Validate.notNull(service, "service can't be null");
        this.service = service;
    }

    /**
     * Get <code>LoginResponse</code>.
     *
     * @return {@link LoginResponse} the <code>LoginResponse</code> object
     * @throws CastingException base exception for the service. {@link CastingException}
     */
    public LoginResponse login() throws CastingException {
        try {
            // This is a direct call, so any retry is left to the caller, as in the authentication
            // provider's refresh.
            return service.login();
        } catch (VolleyError e) {
            throw new CastingException(e);
        }
    }

}
