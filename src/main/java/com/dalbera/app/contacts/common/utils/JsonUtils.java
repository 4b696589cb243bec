/*
 * Serializes objects to JSON strings using one shared Jackson ObjectMapper, which is configured
 * once when the class loads.
 */
package com.dalbera.app.contacts.common.utils;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class JsonUtils {

    private static final ObjectMapper mObjectMapper;

    private static final ContactsLogger LOG = ContactsLogger.getLogger( "TAG", JsonUtils.class );

    static {
        mObjectMapper = new ObjectMapper();
        // Field visibility ANY makes fields of any access level, including private ones without
        // getters, count as JSON properties.
        mObjectMapper.setVisibility( PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY );
    }

    private JsonUtils() {
    }


    /**
     * On a serialization failure the error is logged with the class name and null is returned, so
     * callers must handle a null result.
     */
    public static String toJson( Object object ) {

        try {
            return mObjectMapper.writeValueAsString( object );
        } catch ( JsonProcessingException e ) {
            LOG.e( "Failed to serialize class: " + object.getClass().getSimpleName() + " to JSON String" );
        }
        return null;
    }
}
