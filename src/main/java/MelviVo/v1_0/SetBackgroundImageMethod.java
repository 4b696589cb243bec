/*
 * Declares a Method that carries one string, the URL of a background image, serialized by Jackson
 * with a polymorphic type id.
 */
package MelviVo.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * CoreResolver maps the interface property to this type, and JSON binds to
 * ImmutableSetBackgroundImageMethod rather than this abstract class.
 */
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property="interface",use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableSetBackgroundImageMethod.class)
@JsonSerialize(as = ImmutableSetBackgroundImageMethod.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class SetBackgroundImageMethod extends Method {

    /**
    The URL for the Background image.
    */
    public abstract String image();
}
