/*
 * Defines a JSON-mapped command with no attributes of its own. ImmutableClearTemplatesMethod
 * requires the inherited queue and takes forced from Method's default when unset.
 */
package WeldeRio.v1_0;

import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The type id goes in an "interface" property resolved by CoreResolver. Both directions go through
 * the immutable subclass.
 */
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM
)
@JsonDeserialize(
    as = ImmutableClearTemplatesMethod.class
)
@JsonSerialize(
    as = ImmutableClearTemplatesMethod.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class ClearTemplatesMethod extends Method { }
