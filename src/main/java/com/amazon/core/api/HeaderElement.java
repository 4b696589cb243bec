package com.amazon.core.api;

import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Base class for header elements, typed through their "interface" property.
 */
@JsonTypeInfo(
        use= JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface"
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class HeaderElement {
}
