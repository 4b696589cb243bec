/*
 * Declares a Method that wraps a single nested LyricsElement, so reading this type from JSON also
 * reads that element as one of its properties.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The type id sits in the interface property and is resolved by CoreResolver; instances are built
 * as ImmutableSetLyricsMethod.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSetLyricsMethod.class)
@JsonSerialize(as = ImmutableSetLyricsMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetLyricsMethod extends Method {

    /**
    The lyrics element characterizes the lyrics associated with the media.
    */
    public abstract LyricsElement lyrics();
}
