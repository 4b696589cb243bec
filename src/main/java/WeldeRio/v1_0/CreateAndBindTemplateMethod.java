/*
 * Defines a JSON-mapped command that carries a template plus a screen mode. Jackson reads and
 * writes it through ImmutableCreateAndBindTemplateMethod. The type id goes in an "interface"
 * property that CoreResolver computes.
 */
package WeldeRio.v1_0;

import CoreInterface.v1_0.Method;
import CoreInterface.v1_0.Template;
import CoreInterface.v1_0.TemplateScreenMode;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

@JsonTypeInfo(
    include = JsonTypeInfo.As.PROPERTY,
    property = "interface",
    use = JsonTypeInfo.Id.CUSTOM
)
@JsonDeserialize(
    as = ImmutableCreateAndBindTemplateMethod.class
)
@JsonSerialize(
    as = ImmutableCreateAndBindTemplateMethod.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class CreateAndBindTemplateMethod extends Method {
    /**
     * Template to bind to target queues
     */
    public abstract Template template();

    /**
     * The mode that the screen should be in when created
     */
    public TemplateScreenMode screenMode() {
        // This fallback applies unless a subclass overrides screenMode. It never depends on
        // template or queue, so every such instance reports standard.
        return TemplateScreenMode.standard;
    }
}
