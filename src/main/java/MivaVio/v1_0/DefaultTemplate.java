/*
 * Declares the abstract template type, whose JSON reading and writing both go through its
 * immutable, builder-made implementation.
 */
package MivaVio.v1_0;

import CoreInterface.v1_0.Template;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * The type id travels in an "interface" property and is mapped to a class by CoreResolver, not by
 * a plain class name.
 */
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface",
        use = JsonTypeInfo.Id.CUSTOM)
@JsonDeserialize(as = ImmutableDefaultTemplate.class)
@JsonSerialize(as = ImmutableDefaultTemplate.class)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class DefaultTemplate extends Template {}
