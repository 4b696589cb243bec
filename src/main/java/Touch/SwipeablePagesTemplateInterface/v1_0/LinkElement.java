/*
 * Declares a link element that carries its type in an "interface" property. It has no
 * @JsonDeserialize target, so the concrete class comes only from that type id.
 */
package Touch.SwipeablePagesTemplateInterface.v1_0;

import CoreInterface.v1_0.Element;
import CoreInterface.v1_0.Method;

import com.amazon.core.api.CoreResolver;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

import java.util.Collections;
import java.util.List;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.PROPERTY,
        property = "interface")
@JsonTypeIdResolver(CoreResolver.class)
public abstract class LinkElement extends Element {
    /**
     * A subclass that does not override this returns no methods.
     */
    public List<Method> onItemSelected() {
        return Collections.emptyList();
    }
}
