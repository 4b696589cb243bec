package com.amazon.music.casting.providers;

import com.amazon.music.casting.CastingException;
import com.amazon.music.casting.CastingService;
import com.amazon.musicplayqueueservice.client.common.GetDeviceListResponse;
import com.android.volley.VolleyError;

import org.apache.commons.lang3.Validate;

/**
 * A wrapper around {@link CastingService}.
 * <p/>
 * <code>AmazonDeviceListProvider</code> is responsible for getting the list of <code>Amazon</code>
 * devices capable of being casted to.
 */
public class AmazonDeviceListProvider {

    /**
     * Casting service used to make API requests
     */
    private final CastingService service;

    /**
     * A null service fails here instead of on the first request.
     */
    public AmazonDeviceListProvider(CastingService service) {
        Validate.notNull(service, "service can't be null");
        this.service = service;
    }

    /**
     * Get all the <code>Amazon</code> devices visible to the user
     *
     * @return <code>GetDeviceListResponse</code> of <code>Amazon</code> devices
     * @throws CastingException base exception for the service. {@link CastingException}
     */
    public GetDeviceListResponse getDeviceList() throws CastingException {
        try {
            // Volley errors are wrapped so callers deal with a single CastingException type.
            return service.getDeviceList();
        } catch (VolleyError e) {
            throw new CastingException(e);
        }
    }

}
