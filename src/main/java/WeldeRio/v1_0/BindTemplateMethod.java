/*
 * Defines a JSON-mapped command that carries a template. ImmutableBindTemplateMethod supplies the
 * concrete value, requires template and queue at build time, and takes forced from Method's
 * default when unset.
 */
package WeldeRio.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * Jackson reads and writes the immutable subclass. The type id goes in an "interface" property
 * that CoreResolver computes.
 */
@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM
)
@JsonDeserialize(
    as = ImmutableBindTemplateMethod.class
)
@JsonSerialize(
    as = ImmutableBindTemplateMethod.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class BindTemplateMethod extends Method {
    /**
     * Template to bind to target queues
     */
    public abstract Template template();
}
