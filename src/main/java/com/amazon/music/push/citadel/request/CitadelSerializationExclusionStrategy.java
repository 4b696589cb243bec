package com.amazon.music.push.citadel.request;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * This {@link ExclusionStrategy} omits the fields declared in
 * {@link CitadelRequest} from Gson's reflective serialization.
 */
public class CitadelSerializationExclusionStrategy implements ExclusionStrategy {
    /**
     * Whole classes are never skipped, only individual fields.
     */
    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        // Matches the declaring class exactly, so subclass fields are still written while the
        // inherited base fields are left out of the nested object.
        return field.getDeclaringClass().equals(CitadelRequest.class);
    }
}
