package com.amazon.avod.util.json;

import com.fasterxml.jackson.core.JsonLocation;
import com.google.common.base.Optional;

/**
 * Exception for marking when a contract has been violated with respect to some json
 * parsing operation.
 *
 */
public class JsonContractException extends Exception {
    /**
     * Always non-null; absent when no location was supplied.
     */
    private final Optional<JsonLocation> mJsonLocation;

    /**
     * Creates a JsonContractException with a message and empty JsonLocation
     */
    public JsonContractException(String message) {
        super(message);
        mJsonLocation = Optional.absent();
    }

    /**
     * Creates a JsonContractException with a message and json location details
     */
    public JsonContractException(String message, JsonLocation jsonLocation) {
        super(message);
        // A null location is stored as absent rather than rejected.
        mJsonLocation = Optional.fromNullable(jsonLocation);
    }

    @Override
    public String toString() {
        if (mJsonLocation.isPresent()) {
            // The location is added only to toString(), not to getMessage(), so code reading the
            // message alone will not see it.
            return super.toString() + " jsonLocation: " + mJsonLocation.get();
        }
        return super.toString();
    }
}
