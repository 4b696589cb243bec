/*
 * Defines a JSON-mapped command that carries a template plus a screen mode. Jackson reads and
 * writes it through ImmutableCreateTemplateMethod, with the type id in an "interface" property
 * that CoreResolver computes.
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
    as = ImmutableCreateTemplateMethod.class
)
@JsonSerialize(
    as = ImmutableCreateTemplateMethod.class
)
@JsonTypeIdResolver(CoreResolver.class)
public abstract class CreateTemplateMethod extends Method {
    /**
     * Template to create
     */
    public abstract Template template();

    /**
     * The mode that the screen should be in when created
     */
    public TemplateScreenMode screenMode() {
        // This fallback holds unless a subclass overrides screenMode. It ignores all other
        // attributes, so such instances always report standard.
        return TemplateScreenMode.standard;
    }
}
